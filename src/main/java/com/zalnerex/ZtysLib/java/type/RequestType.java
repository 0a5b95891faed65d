/*
 * Integer request-type codes grouped by range: 0 is undefined, the 100s control tasks, the 120s
 * name download kinds and the 150s name upload kinds.
 */
package com.zalnerex.ZtysLib.java.type;

/** 请求类型
 */
public class RequestType
{
	public static final int NO_DEF = 0;
	
	/**
	 * Separate from NO_DEF (0), although both mean undefined.
	 */
	public static final int CURL_NO_DEF = 100;//未定义
	public static final int STOP_TASK = 101;//暂停
	public static final int DEL_TASK = 102;//删除
	
	public static final int GET_RES_SIZE = 120;//获得文件大小
	public static final int DLOAD_TO_MEM = 121; //下载到内存
	public static final int DLOAD_FILE_TO_SD = 122; //下载到SD
	public static final int DLOAD_TRANSLATION = 123; //传送文件
	
	public static final int UP_SD_FILE = 150;//上传SD卡文件
	public static final int UP_MEM_DATA = 151;//上传内存数据
}
