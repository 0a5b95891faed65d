/*
 * Callback contract for the start, progress and end of single operations and of tasks, each taking
 * an argument array; OperateEnd also takes a separate error-code array.
 */
package com.zalnerex.zhitongyuninterfaces;

public interface NdkBack {
	void  OperateStart(Object ...objs);
	void  OperateDownFileSize(Object ...objs);
	void  OperateProcess(Object ...objs);
	void  OperateEnd(Object [] errCode, Object ...objs);
	
	void  TaskOperateStart(Object ...objs);
	void  TaskOperateProcess(Object ...objs);
	void  TaskOperateEnd(Object ...objs);
}
