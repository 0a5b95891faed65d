/*
 * Abstract task whose execution count starts at 2 and which must supply a string through
 * getPayContent.
 */
package com.velrotro.velrotroAppInterface.network;

import com.velrotro.velrotroAppInterface.NetEntity;

/**
 * 有时序要求的任务
 */
public abstract class BaseIntervalTask extends BaseTask {
	public BaseIntervalTask(NetEntity netEntity) {
		super(netEntity);
		executeNum = 2;
	}
	public abstract String getPayContent();
}
