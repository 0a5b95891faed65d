/*
 * Request that reports an application error to the server. setContent writes an
 * AddAppErrorLogContent XML element holding the user ids, app package, app code, version and error
 * text. getUrl points at the error-log endpoint under the configured base URL.
 */
package com.velrotro.frame.request;

import com.velrotro.frame.config.Constants;
import com.velrotro.frame.http.NetRequest;
import com.velrotro.frame.util.XMLHelper;

import java.io.IOException;

public class AddAppErrorLog extends NetRequest {

	private String app_code = "";
	private String content = "";

	public AddAppErrorLog(String app_code, String content) {
		this.app_code = app_code;
		this.content = content;
	}

	protected void setContent(StringBuffer buff) throws IOException {

		buff.append("<ns:AddAppErrorLogContent" + " xmlns:ns=\""
				+ "http://tempuri.org"
				+ "\">");
		buff.append("<person>");

		buff.append("<us_id xsi:type=\"xsd:string\">" + Constants.usId + "</us_id>");
		buff.append(("<us_uid xsi:type=\"xsd:string\">" + Constants.usUid + "</us_uid>"));
		// The session id element is always sent empty here.
		buff.append(("<us_session_id xsi:type=\"xsd:string\">" + ""
				+ "</us_session_id>"));
		buff.append(("<re_app_com xsi:type=\"xsd:string\">"
				+ Constants.appPackage + "</re_app_com>"));
		buff.append(("<re_app_code xsi:type=\"xsd:string\">" + app_code + "</re_app_code>"));
		buff.append(("<re_app_version xsi:type=\"xsd:string\">" + Constants.version + "</re_app_version>"));
		// Newlines are removed before escaping, so multi-line error text arrives as one line; the
		// other values are appended as given.
		buff.append(("<re_error_content xsi:type=\"xsd:string\">" + XMLHelper.escapeXML(content.replace("\n", "")) + "</re_error_content>"));

		buff.append("</person>");
		buff.append(("</ns:AddAppErrorLogContent" + ">"));
	}

	public String getUrl() {
		return Constants.URL + "/interfaces/error_log_interfaces.php";
	}

	public String getLoading() {
		return "程序发生了错误,正在发送错误日志到服务器(我们会尽快解决您的问题)...";
	}
}
