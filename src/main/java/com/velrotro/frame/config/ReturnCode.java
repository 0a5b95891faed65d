package com.velrotro.frame.config;

/**
 *<p>Description   定义网络状态返回码接口</p> 
 */
public class ReturnCode {

	/**
	 * 刷新统计设置成功
	 */
	public final static int REFRESH_SUCCESS = -3001;
	/**
	 * 刷新统计设置失败
	 */
	public final static int REFRESH_FAIL = -3002;
	
}
