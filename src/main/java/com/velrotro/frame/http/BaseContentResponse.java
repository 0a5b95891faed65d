/*
 * Base for responses that also parse content: it owns a content helper built around itself and
 * leaves parser(String, Attributes) empty.
 */
package com.velrotro.frame.http;

import com.velrotro.frame.util.ContentParser;
import com.velrotro.frame.util.ContentXMLHelper;

import org.xml.sax.Attributes;

/**
 * 基本Response对象
 */
public abstract class BaseContentResponse extends NetResponse implements ContentParser {
    public ContentXMLHelper helper = new ContentXMLHelper(this);

    @Override
    public void parser(String content, Attributes attributes)
    {

    }
}
