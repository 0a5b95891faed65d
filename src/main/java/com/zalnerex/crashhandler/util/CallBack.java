package com.zalnerex.crashhandler.util;

/**
 * In this package, code is always Constant.TAGSUCCESS or Constant.TAGFAIL.
 */
public interface CallBack {
	/**
	 * @param code
	 *            int 类型code
	 * @param msg
	 *            Object 类型 msg
	 */
	void back(int code, Object msg);
}
