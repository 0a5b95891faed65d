/*
 * Cleans a raw server string and SAX-parses it, passing each element to an XmlContentHandler.
 * setContent first runs parse. parse rewrites every '&' as "&amp;" and turns tags that start with
 * the listed HTML prefixes or "<img" into escaped text, so the parser reads them as character data
 * rather than elements. It then swaps known malformed tag pairs for their corrected forms, matched
 * by index. The result goes to a non-validating, non-namespace-aware SAX parser with this object
 * as handler. The value buffer is shared between callbacks: startElement clears it, characters
 * appends to it, and endElement reports it.
 */
package com.velrotro.httpclient.utils;

import android.text.TextUtils;

import com.velrotro.httpclient.XmlContentHandler;
import com.velrotro.httpclient.exception.ParseError;

import java.io.ByteArrayInputStream;
import java.io.CharArrayReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.DefaultHandler;

public class XmlHelper extends DefaultHandler {

	/**
	 * Tags starting with this prefix are escaped like the HTML tags, and their src attribute also
	 * gains a base64 data URI prefix.
	 */
	public static final String IMG_KEY = "<img";
	/**
	 * Each entry is matched with startsWith against the whole collected tag, so "<em" also matches
	 * any longer tag name that begins with "em".
	 */
	public static final String HTML_KEY[] = {
		"<p",   "</p",
		"<br",
		"<span", "</span",
		"<strong", "</strong" ,
		"</img",
		"<sup","</sup",
		"<em","</em","<sub","</sub"};

	// Malformed server tags and their corrected forms, matched by index
	private static final String[] ERROR_STRING = new String[]{
		"<TeacherCorrectStudentHomeWorkContentCorrectContent remark='老师批评语'></StudentHomeWorkContentCorrectContent>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'></TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>0</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>2</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>4</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>6</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='题目是否批改 1已批 0未批'></TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='题目是否批改 1已批 0未批'>1</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='题目是否批改 1已批 0未批'>0</TeacherCorrectStudentHomeWorkContent_student_an_submit_save>"

	};
	/**
	 * Must stay the same length as ERROR_STRING and aligned with it by index. For example, entry 6
	 * keeps an empty pg_flag empty.
	 */
	private static final String[] RIGHT_STRING = new String[]{
		"<TeacherCorrectStudentHomeWorkContentCorrectContent remark='老师批评语'></TeacherCorrectStudentHomeWorkContentCorrectContent>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'></TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>0</TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>2</TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>4</TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_fraction remark='得分'>6</TeacherCorrectStudentHomeWorkContent_student_an_fraction>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='题目是否批改 1已批 0未批'></TeacherCorrectStudentHomeWorkContent_student_an_pg_flag>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='题目是否批改 1已批 0未批'>1</TeacherCorrectStudentHomeWorkContent_student_an_pg_flag>",
		"<TeacherCorrectStudentHomeWorkContent_student_an_pg_flag remark='题目是否批改 1已批 0未批'>0</TeacherCorrectStudentHomeWorkContent_student_an_pg_flag>"


	};

	/**
	 * Receives each element's qName twice: with its attributes at the start and with its text at
	 * the end.
	 */
	private XmlContentHandler xmlContentHandler;
	/**
	 * For a parent element, the text reported at its end is whatever accumulated since the most
	 * recent start tag, which includes its last child's text.
	 */
	private StringBuffer value = new StringBuffer();

	public XmlHelper(XmlContentHandler xmlContentHandler) {
		this.xmlContentHandler = xmlContentHandler;
	}

	/**
	 * content must be non-null, because parse calls toCharArray on it. An empty string gives an
	 * empty result and a ParseError.
	 */
	public void setContent(String content) throws ParseError {
		String res = parse(content);
		if (TextUtils.isEmpty(res)) {
			throw new ParseError("XmlHelper parse error");
		}
		// getBytes encodes with the platform default charset.
		InputStream is = new ByteArrayInputStream(res.getBytes());
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(false);
		factory.setValidating(false);
		try {
			// If the factory rejects either feature, the error is ignored and parsing goes ahead
			// with the factory defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception ignored) {
			// the parser does not support switching these features
		}
		try {
			SAXParser parser = factory.newSAXParser();
			// Callbacks run synchronously on the calling thread, so the handler has seen every
			// element before setContent returns.
			parser.parse(is, this);
		} catch (Exception e) {
			// Malformed XML reaches the caller only as a ParseError carrying the parser's message.
			throw new ParseError(e.getLocalizedMessage());
		} finally {
			if (is != null) {
				try {
					is.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * Escapes '&' and embedded HTML tags so the content can be parsed as XML,
	 * then repairs known malformed tags.
	 */
	private String parse(String strXml) {
		Reader reader = new CharArrayReader(strXml.toCharArray());
		StringBuffer buff = new StringBuffer();
		// start stays true from a '<' up to the next '>', and during that span tempKey collects
		// the tag. stop marks the '>' that ends it.
		boolean stop = false, start = false;
		StringBuffer tempKey = new StringBuffer();
		try {
			// read() returns -1 at the end, which becomes '\uffff' as a char
			char ch = (char) reader.read();
			while (ch < 0xffff) {
				switch (ch) {
				default:
					buff.append(ch);
					break;
				// Every '&' is expanded, including one that already begins an entity.
				case '&':
					buff.append("&amp;");
					break;
				case '<':
					buff.append(ch);
					start = true;
					break;
				case '>':
					buff.append(ch);
					stop = true;
					break;
				}
				if (start) {
					// tempKey must mirror exactly what buff received for this tag, with the
					// five-character expansion of '&' included, because its length decides how
					// much is cut from buff's end.
					if (ch == '&') {
						tempKey.append("&amp;");
					} else {
						tempKey.append(ch);
					}
				}
				// A '>' seen with no open '<' leaves tempKey empty, so no prefix matches and only
				// the flags are reset.
				if (stop) {
					String key = tempKey.toString();
					int keyLength = key.length();
					for (int i = 0; i < HTML_KEY.length; i++) {
						if(key.startsWith(HTML_KEY[i])){
							// Example: for "<br/>", keyLength is 5, so 5 chars are removed and
							// "&lt;br/&gt;" is written. The substring drops the '<' and '>'.
							buff.setLength(buff.length() - keyLength);
							buff.append("&lt;");
							buff.append(key, 1, key.length() - 1);
							buff.append("&gt;");
						}

					}
					// keyLength is taken before the replacements, so it matches what buff actually
					// holds. Example: key <img src="X|png"> becomes <img
					// src="data:image/png;base64,X"> and is written as &lt;img
					// src="data:image/png;base64,X"&gt;.
					if (key.startsWith(IMG_KEY)) {
						buff.setLength(buff.length() - keyLength);
						key = key.replace("src=\"", "src=\"data:image/png;base64,");
						buff.append("&lt;");
						if (key.indexOf("|gif\"") > 0) {
							key = key.replace("|gif\"", "\"");
						}
						if (key.indexOf("|jpg\"") > 0) {
							key = key.replace("|jpg\"", "\"");
						}
						if (key.indexOf("|png\"") > 0) {
							key = key.replace("|png\"", "\"");
						}
						buff.append(key, 1, key.length() - 1);
						buff.append("&gt;");
					}
					// Clearing here lets the next '<' start collecting a fresh tag.
					tempKey.setLength(0);
					start = false;
					stop = false;
				}
				ch = (char) reader.read();
			}
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		int index;
		// After each replacement the search restarts from the beginning, so every later occurrence
		// of an entry is also rewritten.
		for(int i = 0;i < ERROR_STRING.length;i++){
			index = buff.indexOf(ERROR_STRING[i]);
			while(index > 0){
				buff.replace(index,index + ERROR_STRING[i].length(),RIGHT_STRING[i]);
				index = buff.indexOf(ERROR_STRING[i]);
			}
		}

		return buff.toString();
	}


	@Override
	public void characters(char[] ch, int start, int length) {
		// SAX may split one text node across several calls, which is why this appends instead of
		// assigning.
		value.append(ch, start, length);
	}

	@Override
	public void endElement(String uri, String localName, String qName) {
		// qName is used because namespace awareness is off.
		xmlContentHandler.parser(qName, value.toString());
	}

	@Override
	public void startElement(String uri, String localName, String qName, Attributes atts) {
		value.setLength(0);
		xmlContentHandler.parser(qName, atts);
	}
}
