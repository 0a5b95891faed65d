/*
 * Request that probes a server base address. The address under test goes into the us_uid element
 * of the body and also serves as the base of the endpoint.
 */
package com.velrotro.frame.request;

import com.velrotro.frame.http.NetRequest;

import java.io.IOException;

public class CheckUrl extends NetRequest {

	private String url = "";

	public CheckUrl(String url) {
		this.url = url;
		System.out.println("usercenter CheckUrl url=" + url);
	}

	protected void setContent(StringBuffer buff) throws IOException {

		buff.append("<ns:CheckUrl" + " xmlns:ns=\"" + "http://tempuri.org"
				+ "\">");
		buff.append("<person>");
		buff.append("<us_id xsi:type=\"xsd:string\"></us_id>");
		buff.append("<us_uid xsi:type=\"xsd:string\">" + url + "</us_uid>");
		buff.append("<us_session_id xsi:type=\"xsd:string\"></us_session_id>");
		buff.append("</person>");
		buff.append(("</ns:CheckUrl" + ">"));
	}

	public String getUrl() {
		// Plain concatenation with no separator, so the base address has to end with a slash to
		// form the path.
		return url + "interfaces_checknetwork/check_interfaces_url.php";
	}

	public String getLoading() {
		return "正在请求数据...";
	}
}
