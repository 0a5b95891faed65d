/*
 * Result codes for download tasks, initialisation and the download component, each carrying a
 * fixed int code. The static helpers map a constant name or an int back to a constant, with
 * un_konw as the fallback, and sort the success constants from all the others.
 */
package com.zalnerex.ZtysLib.java.type;

/**
 * 
 * 功能说明:返回类型
 */
public enum ReturnType
{
	/** 未知 */
	un_konw(-1000),
	/** 成功标记-下载资源-完成任务 */
	success_task_ok(-1001),
	/** 下载资源-任务类型错误 */
	error_task_type(-1002),
	/** 下载资源-url地址为空 */
	error_task_url_null(-1003),
	/** 下载资源-保存地址为空 */
	error_task_savepath_null(-1004),
	/** 下载资源-创建文件夹失败 */
	error_task_fail_create_dir(-1005),
	
	/** 没有定义 */
	no_def(0),
	/** 成功标记-总的成功(没有定义具体成功) */
	success_ok(1),
	/** 成功标记-初始化成功 */
	success_init_ok(30),
	/** 失败标记-初始化失败 */
	error_init_fail_strparamA(31),
	/** 失败标记-执行失败 */
	error_XCFun_fail_strparamA(32),
	/** 失败标记-执行失败 */
	error_XCFun_fail_strparamB(33),
	/** 失败标记-未知方法 */
	error_XCFun_fail_nokonw_fun(34),
	/** 成功标记-下载组件-成功完成 */
	success_curl_ok(100),
	/** 成功标记-下载组件-无定义type,但已常规处理 */
	success_curl_no_know_type(101),
	/** 下载组件-没有初始化 */
	error_curl_no_init(102),
	/** 下载组件-添加失败-已经存在 */
	error_curl_add_fail_exist(103),
	/** 下载组件-添加失败-已经存在 taskid */
	error_curl_add_fail_exist_id(104),
	/** 下载组件-添加失败-已经存在 url相同 */
	error_curl_add_fail_exist_url(105),
	/** 下载组件-添加失败-已经存在 保存地址相同 */
	error_curl_add_fail_exist_des_path(106),
	/** 下载组件-删除失败-未知id */
	error_curl_del_fail(107),
	/** 下载组件-停止失败-未知id */
	error_curl_stop_fail(108),
	
	/** 失败标记-下载任务异常A */
	error_task_exceptionA(9990999);
	
	private int code;
	
	private ReturnType(int code)
	{
		this.code = code;
	}
	
	public int getCode()
	{
		return code;
	}
	
	/**
	 * valueOf needs the exact, case-sensitive constant name; a null or unknown name throws, and
	 * the catch turns any such exception into un_konw.
	 */
	public static ReturnType fromString(String type)
	{
		try
		{
			return ReturnType.valueOf(type);
		}
		catch (Exception e)
		{
			return un_konw;
		}
	}
	
	/** int类型转换成ReturnType类型
	 * @param type
	 * @return
	 */
	public static ReturnType toReturnType(int type)
	{
		// Linear search over all constants. The codes are unique, so the first match is the only
		// one; for example, 105 yields error_curl_add_fail_exist_url and 7 yields un_konw.
		ReturnType[] RTypes = ReturnType.values();
		for (ReturnType mType : RTypes)
		{
			if (mType.getCode() == type)
			{
				return mType;
			}
		}
		return un_konw;
	}
	
	/** 检测下载结果返回类型
	 * @param type
	 * @return
	 */
	public static boolean checkDownloadResult(ReturnType type)
	{
		boolean isOk = false;
		// Only the five success constants return true; every error code, no_def and un_konw fall
		// to default and give false. A null argument makes the enum switch throw
		// NullPointerException.
		switch (type)
		{
		case success_task_ok:
			isOk = true;
			break;
		case success_ok:
			isOk = true;
			break;
		case success_init_ok:
			isOk = true;
			break;
		case success_curl_ok:
			isOk = true;
			break;
		case success_curl_no_know_type:
			isOk = true;
			break;
		default:
			break;
		}
		
		return isOk;
	}
}
