package com.velrotro.xh_sxstshared.cwp;

public class CwpXmlUtil {
	/**
	 * 对传入的字符串进行转义转换处理
	 * @param value 需要转换的字符串内容
	 * @return 转换后的结果
	 */
	public static String escapeXML(String value) {
		StringBuffer buff = new StringBuffer();
		// Null is treated as empty, so it returns "".
		char[] data = null == value ? "".toCharArray() : value.toCharArray();

		for (int i = 0; i < data.length; i++) {

			switch (data[i]) {
			case '<':
				// '<' turns into "&amp;lt;", so "a<b" becomes "a&amp;lt;b".
				buff.append("&amp;lt;");
				break;
			case '>':
				buff.append("&amp;gt;");
				break;
			case '&':
				// '&' gets a single level, so "&" becomes "&amp;".
				buff.append("&amp;");
				break;
			case '\"':
				buff.append("&amp;quot;");
				break;
			case '\'':
				buff.append("&amp;apos;");
				break;
			default:
				buff.append(data[i]);
				break;
			}
		}
		return buff.toString();
	}
}
