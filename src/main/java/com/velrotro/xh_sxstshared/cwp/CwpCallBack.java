/*
 * Single-method listener: tag holds a CwpConstants TAG code and obj the data, such as a URL or
 * null.
 */
package com.velrotro.xh_sxstshared.cwp;

public interface CwpCallBack {
	void back(int tag, Object obj);
}
