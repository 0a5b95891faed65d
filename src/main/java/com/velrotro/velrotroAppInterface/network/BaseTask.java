/*
 * Abstract base for tasks that hold an optional TaskCallback and an execution counter, and pass
 * failures reported from outside to the installed result handler. Subclasses supply executeTask
 * and getKey.
 */
package com.velrotro.velrotroAppInterface.network;

import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.TaskCallback;

/**
 * Description：基础的任务类
 * 
 */
public abstract class BaseTask extends BaseNetworkHelper {

	protected TaskCallback callback;
	protected int executeNum;
	
	public TaskCallback getCallback() {
		return callback;
	}

	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	public int getExecuteNum() {
		return executeNum;
	}

	public void setExecuteNumIncrement() {
		this.executeNum = this.executeNum +1;
	}

	public BaseTask(NetEntity netEntity) {
		super(netEntity);
	}
	
	/**
	 * Does nothing until a subclass has installed mNetworkOperationResult.
	 */
	public void networkFailure(String failureReason) {
		if(mNetworkOperationResult != null){
			mNetworkOperationResult.OperateFailure(failureReason);
		}
	}
	
	public abstract void executeTask();
	
	public abstract String getKey();
	
}
