/*
 * Collects only the wanted elements: setContent stores a field's text in resultMap when its name
 * appears in doms.
 */
package com.velrotro.frame.rsponse;

import com.velrotro.frame.http.BaseContentResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InputResponse extends BaseContentResponse {

	private ArrayList<String> doms = new ArrayList<String>();
	public Map<String, String> resultMap = new HashMap<String, String>();

	public InputResponse(ArrayList<String> doms) {
		this.doms = doms;
	}

	public void setContent(String name, StringBuffer value) {
		for (String dom : doms) {
			if (name != null && dom != null && dom.equals(name)) {
				// A repeated element name overwrites the earlier value; parser does nothing.
				resultMap.put(name, value.toString());
			}
		}
	}

	public void parser(String key, String value) {

	}

}
