package com.velrotro.velrotroAppInterface.network;

import java.util.Map;

/**
 * 对网络请求成功或者失败的处理接口
 * 
 */
public interface INetworkOperationResult {

	/**
	 * 请求成功的处理
	 * 
	 * @param method
	 *            请求的方法
	 * @param oprateCode
	 *            操作编码
	 * @param map
	 *            请求返回的数据
	 */
	public boolean OperateSuccess(String method, String oprateCode, Map map);

	/**
	 * 请求失败的处理
	 * 
	 * @param failureReason
	 *            请求失败的原因
	 */
	public void OperateFailure(String failureReason);

}
