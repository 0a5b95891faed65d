/*
 * Base for XML content handlers: the constructor builds an XmlHelper bound to this handler,
 * setContent passes the text to that helper, and parser is an empty hook for subclasses to
 * override.
 */
package com.velrotro.httpclient.abs;

import com.velrotro.httpclient.XmlContentHandler;
import com.velrotro.httpclient.exception.ParseError;
import com.velrotro.httpclient.utils.DeflateUtils;
import com.velrotro.httpclient.utils.XmlHelper;

import org.xml.sax.Attributes;

public abstract class AbsXmlContentHandler implements XmlContentHandler {

    protected XmlHelper xmlHelper;

    public AbsXmlContentHandler(){
        xmlHelper = new XmlHelper(this);
    }

    @Override
    public void setContent(String content) throws ParseError {
        xmlHelper.setContent(content);
    }

    @Override
    public void parser(String name, Attributes attrs) {

    }

    /**
     * Returns the content decompressed through DeflateUtils only when zip is true, and unchanged
     * otherwise.
     */
    @Override
    public String unZip(String content, boolean zip){
        return zip ? DeflateUtils.unCompressToString(content) : content;
    }
}
