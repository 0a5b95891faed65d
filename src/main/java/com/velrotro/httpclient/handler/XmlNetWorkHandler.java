/*
 * Maps an XML response string onto a clazz instance through ParseUtil.parse; a ParseError is
 * printed and turned into a null result, and getKey always returns null.
 */
package com.velrotro.httpclient.handler;

import com.velrotro.httpclient.NetworkParseHandler;
import com.velrotro.httpclient.exception.ParseError;
import com.velrotro.httpclient.utils.ParseUtil;

public class XmlNetWorkHandler<E> implements NetworkParseHandler {
    private Class clazz;
    public XmlNetWorkHandler(Class clazz){
        this.clazz = clazz;
    }
    @Override
    public Object parse(String result) {
        try {
            return ParseUtil.parse(result,clazz);
        } catch (ParseError parseError) {
            parseError.printStackTrace();
        }
        return null;
    }

    @Override
    public String getKey() {
        return null;
    }
}
