package com.velrotro.httpclient.parse;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * org.json's object without checked exceptions: text that is not a JSON object gives an empty
 * object, and put ignores a value JSON can't hold. Nested objects and arrays come back as
 * JsonObject and JsonArray.
 */
public class JsonObject extends JSONObject implements ObjectParse {

	public JsonObject() {
	}

	public JsonObject(String json) {
		super(toMap(json));
	}

	public static JsonObject create() {
		return new JsonObject();
	}

	private static Map<String, Object> toMap(String json) {
		Map<String, Object> map = new LinkedHashMap<String, Object>();
		try {
			JSONObject object = new JSONObject(json);
			for (Iterator<String> keys = object.keys(); keys.hasNext();) {
				String key = keys.next();
				map.put(key, object.opt(key));
			}
		} catch (JSONException | NullPointerException e) {
			e.printStackTrace();
		}
		return map;
	}

	@Override
	public JsonObject put(String name, Object value) {
		try {
			super.put(name, value);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return this;
	}

	/**
	 * value as a JsonObject when it is a JSON object, else null.
	 */
	static JsonObject asJsonObject(Object value) {
		if (value instanceof JsonObject) {
			return (JsonObject) value;
		}
		return value instanceof JSONObject ? new JsonObject(value.toString()) : null;
	}

	@Override
	public JsonObject optJSONObject(String name) {
		return asJsonObject(opt(name));
	}

	@Override
	public JsonArray optJSONArray(String name) {
		Object value = opt(name);
		if (value instanceof JsonArray) {
			return (JsonArray) value;
		}
		return value instanceof JSONArray ? new JsonArray(value.toString()) : null;
	}

	@Override
	public JsonArray names() {
		JSONArray names = super.names();
		return new JsonArray(names == null ? "[]" : names.toString());
	}
}
