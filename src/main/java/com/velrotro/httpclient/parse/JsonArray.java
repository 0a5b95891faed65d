package com.velrotro.httpclient.parse;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

/**
 * org.json's array without checked exceptions: text that is not a JSON array gives an empty array.
 */
public class JsonArray extends JSONArray implements ArrayParse {

	public JsonArray(String json) {
		super(toList(json));
	}

	private static List<Object> toList(String json) {
		List<Object> list = new ArrayList<Object>();
		try {
			JSONArray array = new JSONArray(json);
			for (int i = 0; i < array.length(); i++) {
				list.add(array.opt(i));
			}
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public JsonObject optJSONObject(int index) {
		return JsonObject.asJsonObject(opt(index));
	}
}
