/*
 * Packs a remote-call description into a parameter map and queues it on a MainServer as a Task.
 * Every method fills the same keys: interface URL, function name, request and response parameters,
 * caller, operation code and timeout. The two mult variants also add threadNumber. Each method
 * tags its Task with code 1001 or 1002 and passes it to newTask or newMultTask. A static setter
 * writes a cache flag and an auth key into Constants, and checkUrl hands straight off to
 * CheckUrlUtil.
 */
package com.velrotro.baseapplication.frame.service;

import android.content.Context;

import com.zalnerex.zhitongyuninterfaces.VelroTroTools;
import com.velrotro.frame.config.Constants;
import com.velrotro.frame.obj.UrlEntity;
import com.velrotro.frame.util.CallBack;
import com.velrotro.frame.util.CheckUrlUtil;
import com.velrotro.frame.velrotro.ZhiTongInterface;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InterfaceFunction {

	/**
	 * Created eagerly when the class loads; with the private constructor, getInstance is the only
	 * way to reach an instance.
	 */
	private static InterfaceFunction instance = new InterfaceFunction();
	private InterfaceFunction(){}
	
	public static InterfaceFunction getInstance(){
		return instance;
	}
	/**
	 * Initializing this static field runs the VelroTroTools static block, so its native library
	 * loads the first time InterfaceFunction is used. It is built without an NdkBack.
	 */
	static VelroTroTools interfacesnativetool = new VelroTroTools();
	
/**
 * Both values are global in Constants, so the last call wins for every later reader.
 */
public static void Init_System_Interfaces_Cache_Flag(int cache_flag,String key_code)
{
	Constants.System_Interfaces_Cache_Flag = cache_flag;
	Constants.System_Interfaces_Auth_Key_Code =key_code;
	System.out.println("service ----->   Init_System_Interfaces_Cache_Flag="+Constants.System_Interfaces_Cache_Flag);
}

	/**
	 * Caller given as a String name; the Task goes to newTask with code 1001.
	 */
	public void function(MainServer mainServer, String activityName,
			String interfaceUrl, String functionName, String oprateCode,
			Map reqMap, ArrayList<String> resMap, int timeOutValue) {

		Map param = new HashMap();
		param.put("interfaceName", interfaceUrl);
		param.put("functionName", functionName);
		param.put("request_params", reqMap);
		param.put("response_params", resMap);
		param.put("activityName", activityName);
		param.put("oprateCode", oprateCode);
		param.put("timeOutValue", timeOutValue);

		Task task = new Task(1001, param);
		mainServer.newTask(task);
	}
	
	/**
	 * Builds the same map as function but tags the Task 1002.
	 */
	public void functionService(MainServer mainServer, String activityName,
			String interfaceUrl, String functionName, String oprateCode,
			Map reqMap, ArrayList<String> resMap, int timeOutValue) {

		Map param = new HashMap();
		param.put("interfaceName", interfaceUrl);
		param.put("functionName", functionName);
		param.put("request_params", reqMap);
		param.put("response_params", resMap);
		param.put("activityName", activityName);
		param.put("oprateCode", oprateCode);
		param.put("timeOutValue", timeOutValue);

		Task task = new Task(1002, param);
		mainServer.newTask(task);
	}
	
	

	/**
	 * Same as the String overload, but the map carries the ZhiTongInterface object under
	 * activityName.
	 */
	public void function(MainServer mainServer, ZhiTongInterface activityName,
			String interfaceUrl, String functionName, String oprateCode,
			Map reqMap, ArrayList<String> resMap, int timeOutValue) {

		Map param = new HashMap();
		param.put("interfaceName", interfaceUrl);
		param.put("functionName", functionName);
		param.put("request_params", reqMap);
		param.put("response_params", resMap);
		param.put("activityName", activityName);
		param.put("oprateCode", oprateCode);
		param.put("timeOutValue", timeOutValue);

		Task task = new Task(1001, param);
		mainServer.newTask(task);
	}

	public void multFunction(MainServer mainServer,
			ZhiTongInterface activityName, String interfaceUrl,
			String functionName, String oprateCode, String threadNumber,
			Map reqMap, ArrayList<String> resMap, int timeOutValue) {

		// With a null server, the request is logged and dropped; the caller gets no exception or
		// other signal.
		if (mainServer == null) {
			LogDevelopmentKit.e("mainServer is null");
		} else {

			Map param = new HashMap();
			param.put("interfaceName", interfaceUrl);
			param.put("functionName", functionName);
			param.put("request_params", reqMap);
			param.put("response_params", resMap);
			param.put("activityName", activityName);
			param.put("oprateCode", oprateCode);
			param.put("threadNumber", threadNumber);
			param.put("timeOutValue", timeOutValue);

			Task task = new Task(1001, param);
			mainServer.newMultTask(task);
		}

	}
	
	/**
	 * A BaseService is the caller here; the Task carries code 1002 and goes to newMultTask with
	 * the threadNumber key.
	 */
	public void multFunctionService(MainServer mainServer,
			BaseService activityName, String interfaceUrl,
			String functionName, String oprateCode, String threadNumber,
			Map reqMap, ArrayList<String> resMap, int timeOutValue) {


			Map param = new HashMap();
			param.put("interfaceName", interfaceUrl);
			param.put("functionName", functionName);
			param.put("request_params", reqMap);
			param.put("response_params", resMap);
			param.put("activityName", activityName);
			param.put("oprateCode", oprateCode);
			param.put("threadNumber", threadNumber);
			param.put("timeOutValue", timeOutValue);

			Task task = new Task(1002, param);
			mainServer.newMultTask(task);

	}

	public void checkUrl(Context activity, String interfaceUrl,
			UrlEntity urlEntity, int timeOutValue, CallBack callBack) {

		CheckUrlUtil.check(activity, interfaceUrl, urlEntity, timeOutValue,
				callBack);
	}
}
