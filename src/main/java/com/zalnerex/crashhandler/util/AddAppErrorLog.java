/*
 * Builds the crash-report request: user ids, app package, code and version, the school id read
 * from CrashHandler and the escaped error text go into an AddAppErrorLogContent element. getUrl
 * picks the endpoint from that same school id.
 */
package com.zalnerex.crashhandler.util;

import android.util.Log;

import com.zalnerex.crashhandler.CrashHandler;
import com.zalnerex.crashhandler.request.NetRequest;

import java.io.IOException;

public class AddAppErrorLog extends NetRequest{

	private String appPackage;
	private String app_code = "";
	private String content = "";
	private String version;
	private String url;
	public AddAppErrorLog(String url,
			String usId,String usUid,String usSessionId,
			String appPackage,
			String app_code,
			String content,String version) {
		this.version = version;
		this.url = url;
		// usId, usUid and usSessionId are not declared here, so they are fields inherited from
		// NetRequest.
		this.usId = usId;
		this.usUid = usUid;
		this.usSessionId = usSessionId;
		this.appPackage = appPackage;
		this.app_code = app_code;
		this.content = content;
	}

	@Override
	protected void setContent(StringBuffer buff) throws IOException {
		buff.append("<ns:AddAppErrorLogContent xmlns:ns=\"http://tempuri.org\">");
		buff.append("<person>");
		buff.append("<us_id xsi:type=\"xsd:string\">" + usId + "</us_id>");
		buff.append("<us_uid xsi:type=\"xsd:string\">" + usUid + "</us_uid>");
		buff.append("<us_session_id xsi:type=\"xsd:string\">" + usSessionId + "</us_session_id>");

		buff.append("<re_app_com xsi:type=\"xsd:string\">"+appPackage+"</re_app_com>");
		buff.append("<re_app_code xsi:type=\"xsd:string\">" + app_code + "</re_app_code>");
		buff.append("<re_app_version xsi:type=\"xsd:string\">" + version + "</re_app_version>");
		buff.append("<re_school_id xsi:type=\"xsd:string\">" + CrashHandler.getSchoolID() + "</re_school_id>");
		// Newlines are removed before escaping, so a multi-line stack trace is sent as one line.
		buff.append("<re_error_content xsi:type=\"xsd:string\">"+XMLHelper.escapeXML(content.replace("\n", ""))+"</re_error_content>");
		buff.append("</person>");
		buff.append("</ns:AddAppErrorLogContent>");
		// The whole request body, error text included, is printed to standard output.
		System.out.println("buffer:" + buff.toString());
	}

	/**
	 * 学校id为-9999时使用传入的地址,否则使用固定的日志服务器地址
	 */
	@Override
	public String getUrl() {

		String URL = "";
		if (CrashHandler.getSchoolID() == -9999){
			URL = this.url+"interfaces/error_log_interfaces.php";
			Log.i("实际的URL", "实际的URL:" + URL);
		}else{
			// The system property crashhandler.logHost, when set, replaces the fixed log host.
			URL = System.getProperty("crashhandler.logHost", "http://logs.example/") + "interfaces_log/error_log_interfaces.php";
			Log.i("实际的URL", "实际的URL:" + URL);
		}
		return URL;
	}

	@Override
	public String getLoading() {
		return "程序发生了错误,正在发送错误日志到服务器(我们会尽快解决您的问题)...";
	}

}
