/*
 * Reads an XML reply into a status, a description and, through the abstract setContent, any other
 * named values. parser feeds the stream to a SAX Handler whose endElement routes each element by
 * name: status and description fill this object, and everything else goes to the subclass. In
 * debug mode the body is first copied into the log. getMessage then picks what to show from the
 * stored status, description and message.
 */
package com.zalnerex.crashhandler.response;

import android.util.Log;

import com.zalnerex.crashhandler.util.Constant;
import com.zalnerex.crashhandler.util.Logger;
import com.zalnerex.crashhandler.util.Status;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * 接口响应
 * 
 */
public abstract class NetResponse {

	private Status status;
	private String description;
	private String message;
	public Logger logger = Logger.getLogger();
	/**
	 * 得到描述信息
	 * 
	 * @return 操作描述
	 */
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setMessage(String message) {
		this.message = message;
	}

	/**
	 * 得到响应消息
	 * <p>
	 * 响应消息分两种: <br>
	 * 1. 如果返回错误,则取出描述信息. <br>
	 * 2. 如果有消息则返回消息,其它情况,返回返回码的名称 <br>
	 * 
	 * @return
	 * @see #getDescription()
	 */
	public String getMessage() {
		if (Status.ReturnError.equals(status)) {
			return description;
		}
		// With no message set, a Success status yields "Success", and with no status at all the
		// name of Status.Unknown is returned.
		return message == null ? (status == null ? Status.Unknown : status)
				.name() : message;
	}

	/**
	 * 得到返回码
	 * 
	 * @return 返回的对象
	 */
	public Status getStatus() {
		return status;
	}

	public void setStatus(Status status) {
		this.status = status;
	}

	/**
	 * 解析数据
	 * <p>
	 * 调试模式下,响应内容写到Logger日志中
	 * 
	 * @param is
	 */
	public void parser(InputStream is) {
		// Logging reads the whole body, which consumes the stream, so afterwards the stream is
		// replaced by an in-memory copy of the text with line breaks turned into '\n'.
		if(Constant.isDebug){
			//内部版写入日志
			StringBuffer buff = new StringBuffer();
			BufferedReader br = null;
			try {
				br = new BufferedReader(new InputStreamReader(is,
						"UTF-8"));
				String line = br.readLine();
				while (line != null) {
					buff.append(line);
					buff.append('\n');
					line = br.readLine();
				}
				logger.writeToFile(buff.toString(),true);
			} catch (UnsupportedEncodingException e1) {
				e1.printStackTrace();
			} catch (IOException e1) {
				e1.printStackTrace();
				// A read failure ends parsing here with XMLParseFailed and skips the SAX pass.
				setStatus(Status.XMLParseFailed);
				return;
			} finally {
				try {
					if (br != null) {
						br.close();
					} else {
						// Closing the reader also closes the stream it wraps, so the stream is
						// closed directly only when the reader was never built.
						is.close();
					}
				} catch (IOException e2) {
					e2.printStackTrace();
				}
			}
			is = new ByteArrayInputStream(buff.toString().getBytes());
		}
		Handler handler = new Handler();
		SAXParserFactory factory = SAXParserFactory.newInstance();
		factory.setNamespaceAware(false);
		factory.setValidating(false);
		try {
			// Turning off external entities keeps the parser from fetching outside content; a
			// parser that rejects these features is used with its defaults.
			factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
			factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		} catch (Exception e) {
			// 解析器不支持这些特性时忽略
		}
		try {
			// Any parse failure sets XMLParseFailed, replacing a status that an earlier status
			// element may have set.
			factory.newSAXParser().parse(is, handler);
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
			setStatus(Status.XMLParseFailed);
		} catch (SAXException e) {
			e.printStackTrace();
			setStatus(Status.XMLParseFailed);
		} catch (IOException e) {
			e.printStackTrace();
			setStatus(Status.XMLParseFailed);
		}

	}

	public void setContent(String value) {
		setContent("", new StringBuffer(value));
	}

	public void setContent(String name, String value) {
		setContent(name, new StringBuffer(value));
	}

	/**
	 * 设置内容
	 * <p>
	 * 完成成对属性处理,将区域赋值给Value,作用类似Key,Value
	 * 
	 * @param name
	 *            属性名
	 * @param value
	 *            属性实体
	 */
	public abstract void setContent(String name, StringBuffer value);

	/**
	 * All elements share one text buffer that is cleared on every start tag, so a parent's text at
	 * its end tag is whatever followed the last start: for <a><b>x</b></a> both b and a end with
	 * "x".
	 */
	class Handler extends DefaultHandler {
		private StringBuffer value = new StringBuffer();

		@Override
		public void characters(char ch[], int start, int length)
				throws SAXException {
			try {
				value.append(ch, start, length);
			} catch (OutOfMemoryError e) {
				e.printStackTrace();
				System.gc();
				// Turning the error into a SAXException lets parser catch it and set
				// XMLParseFailed.
				throw new SAXException("Element text too large");
			}
		}

		@Override
		public void endElement(String uri, String localName, String qName)
				throws SAXException {
			Log.i("W~Q","qName:"+qName);
			Log.i("W~Q","value:"+value);
			Log.i("W~Q","----------------------------------");
			if ("status".equals(qName)) {
				// The match ignores case, so "success" counts; any other text, empty included,
				// means ReturnError.
				if ("Success".equalsIgnoreCase(value.toString())) {
					setStatus(Status.Success);
				} else {
					setStatus(Status.ReturnError);
				}
			} else if ("description".equals(qName)) {
				setDescription(value.toString());
			} else {
				// The same buffer object is passed each time and cleared at the next start tag, so
				// a value kept without copying will change.
				setContent(qName, value);
			}
		}

		@Override
		public void startElement(String uri, String localName, String qName,
				Attributes attributes) throws SAXException {
			value.setLength(0);
		}
	}

	@Override
	public String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("status=");
		buff.append(status.name());
		buff.append(";");
		buff.append("message=");
		buff.append(getMessage());
		buff.append(";");
		buff.append("description=");
		buff.append(description);
		buff.append(";");
		return buff.toString();
	}
}
