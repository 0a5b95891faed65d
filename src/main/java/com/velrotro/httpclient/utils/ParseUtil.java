package com.velrotro.httpclient.utils;

import com.velrotro.httpclient.XmlContentHandler;
import com.velrotro.httpclient.exception.ParseError;
import com.velrotro.httpclient.parse.ArrayParse;
import com.velrotro.httpclient.parse.ObjectParse;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds result objects: from JSON through the class's public constructor taking an ObjectParse,
 * from XML through a new XmlContentHandler of the class.
 */
public class ParseUtil {

	/**
	 * null JSON gives null.
	 */
	public static <T> T parse(ObjectParse json, Class<T> clazz) {
		if (json == null) {
			return null;
		}
		try {
			return clazz.getConstructor(ObjectParse.class).newInstance(json);
		} catch (Exception e) {
			throw new IllegalArgumentException(clazz.getName() + " has no public constructor(ObjectParse)", e);
		}
	}

	public static <T> T parse(String xml, Class<T> clazz) throws ParseError {
		Object handler;
		try {
			handler = clazz.newInstance();
		} catch (Exception e) {
			throw new ParseError(e.getMessage());
		}
		if (!(handler instanceof XmlContentHandler)) {
			throw new ParseError(clazz.getName() + " is not an XmlContentHandler");
		}
		((XmlContentHandler) handler).setContent(xml);
		return clazz.cast(handler);
	}

	/**
	 * One object per element of the array (of the element's child named key, when key is given);
	 * a null array gives an empty list.
	 */
	public static <E> List<E> parseList(String key, ArrayParse array, Class clazz) {
		List<E> list = new ArrayList<E>();
		for (int i = 0; array != null && i < array.length(); i++) {
			ObjectParse item = array.optJSONObject(i);
			if (key != null && item != null) {
				item = item.optJSONObject(key);
			}
			list.add((E) parse(item, clazz));
		}
		return list;
	}
}
