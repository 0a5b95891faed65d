/*
 * Read-only, index-based access to a JSON array, implemented by JsonArray.
 */
package com.velrotro.httpclient.parse;

/**
 * A JSON array.
 */
public interface ArrayParse {

	int length();

	ObjectParse optJSONObject(int index);

	String optString(int index);
}
