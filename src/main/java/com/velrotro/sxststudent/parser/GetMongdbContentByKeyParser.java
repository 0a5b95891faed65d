/*
 * Pulls one string out of a compressed XML payload: setContent decompresses the value and passes
 * the text to helper.xmlParser, and the GetMongdbContentByKey_value key stores its value.
 */
package com.velrotro.sxststudent.parser;

import com.velrotro.frame.util.CompressString;
import com.velrotro.zhitongyunxmlparser.abstracts.BaseContentParser;

import org.xml.sax.Attributes;

/**
 * 描述： 从数据库获取内容xml解析器
 * 
 *
 */
public class GetMongdbContentByKeyParser extends BaseContentParser {
	private String content;
	
	/**
	 * Returns null until that key is seen; if the key repeats, the last value is kept.
	 */
	public String getContent(){
		return this.content;
	}
	
	@Override
	public void parser(String name, String value) {
		if("GetMongdbContentByKey_value".equals(name)){
			content=value;
		}
	}
	
	@Override
	public void parser(String name, Attributes attributes) {
		
	}
	
	@Override
	public void setContent(String name, StringBuffer value) {
		String strValue = CompressString.gzipUnCompressString(value.toString());
		helper.xmlParser(strValue);
	}

}
