package com.velrotro.httpclient;

import com.velrotro.httpclient.exception.ParseError;

import org.xml.sax.Attributes;

/**
 * Receives parsed XML: each start tag with its attributes, each end tag with its text.
 */
public interface XmlContentHandler {

	void setContent(String content) throws ParseError;

	void parser(String name, Attributes attrs);

	void parser(String name, String value);

	String unZip(String content, boolean zip);
}
