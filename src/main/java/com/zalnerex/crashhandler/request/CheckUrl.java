/*
 * Builds a CheckUrl probe whose body carries the given base address as us_uid, with empty id and
 * session fields. The probe is posted to that same base address plus a fixed interface path.
 */
package com.zalnerex.crashhandler.request;

import java.io.IOException;

public class CheckUrl extends NetRequest{

	private String url = "";
	public CheckUrl(String url){
		this.url = url;
	}
	@Override
	protected void setContent(StringBuffer buff) throws IOException {
		buff.append("<ns:CheckUrl xmlns:ns=\"http://tempuri.org\">");
		buff.append("<person>");
		buff.append("<us_id xsi:type=\"xsd:string\"></us_id>");
		buff.append("<us_uid xsi:type=\"xsd:string\">"+url+"</us_uid>");
		buff.append("<us_session_id xsi:type=\"xsd:string\"></us_session_id>");
		buff.append("</person>");
		buff.append("</ns:CheckUrl>");
	}

	@Override
	public String getUrl() {
		return url+"interfaces/check_interfaces_url.php";
	}

	@Override
	public String getLoading() {
		return "正在请求数据...";
	}

}
