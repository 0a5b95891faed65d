package com.velrotro.httpclient.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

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
		} catch (JSONException e) {
			e.printStackTrace();
		} catch (NullPointerException e) {
			e.printStackTrace();
		}
		return list;
	}

	@Override
	public JsonObject optJSONObject(int index) {
		Object value = opt(index);
		if (value instanceof JsonObject) {
			return (JsonObject) value;
		}
		return value instanceof JSONObject ? new JsonObject(value.toString()) : null;
	}
}
