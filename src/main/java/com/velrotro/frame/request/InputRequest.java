/*
 * Generic request whose function name becomes the root element. Each params entry becomes a child
 * of person, with the key as tag name and the escaped value as text. getUrl returns interfaceName
 * unchanged as the endpoint.
 */
package com.velrotro.frame.request;

import com.velrotro.frame.http.NetRequest;
import com.velrotro.frame.util.Logger;
import com.velrotro.frame.util.XMLHelper;

import java.io.IOException;
import java.util.Iterator;
import java.util.Map;

public class InputRequest extends NetRequest {
	private String interfaceName;
	private String functionName;
	private Map<String, String> params;

	public InputRequest(String interfaceName, String functionName,
			Map<String, String> params) {
		this.functionName = functionName;
		this.interfaceName = interfaceName;
		this.params = params;
	}

	protected void setContent(StringBuffer buff) throws IOException {
		buff.append("<ns:" + functionName + " xmlns:ns=\"" + "http://tempuri.org" + "\">");
		buff.append("<person>");
		// A null map yields an empty person element; entries follow the map's own iteration order.
		if (params != null) {
			for (Iterator<String> iter = params.keySet().iterator(); iter
					.hasNext();) {
				String key = iter.next();
				// A null value is logged by its key but is still passed on to escapeXML.
				if (params.get(key) == null) {
					Logger.getLogger().e("escapeXMLExecption: " + key);
				}
				buff.append("<" + key
						+ " xsi:type=\"xsd:string\">"
						+ XMLHelper.escapeXML(params.get(key)) + "</" + key
						+ ">");
			}
		}
		buff.append("</person>");
		buff.append("</ns:" + functionName + ">");
		System.out.println(buff.toString());

	}

	public String getUrl() {
		return interfaceName;
	}

	/**
	 * Returns the login message for every request, whatever its function.
	 */
	public String getLoading() {
		return "正在登录";
	}

}
