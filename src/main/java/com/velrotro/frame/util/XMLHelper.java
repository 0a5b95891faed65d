package com.velrotro.frame.util;

/**
 * com.zalnerex.crashhandler.util.XMLHelper's escaping (each special character becomes text
 * starting with "&amp;"), with null taken as "".
 */
public class XMLHelper extends com.zalnerex.crashhandler.util.XMLHelper {

	public static String escapeXML(final String input) {
		return input == null ? "" : com.zalnerex.crashhandler.util.XMLHelper.escapeXML(input);
	}
}
