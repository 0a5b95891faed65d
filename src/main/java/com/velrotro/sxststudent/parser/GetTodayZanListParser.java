/*
 * Extracts the GetTodayLike value from a gzip-compressed XML reply as one raw string. setContent
 * decompresses and logs the text and passes it to helper.xmlParser, and parser keeps the content
 * of that single key. getStuListString returns null until the key arrives. If the key appears more
 * than once, the last value wins.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import org.xml.sax.Attributes;

/**
 * 获取今日赞列表
 */
public class GetTodayZanListParser extends BaseContentParser {
	
	private String stuListString;
	
	public String getStuListString() {
		return stuListString;
	}

	@Override
	public void parser(String key, String content) {
		if ("GetTodayLike".equals(key)) {
			stuListString = content;
		}
	}

	@Override
	public void parser(String key, Attributes attributes) {
	}

	@Override
	public void setContent(String name, StringBuffer value) {
		String strValue = CompressString.gzipUnCompressString(value.toString());
		LogDevelopmentKit.i("name:" + name + ",value:" + strValue);
		helper.xmlParser(strValue);
	}

}
