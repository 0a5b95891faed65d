/*
 * Result states, each with an integer code; toRetCode maps a code back and returns Unknown for any
 * unlisted code, such as 7.
 */
package com.zalnerex.crashhandler.util;

/**
 * 网络、解析状态定义
 * 
 * 
 */
public enum Status {
	Unknown(-2),IsRunning(-1),
	Success(0), NetworkError(1),
	ReturnError(2),XMLParseFailed(3);//ReturnError程序返回错误码

	private int code = 0;

	Status(int code) {
		this.code = code;
	}

	public int getCode() {
		return this.code;
	}

	/**
	 * 返回状态码
	 * @param code
	 */
	public static Status toRetCode(int code) {
		for (Status ret : Status.values()) {
			if (ret.getCode() == code) {
				return ret;
			}
		}
		return Unknown;
	}

}
