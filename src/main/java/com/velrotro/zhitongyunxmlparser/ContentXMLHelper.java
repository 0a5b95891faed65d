/*
 * Rewrites loosely formed XML text so a SAX parser will accept it, then parses it and forwards
 * each element to a ContentParser. The rewrite escapes every '&', turns tags starting with a
 * listed HTML prefix (and img tags) into escaped text, and replaces known mismatched
 * element/closing-tag pairs with corrected ones. During parsing, each start tag delivers its
 * attributes and each end tag delivers the text gathered since the most recent start tag. Parse
 * errors are printed and dropped, so callbacks made before the error still stand.
 */
package com.velrotro.zhitongyunxmlparser;

import com.velrotro.frame.util.ContentParser;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * xml解析助手
 * @ClassName: ContentXMLHelper
 * @Description: 转义xml文本中的html标签并用SAX解析，解析结果回调给IContentParser
 *
 */
public class ContentXMLHelper {
	
	/**
	 * Entries match as prefixes of the whole tag text, so "<p" matches any tag whose name begins
	 * with p.
	 */
	private static String[] htmlKey = {"<p","</p","<br","<span","</span","<strong",
		"</strong","</img","<sup","</sup","<em","</em","<sub","</sub"};
	/**
	 * Kept apart from htmlKey because img tags also get their src value rewritten.
	 */
	private static String imgKey = "<img";
	
	/** xml标签错误列表 */
	private String[] error_string = {
		"<TeacherCorrectStudentHomeWorkContentCorrectContent remark='\u8001\u5e08\u6279\u8bc4\ufffd?></StudentHomeWorkContentCorrectContent>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='\u5f97\u5206'></TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='\u5f97\u5206'>0</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='\u5f97\u5206'>2</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='\u5f97\u5206'>4</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='\u5f97\u5206'>6</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='\u9898\u76ee\u662f\u5426\u6279\u6539 1\u5df2\u6279 0\u672a\u6279'></TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='\u9898\u76ee\u662f\u5426\u6279\u6539 1\u5df2\u6279 0\u672a\u6279'>1</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='\u9898\u76ee\u662f\u5426\u6279\u6539 1\u5df2\u6279 0\u672a\u6279'>0</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>"
	};

	/** 修正后的正确xml标签列表 */
	private String[] right_string = {
		"<TeacherCorrectStudentHomeWorkContentCorrectContent remark='\u8001\u5e08\u6279\u8bc4\ufffd?></TeacherCorrectStudentHomeWorkContentCorrectContent>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='\u5f97\u5206'></TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='\u5f97\u5206'>0</TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='\u5f97\u5206'>2</TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='\u5f97\u5206'>4</TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='\u5f97\u5206'>6</TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='\u9898\u76ee\u662f\u5426\u6279\u6539 1\u5df2\u6279 0\u672a\u6279'></TeacherCorrectStudentHomeWorkContent_student_an_pg_flag>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='\u9898\u76ee\u662f\u5426\u6279\u6539 1\u5df2\u6279 0\u672a\u6279'>1</TeacherCorrectStudentHomeWorkContent_student_an_pg_flag>",
			"<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='\u9898\u76ee\u662f\u5426\u6279\u6539 1\u5df2\u6279 0\u672a\u6279'>0</TeacherCorrectStudentHomeWorkContent_student_an_pg_flag>"
	};
	
	/** xml标签解析回调接口 */
	private ContentParser parser;
	
	/**
	 * The parser receives every start and end callback for each xmlParser call.
	 */
	public ContentXMLHelper(ContentParser parser) {
		this.parser = parser;
	}
	

	/**
	 * @Title: xmlParser 
	 * @Description: xml标签解析方法
	 * @param @param xml  要解析的xml文本
	 */
	public void xmlParser(String xml) {
		StringBuffer buff = handlerXMLString(xml);
		InputStream is = new ByteArrayInputStream(buff.toString().getBytes());
		// A new Handler per call keeps the text buffer from being shared between parses.
		Handler handler = new Handler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		// Without namespace awareness the qName passed to the callbacks is the raw tag name as
		// written.
		factory.setNamespaceAware(false);
		factory.setValidating(false);
		try {
			SAXParser saxParser = factory.newSAXParser();
			// Parsing is synchronous, so all callbacks have run when this returns.
			saxParser.parse(is, handler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		} catch (SAXException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * @Title: handlerXMLString 
	 * @Description: 重新构建xml文本，转义&符号及html规则标签，并修正错误的结束标签
	 * @param @param xml
	 * @param @return  
	 * @return StringBuffer  
	 */
	private StringBuffer handlerXMLString(String xml){
		// Scans one character at a time, copying into buff and, from '<' through '>', also into
		// keyBuff.
		Reader reader = new CharArrayReader(xml.toCharArray());
		char c;
		StringBuffer buff = new StringBuffer();
		boolean keyStart = false;
		boolean keyStop = false;
		StringBuffer keyBuff = new StringBuffer();
		try {
			// read()在结尾返回-1，转换为char后为0xFFFF，循环结束
			while ((c=(char)reader.read())<0xFFFF) {
				switch (c) {
				case '<':
					buff.append(c);
					keyStart = true;
					break;

				case '>':
					buff.append(c);
					keyStop = true;
					break;
					
				// Every '&' is escaped, so entity text in the input reaches the callbacks
				// literally: "&lt;" is delivered as the four characters &lt;.
				case '&':
					buff.append(c);
					buff.append("amp;");
					break;
					
				default:
					buff.append(c);
					break;
				}
				
				// keyBuff expands '&' exactly as buff does, so keyLength equals the number of
				// characters the tag added to buff and setLength removes exactly that tag.
				if(keyStart){
					if(c == '&'){
						keyBuff.append(c);
						keyBuff.append("amp;");
					}else{
						keyBuff.append(c);
					}
				}
				// At '>' the key holds the whole tag, e.g. "<br/>" with keyLength 5.
				if(keyStop){
					String key = keyBuff.toString();
					int keyLength = key.length();
					for (int i = 0; i < htmlKey.length; i++) {
						if(key.startsWith(htmlKey[i])){
							// The raw tag is replaced by escaped text, e.g. "<br/>" becomes
							// "&lt;br/&gt;", so SAX hands it to the enclosing element as
							// characters.
							buff.setLength(buff.length()-keyLength);
							buff.append("&lt;");
							// Copying from index 1 to length-1 drops the original '<' and '>'.
							buff.append(key, 1, key.length()-1);
							buff.append("&gt;");
							break;
						}
					}
					if(key.startsWith(imgKey)){
						buff.setLength(buff.length()-keyLength);
						// For src="abc|gif" the two replacements give
						// src="data:image/png;base64,abc".
						key = key.replace("src=\"", "src=\"data:image/png;base64,");
						buff.append("&lt;");
						if(key.indexOf("|gif\"")>0){
							key = key.replace("|gif\"", "\"");
						}
						buff.append(key, 1, key.length()-1);
						buff.append("&gt;");
					}
					// The tag state resets after every '>', whether or not the tag was rewritten.
					keyBuff.setLength(0);
					keyStart = false;
					keyStop = false;
				}
			}
			reader.close();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		
		// error_string[i] is replaced by right_string[i], so the two arrays must keep the same
		// length and order.
		for (int i = 0; i < error_string.length; i++) {
			int index = buff.indexOf(error_string[i]);
			while(index > 0){
				buff.replace(index, index+error_string[i].length(), right_string[i]);
				index = buff.indexOf(error_string[i]);
			}
		}
		return buff;
	}
	
	
	/**
	 * 
	 * @ClassName: Handler
	 * @Description: 自定义SAX Handler 实现节点解析
	 *
	 */
	class Handler extends DefaultHandler {
		
		/**
		 * Holds text seen since the most recent start tag; only startElement clears it.
		 */
		private StringBuffer value = new StringBuffer();
		
		
		@Override
		public void characters(char[] ch, int start, int length)
				throws SAXException {
			// SAX may split one text run over several calls, so pieces are appended.
			value.append(ch, start, length);
		}



		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			// Because only start tags clear the buffer, for <a>x<b>y</b>z</a> element b gets "y"
			// and element a gets "yz".
			parser.parser(qName, value.toString());
		}


		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			value.setLength(0);
			// The buffer is cleared before the callback so the element's text starts empty.
			parser.parser(qName, attributes);
		}

		/** 不加载外部实体 */
		@Override
		public InputSource resolveEntity(String publicId, String systemId)
				throws IOException, SAXException {
			// Any external entity the document references is read as empty text instead of being
			// fetched.
			return new InputSource(new StringReader(""));
		}
	}
}
