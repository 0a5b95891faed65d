/*
 * Sends asynchronous requests through NetworkClient and reports each result to a CallBack: code 1
 * on success, 2 on failure, each with a five-slot Object array. Each of the three entry points
 * builds the same InputRequest from interface name, function name and request map. Each also
 * raises a shared call counter and, when logging is on, writes start and finish times with the
 * elapsed milliseconds to a per-host text file on external storage. The entry points differ in the
 * type of caller reference echoed back in the array and in the first flag passed to sendMsg. The
 * counter and the log switch are public static state shared by every caller.
 */
package com.velrotro.baseapplication.frame.service;

import android.os.Environment;

import com.velrotro.frame.http.NetResponse;
import com.velrotro.frame.http.NetworkClient;
import com.velrotro.frame.http.RequestResultCallback;
import com.velrotro.frame.request.InputRequest;
import com.velrotro.frame.rsponse.InputResponse;
import com.velrotro.frame.util.CallBack;
import com.velrotro.frame.util.FileUtil;
import com.velrotro.frame.velrotro.ZhiTongInterface;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Map;

public class GetDataFunction {

	/**
	 * When true, every request writes one start line and one success or failure line through
	 * writeConsumingTimeLog. It is off by default.
	 */
	public static boolean isNeedConsumingTimeLog = false;
	/**
	 * All three request methods raise this once per call, and nothing here resets it.
	 */
	public static int accessInterfaceCount = 0;// 调用接口次数
	/**
	 * The pattern H:m:s gives an unpadded hour, minute and second, so seven seconds past 9:05
	 * prints as 9:5:7.
	 */
	private static SimpleDateFormat format = new SimpleDateFormat(
			"yyyy-MM-dd H:m:s");

	/**
	 * Overload for a String caller name; it passes true as the first sendMsg flag, while the other
	 * two pass false. The array handed to back is [functionName, oprateCode, resultMap or error
	 * text, activityName, task_id].
	 */
	public static void getNetDate(final String interfaceName,
			final String functionName, final String activityName,
			final String oprateCode, Map<String, String> reqMap,
			ArrayList<String> resMap, final int task_id, final int timeOutValue,
			final CallBack back) {

		InputRequest inputRequest = new InputRequest(interfaceName,
				functionName, reqMap);
		// The start time is taken before the send, so the elapsed time logged in either callback
		// includes the whole network wait.
		final Calendar start = Calendar.getInstance();

		// 每调用一次接口加1
		accessInterfaceCount = accessInterfaceCount + 1;
		// The callbacks may run after later requests have raised the shared counter, so this copy
		// makes them log this request's number. If this call makes it 5 and another makes it 6
		// before the reply comes, the reply still logs 5.
		final int count = accessInterfaceCount;

		if (isNeedConsumingTimeLog) {
			writeConsumingTimeLog(interfaceName, "调用接口次数：" + count + "，开始访问"
					+ functionName + "接口时间：" + format.format(start.getTime()));
		}

		NetworkClient networkClient = new NetworkClient(
				new RequestResultCallback() {
					@Override
					public void onSuccess(NetResponse obj) {
						if (isNeedConsumingTimeLog) {
							Calendar end = Calendar.getInstance();
							writeConsumingTimeLog(
									interfaceName,
									count + "访问返回成功" + functionName
											+ "接口时间：" + format.format(end.getTime())
											+ ",耗时："
											+ (end.getTime().getTime() - start.getTime()
													.getTime()) + "毫秒");
						}

						// The cast relies on onSuccess receiving the InputResponse given to
						// sendMsg; its resultMap fills slot 2.
						Object[] res = { functionName, oprateCode,
								((InputResponse) obj).resultMap, activityName,
								task_id };
						back.back(1, res);
					}

					@Override
					public void onFail(NetResponse obj) {
						if (isNeedConsumingTimeLog) {
							Calendar end = Calendar.getInstance();
							writeConsumingTimeLog(
									interfaceName,
									count + "访问返回失败" + functionName
											+ "接口时间：" + format.format(end.getTime())
											+ ",耗时："
											+ (end.getTime().getTime() - start.getTime()
													.getTime()) + "毫秒");
						}

						// The error text comes from the description if it is non-empty, then the
						// message if non-empty, then a fixed fallback. A null string and an empty
						// one are treated the same.
						Object[] res = { functionName, oprateCode,
								"", "", "" };
						if (obj.getDescription() != null
								&& obj.getDescription().length() != 0) {
							res[2] = obj.getDescription();
						} else if (obj.getMessage() != null
								&& obj.getMessage().length() != 0) {
							res[2] = obj.getMessage();
						} else {
							res[2] = "网络有问题";
						}
						res[3] = activityName;
						res[4] = task_id;
						// On code 2, slot 2 holds a String and not a map, so a receiver must check
						// the code before it casts slot 2.
						back.back(2, res);
					}
				});
		networkClient.sendMsg(true, false, inputRequest, new InputResponse(
				resMap), timeOutValue);
	}

	/**
	 * Overload for a ZhiTongInterface caller; its array has the same layout, with that object in
	 * slot 3.
	 */
	public static void getNetDate(final String interfaceName,
			final String functionName, final ZhiTongInterface activityName,
			final String oprateCode, Map<String, String> reqMap,
			ArrayList<String> resMap, final int task_id, final int timeOutValue,
			final CallBack back) {

		InputRequest inputRequest = new InputRequest(interfaceName,
				functionName, reqMap);
		final Calendar start = Calendar.getInstance();

		// 每调用一次接口加1
		accessInterfaceCount = accessInterfaceCount + 1;
		final int count = accessInterfaceCount;

		if (isNeedConsumingTimeLog) {
			writeConsumingTimeLog(interfaceName, "调用接口次数：" + count + "，开始访问"
					+ functionName + "接口时间：" + format.format(start.getTime()));
		}

		NetworkClient networkClient = new NetworkClient(
				new RequestResultCallback() {
					@Override
					public void onSuccess(NetResponse obj) {
						if (isNeedConsumingTimeLog) {
							Calendar end = Calendar.getInstance();
							writeConsumingTimeLog(
									interfaceName,
									count + "访问返回成功" + functionName
											+ "接口时间：" + format.format(end.getTime())
											+ ",耗时："
											+ (end.getTime().getTime() - start.getTime()
													.getTime()) + "毫秒");
						}

						Object[] res = { functionName, oprateCode,
								((InputResponse) obj).resultMap, activityName, task_id };
						back.back(1, res);
					}

					@Override
					public void onFail(NetResponse obj) {
						if (isNeedConsumingTimeLog) {
							Calendar end = Calendar.getInstance();
							writeConsumingTimeLog(
									interfaceName,
									count + "访问返回失败" + functionName
											+ "接口时间：" + format.format(end.getTime())
											+ ",耗时："
											+ (end.getTime().getTime() - start.getTime()
													.getTime()) + "毫秒");
						}

						// Here task_id goes into slot 4 at creation, so only slot 3 is filled
						// afterwards.
						Object[] res = { functionName, oprateCode,
								"", "", task_id };
						if (obj.getDescription() != null
								&& obj.getDescription().length() != 0) {
							res[2] = obj.getDescription();
						} else if (obj.getMessage() != null
								&& obj.getMessage().length() != 0) {
							res[2] = obj.getMessage();
						} else {
							res[2] = "网络有问题";
						}
						res[3] = activityName;
						back.back(2, res);
					}
				});

		networkClient.sendMsg(false, false, inputRequest, new InputResponse(
				resMap), timeOutValue);
	}

	
	/**
	 * Matches the ZhiTongInterface getNetDate step for step, including the sendMsg flags. Only the
	 * log text differs: a line break after the count label, and a dashed separator before the
	 * elapsed time on success.
	 */
	public static void getMultNetDate(final String interfaceName,
			final String functionName, final ZhiTongInterface activityName,
			final String oprateCode, Map<String, String> reqMap,
			ArrayList<String> resMap, final int task_id, final int timeOutValue,
			final CallBack back) {

		InputRequest inputRequest = new InputRequest(interfaceName,
				functionName, reqMap);
		final Calendar start = Calendar.getInstance();

		// 每调用一次接口加1
		accessInterfaceCount = accessInterfaceCount + 1;
		final int count = accessInterfaceCount;

		if (isNeedConsumingTimeLog) {
			writeConsumingTimeLog(interfaceName, "调用接口次数：\r\n" + count + "，开始访问"
					+ functionName + "接口时间：" + format.format(start.getTime()));
		}

		NetworkClient networkClient = new NetworkClient(
				new RequestResultCallback() {
					@Override
					public void onSuccess(NetResponse obj) {
						if (isNeedConsumingTimeLog) {
							Calendar end = Calendar.getInstance();
							writeConsumingTimeLog(
									interfaceName,
									count + "访问返回成功" + functionName
											+ "接口时间：" + format.format(end.getTime())
											+ "--------耗时："
											+ (end.getTime().getTime() - start.getTime()
													.getTime()) + "毫秒");
						}

						Object[] res = { functionName, oprateCode,
								((InputResponse) obj).resultMap, activityName,
								task_id };
						back.back(1, res);
					}

					@Override
					public void onFail(NetResponse obj) {
						if (isNeedConsumingTimeLog) {
							Calendar end = Calendar.getInstance();
							writeConsumingTimeLog(
									interfaceName,
									count + "访问返回失败" + functionName
											+ "接口时间：" + format.format(end.getTime())
											+ ",耗时："
											+ (end.getTime().getTime() - start.getTime()
													.getTime()) + "毫秒");
						}

						Object[] res = { functionName, oprateCode,
								"", "", "" };
						if (obj.getDescription() != null
								&& obj.getDescription().length() != 0) {
							res[2] = obj.getDescription();
						} else if (obj.getMessage() != null
								&& obj.getMessage().length() != 0) {
							res[2] = obj.getMessage();
						} else {
							res[2] = "网络有问题";
						}
						res[3] = activityName;
						res[4] = task_id;
						back.back(2, res);
					}
				});

		networkClient.sendMsg(false, false, inputRequest, new InputResponse(
				resMap), timeOutValue);
	}

	private static void writeConsumingTimeLog(String interfaceName,
			String content) {
		content = content + "\r\n";
		Calendar now = Calendar
				.getInstance();
		String mYear = now.get(Calendar.YEAR) + "";
		String mMonth = (now.get(Calendar.MONTH)) + "";
		String mDate = now.get(Calendar.DATE) + "";
		// The date fields are joined with hyphens and no zero padding.
		String date = mYear + "-" + mMonth + "-" + mDate;

		// replace removes every occurrence of the scheme text, not only a leading one.
		if (interfaceName.contains("http://")) {
			interfaceName = interfaceName.replace("http://", "");
		}
		if (interfaceName.contains("https://")) {
			interfaceName = interfaceName.replace("https://", "");
		}
		if (interfaceName.contains("/")) {
			interfaceName = interfaceName.substring(0,
					interfaceName.indexOf("/"));
		}

		String path = Environment.getExternalStorageDirectory()
				.getAbsolutePath()
				+ File.separator
				+ "zalnerex/log/interface_network/"
				+ interfaceName + "/consuming_time_log_" + date + ".txt";

		FileUtil.writeFile(path, content);
	}
}
