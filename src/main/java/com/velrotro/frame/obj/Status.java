/*
 * Framework status codes, each tied to a fixed integer from -2 to 3, with a reverse lookup from
 * integer to constant.
 */
package com.velrotro.frame.obj;

public enum Status {
	// 框架状态码
	Unknown(-2), IsRunning(-1), Success(0), NetworkError(1), ReturnError(2), XMLParseFailed(
			3);

	private int code = 0;

	private Status(int code) {
		this.code = code;
	}

	public int getCode() {
		return code;
	}

	/**
	 * Scans values() in order; an unmatched code such as 7 returns Unknown, just as -2 does.
	 */
	public static Status toRetCode(int code) {
		for (Status ret : Status.values()) {
			if (ret.getCode() == code)
				return ret;
		}

		return Unknown;
	}
}
