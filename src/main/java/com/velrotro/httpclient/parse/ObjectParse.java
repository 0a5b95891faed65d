/*
 * The JSON object contract the request code works through. JsonObject implements it over org.json,
 * and nested values come back as ObjectParse and ArrayParse.
 */
package com.velrotro.httpclient.parse;

/**
 * A JSON object; toString gives its JSON text.
 */
public interface ObjectParse {

	ObjectParse put(String name, Object value);

	Object opt(String name);

	Object remove(String name);

	boolean has(String name);

	int optInt(String name);

	String optString(String name);

	String optString(String name, String fallback);

	ObjectParse optJSONObject(String name);

	ArrayParse optJSONArray(String name);

	ArrayParse names();
}
