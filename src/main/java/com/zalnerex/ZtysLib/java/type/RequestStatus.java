/*
 * Integer status codes 0 through 6 for request outcomes and task events such as size reports,
 * progress, stop and delete.
 */
package com.zalnerex.ZtysLib.java.type;

/** 请求状态
 *
 */
public class RequestStatus
{
	public static final int noDef = 0;
	public static final int success = 1;
	public static final int fail = 2;
	public static final int downloadSize = 3;
	public static final int progressNtf = 4;
	public static final int taskStop = 5;
	public static final int taskDelete = 6;
}
