/*
 * Builds and sends requests through the Request builder, or builds request bodies from the
 * application's common parameters. Four methods send: three report back through an optional
 * Android Message, setting arg2 to 1 with the result in obj on success, and arg2 to 0 from finish
 * when the code is not 200, because onError does no more than call super and, in one method, log.
 * The fourth sends with no handler at all. The three get...PostData methods send nothing and
 * return a built body string.
 */
package com.velrotro.syncexamsnew.net;

import android.content.Context;
import android.os.Message;

import com.velrotro.httpclient.AppContextListener;
import com.velrotro.httpclient.NetworkParseHandler;
import com.velrotro.httpclient.Request;
import com.velrotro.httpclient.RequestBody;
import com.velrotro.httpclient.RequestParamsInterruptHandler;
import com.velrotro.httpclient.adapter.HttpResponseHandlerAdapter;
import com.velrotro.httpclient.parse.ArrayParse;
import com.velrotro.httpclient.parse.JsonArray;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;
import com.velrotro.syncexamsnew.entity.ExamsParams;
import com.velrotro.syncexamsnew.response.HomeWorkExamHoResponse;
import com.velrotro.syncexamsnew.response.HomeWorkExamTreeResponse;
import com.velrotro.syncexamsnew.response.ReDownExamTopicResponse;
import com.velrotro.syncexamsnew.util.LOG;

public class ZtyRequestHelper {

	/**
	 * All seven Url constants hold this same path, so the Name constant passed to functionName is
	 * what selects the server operation.
	 */
	public static final String RsyncHomeWorkExamUrl = "/interfaces_exam/manage_client_exam_interfaces.php";

	public static final String RsyncHomeWorkExamName = "RsyncHomeWorkExam";
    //同步作业树的接口名称    /interfaces_exam/manage_client_exam_interfaces.php
	public static final String RsyncHomeWorkTreeUrl = "/interfaces_exam/manage_client_exam_interfaces.php";
    //同步作业树的函数名称
	public static final String RsyncHomeWorkTreeName = "RsyncHomeWorkTree";

	public static final String CheckAppUpdateExamTopicOperateUrl = "/interfaces_exam/manage_client_exam_interfaces.php";

	public static final String CheckAppUpdateExamTopicOperateName = "update_examtopic";

	public static final String RsyncHomeWorkExamUpdateName = "RsyncHomeWorkExamUpdate";

	public static final String RsyncHomeWorkExamUpdateUrl = "/interfaces_exam/manage_client_exam_interfaces.php";

	public static final String RsyncHomeWorkExamAllHOIDName = "RsyncHomeWorkExamAllHOID";

	public static final String RsyncHomeWorkExamAllHOIDUrl = "/interfaces_exam/manage_client_exam_interfaces.php";

	public static final String RsyncHomeWorkExamUpdateDeleteName = "RsyncHomeWorkExamUpdateDelete";

	public static final String RsyncHomeWorkExamUpdateDeleteUrl = "/interfaces_exam/manage_client_exam_interfaces.php";

	public static final String ReDownExamtopicUrl = "/interfaces_exam/manage_client_exam_interfaces.php";

	public static final String ReDownExamtopicName = "ReDown_Examtopic";

	JsonArray params;

	/**
	 * 重做考试
	 */
	public void requestReDownExamtopic(Context context, final Message respMsg, final ExamsParams exParam, final String upId) {
		LOG.i("requestReDownExamtopic " + upId);
		JsonObject jsonObj = JsonObject.create();
        //这个地方接口方法传递的值，typeId+"_"+trId
		jsonObj.put("C", ReDownExamtopicName + "_" + exParam.getTrId());
		// With trId 12 the C value becomes "ReDown_Examtopic_12", while functionName below still
		// uses the bare ReDownExamtopicName.
		jsonObj.put("N", upId);
		Request.with(context).params(jsonObj).timeOut(25).setInterruptHandler(new RequestParamsInterruptHandler() {
			@Override
			public String interrupt(ObjectParse objectParse, String key) {
				// Removes the "O" entry from the parameter object the hook receives; the hook
				// returns null whatever the key.
				objectParse.remove("O");
				return null;
			}
		}).uri(ReDownExamtopicUrl).functionName(ReDownExamtopicName).setShowSuccess(null)
				.setHttpResponseHandler(new HttpResponseHandlerAdapter<Object>() {
					@Override
					public void onSuccess(Object response, String upId) {
						LOG.i("ReDownExamtopic Success:" + response);
						if (respMsg == null) {
							return;
						}
						ReDownExamTopicResponse res = new ReDownExamTopicResponse();
						res.setSuccess(true);
						res.setUpId(upId);
						respMsg.obj = res;
						respMsg.arg2 = 1;
						respMsg.sendToTarget();
					}

					@Override
					public void onError(Throwable throwable) {
						super.onError(throwable);
						LOG.i("ReDownExamtopic Error:");
					}

					@Override
					public void finish(int code, String message) {
						LOG.i("ReDownExamtopic finish:");
						// A 200 code returns here without sending, leaving delivery to onSuccess;
						// any other code sends the Message with arg2 0 without touching obj, and a
						// null respMsg means the caller hears nothing.
						if (respMsg == null || code == 200) {
							return;
						}
						respMsg.arg2 = 0;
						respMsg.sendToTarget();
					}
				}).request();
	}

	/**
	 * 检查 考试是否发布
	 * 
	 * @param context
	 * @param respMsg
	 * @param exParam
	 */
	public void requestCheckAppUpdateExamTopicOperate(Context context, final Message respMsg, final ExamsParams exParam,
			final String upid) {
		JsonObject jsonObj = new JsonObject();
		jsonObj.put("C", CheckAppUpdateExamTopicOperateName);
		jsonObj.put("N", upid);
		Request.with(context).params(jsonObj).timeOut(25).setInterruptHandler(new RequestParamsInterruptHandler() {
			@Override
			public String interrupt(ObjectParse objectParse, String key) {
				objectParse.remove("O");
				// Rewrites the "P" entry by appending a dash and the tree id: a P of "abc" with
				// trId 7 becomes "abc-7"; "O" is removed first, as in requestReDownExamtopic.
				objectParse.put("P", objectParse.opt("P") + "-" + exParam.getTrId());
				return null;
			}
		}).uri(CheckAppUpdateExamTopicOperateUrl).functionName(CheckAppUpdateExamTopicOperateName)
				.setHttpResponseHandler(new HttpResponseHandlerAdapter<Object>() {
					@Override
					public void onSuccess(Object response, String upid) {
						LOG.i("CheckAppUpdateExamTopicOperate:" + upid);
						// An empty or null upid is only logged; the Message is still sent with
						// arg2 1 and that upid as obj, so the receiver must check it.
						if (upid == null || upid.length() == 0) {
							LOG.e("Error CheckAppUpdateExamTopic UpId is NULL");
						}
						if (respMsg != null) {
							respMsg.obj = upid;
							respMsg.arg2 = 1;
							respMsg.sendToTarget();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						super.onError(throwable);
					}

					@Override
					public void finish(int code, String message) {
						if (respMsg == null || code == 200) {
							return;
						}
						respMsg.arg2 = 0;
						respMsg.sendToTarget();
					}
				}).request();
	}

	/**
	 * 获取作业的结构树
	 * 
	 * @param context
	 * @param respMsg
	 * @param exParam
	 */
	public void requestRsyncHomeWorkTree(Context context, final Message respMsg, final ExamsParams exParam) {
		JsonObject jsonObj = new JsonObject();
		// school_id is fixed at the string "0" here, whereas requestRsyncHomeWorkExamAllHOID sends
		// exParam.getSchoolId(); no timeOut is set, so the builder's default applies.
		jsonObj.put("school_id", "0");
		jsonObj.put("teacher_id", exParam.getTeacherId());
		jsonObj.put("student_id", exParam.getStudentId());
		jsonObj.put("exam_tr_id", exParam.getTrId());
		Request.with(context).params(jsonObj).uri(RsyncHomeWorkTreeUrl).functionName(RsyncHomeWorkTreeName)
				.setNetworkParseHandler(new NetworkParseHandler<HomeWorkExamTreeResponse>() {
					@Override
					public String getKey() {
						return null;
					}

					// The raw response text is read as a JsonArray and handed to
					// HomeWorkExamTreeResponse; getKey returns null for this handler.
					@Override
					public HomeWorkExamTreeResponse parse(String json) {
						ArrayParse arrJson = new JsonArray(json);
						HomeWorkExamTreeResponse res = new HomeWorkExamTreeResponse(arrJson);
						return res;
					}
				}).setHttpResponseHandler(new HttpResponseHandlerAdapter<HomeWorkExamTreeResponse>() {
					@Override
					public void onSuccess(HomeWorkExamTreeResponse response, String upId) {
						if (respMsg != null) {
							respMsg.arg2 = 1;
							respMsg.obj = response;
							respMsg.sendToTarget();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						super.onError(throwable);
					}

					@Override
					public void finish(int code, String message) {
						if (respMsg == null || code == 200) {
							return;
						}
						respMsg.arg2 = 0;
						respMsg.sendToTarget();
					}
				}).request();
	}

	/**
	 * 获取作业所有的成绩数据
	 */
	public void requestRsyncHomeWorkExamAllHOID(Context context, final Message respMsg, final ExamsParams exParam) {
		JsonObject jsonObj = JsonObject.create();
		// tr_id and tr_source_tr_id both carry the same trId, and ad_id is fixed at "0"; the reply
		// is parsed into HomeWorkExamHoResponse by the builder through objectParse, unlike the
		// tree request's hand-written parser.
		jsonObj.put("tr_id", exParam.getTrId());
		jsonObj.put("tr_source_tr_id", exParam.getTrId());
		jsonObj.put("ad_id", "0");
		jsonObj.put("school_id", exParam.getSchoolId());
		Request.with(context).params(jsonObj).timeOut(30).uri(RsyncHomeWorkExamAllHOIDUrl)
				.functionName(RsyncHomeWorkExamAllHOIDName).objectParse(HomeWorkExamHoResponse.class)
				.setHttpResponseHandler(new HttpResponseHandlerAdapter<HomeWorkExamHoResponse>() {
					@Override
					public void onSuccess(HomeWorkExamHoResponse response, String upId) {
						System.out.println("onSuccess:" + response);
						if (respMsg != null) {
							respMsg.obj = response;
							respMsg.arg2 = 1;
							respMsg.sendToTarget();
						}
					}

					@Override
					public void onError(Throwable throwable) {
						super.onError(throwable);
					}

					@Override
					public void finish(int code, String message) {
						if (respMsg == null || code == 200) {
							return;
						}
						respMsg.arg2 = 0;
						respMsg.sendToTarget();
					}
				}).request();
	}

	/**
	 * 提交 阅卷批改数据的回调
	 */
	public void requestRsyncHomeWorkExamUpdateDeleteCallBack(Context context, ExamsParams exParam, String hoId,String rsId) {
		JsonObject jsonObj = JsonObject.create();
		jsonObj.put("tr_id", exParam.getTrId());
		jsonObj.put("tr_source_tr_id", exParam.getTrId());
		jsonObj.put("ad_id", "0");
		jsonObj.put("school_id", exParam.getSchoolId());
		jsonObj.put("rs_id", rsId);
		jsonObj.put("object_ho_id", hoId);
		// Sent with no response handler and no Message, so the caller gets neither a result nor an
		// error, and any reply is dropped.
		Request.with(context).params(jsonObj).timeOut(30).uri(RsyncHomeWorkExamUpdateDeleteUrl).functionName(RsyncHomeWorkExamUpdateDeleteName)
				.request();
	}

	/**
	 * 组织考试成绩请求体数据
	 */
	public String getHomeWorkExamPostData(Context context, ExamsParams exParam, String hoId) {
		RequestBody reqBody = new RequestBody();
		// The cast requires the Application object to implement AppContextListener; otherwise a
		// ClassCastException is thrown before any body is built.
		AppContextListener app = (AppContextListener) context.getApplicationContext();
		// Builds a new JsonObject from the text of the common parameters, so the puts below go
		// into that new object rather than the one getCommonsParams returned.
		JsonObject jsonObj = new JsonObject(app.getCommonsParams().toString());
		jsonObj.put("tr_source_tr_id", exParam.getTrId());
		jsonObj.put("object_ho_id", hoId);
		reqBody.setUri(RsyncHomeWorkExamUrl);
		reqBody.setFunctionName(RsyncHomeWorkExamName);
		reqBody.setJson(jsonObj);
		// Returns the body as a string without sending it; the caller decides when and how to post
		// it.
		return reqBody.build();
	}

	/**
	 * 组织学生提交的答案数据请求体
	 * 
	 * @param context
	 * @param exParam
	 * @param hoId
	 * @return
	 */
	public String getHomeWorkExamUpdatePostData(Context context, ExamsParams exParam, String hoId) {
		RequestBody reqBody = new RequestBody();
		AppContextListener app = (AppContextListener) context.getApplicationContext();
		// Same construction as getHomeWorkExamPostData; only the function name differs, since both
		// URL constants hold the same path.
		JsonObject jsonObj = new JsonObject(app.getCommonsParams().toString());
		jsonObj.put("tr_source_tr_id", exParam.getTrId());
		jsonObj.put("object_ho_id", hoId);
		reqBody.setUri(RsyncHomeWorkExamUpdateUrl);
		reqBody.setFunctionName(RsyncHomeWorkExamUpdateName);
		reqBody.setJson(jsonObj);
		return reqBody.build();
	}

	/**
	 * 获取请求数据体
	 */
	public String getHomeWorkExamCallBackUpdateDeletePostData(Context context, ExamsParams exParam, String rsId) {
		RequestBody reqBody = new RequestBody();
		AppContextListener app = (AppContextListener) context.getApplicationContext();
		JsonObject jsonObj = new JsonObject(app.getCommonsParams().toString());
		// Carries the same tr_id, tr_source_tr_id, rs_id and school_id fields as
		// requestRsyncHomeWorkExamUpdateDeleteCallBack, but adds the common parameters and leaves
		// out ad_id and object_ho_id.
		jsonObj.put("tr_id", exParam.getTrId());
		jsonObj.put("tr_source_tr_id", exParam.getTrId());
		jsonObj.put("rs_id", rsId);
		jsonObj.put("school_id", exParam.getSchoolId());
		reqBody.setUri(RsyncHomeWorkExamUpdateDeleteUrl);
		reqBody.setFunctionName(RsyncHomeWorkExamUpdateDeleteName);
		reqBody.setJson(jsonObj);
		return reqBody.build();
	}
}
