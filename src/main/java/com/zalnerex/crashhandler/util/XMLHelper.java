package com.zalnerex.crashhandler.util;

/**
 * XML操作帮助类
 */
public class XMLHelper{

	/**
	 * 将特殊字符转化为实体字符
	 * @param input
	 * @return
	 */
	public static String escapeXML(final String input) {
		// Null input throws. Each special character becomes text starting with "&amp;", e.g. "a<b"
		// gives "a&amp;lt;b", while "&" alone gives "&amp;".
		StringBuffer buff = new StringBuffer();
		char[] data = input.toCharArray();
		for (int i = 0; i < data.length; i++) {
			switch(data[i]) {
			case '>':
				buff.append("&amp;gt;");  //>
				break;
			case '<':
				buff.append("&amp;lt;");  //<
				break;
			case '"':
				buff.append("&amp;quot;"); //"
				break;
			case '&':
				buff.append("&amp;"); //&
				break;
			case '\'':
				buff.append("&amp;apos;"); //'
				break;
			default:
				buff.append(data[i]);
				break;
			}
		}
		return buff.toString();
	}
}
