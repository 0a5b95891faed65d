package com.velrotro.frame.util;

/**
 * The content XML parser of com.velrotro.zhitongyunxmlparser, under the name these callers import.
 */
public class ContentXMLHelper extends com.velrotro.zhitongyunxmlparser.ContentXMLHelper {

	public ContentXMLHelper(ContentParser parser) {
		super(parser);
	}
}
