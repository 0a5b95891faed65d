/*
 * Maps a JSON response onto one clazz instance through ParseUtil.parse. It uses the nested object
 * under key when key is set, and the whole object when key is null.
 */
package com.velrotro.httpclient.handler;

import com.velrotro.httpclient.NetworkParseHandler;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;
import com.velrotro.httpclient.utils.ParseUtil;

public class ObjectNetWorkHandler<E> implements NetworkParseHandler {
    private Class clazz;
    private String key;
    public ObjectNetWorkHandler(String key, Class clazz){
        this.key = key;
        this.clazz = clazz;
    }
    @Override
    public E parse(String result) {
        ObjectParse jsonObject = new JsonObject(result);
        if(key != null){
            jsonObject = jsonObject.optJSONObject(key);
        }
        // The cast to E is unchecked, so a clazz that does not match E fails only where the result
        // is later used as E.
        return (E) ParseUtil.parse(jsonObject,clazz);
    }

    @Override
    public String getKey() {
        return key;
    }
}
