/*
 * Turns a JSON response into a list of clazz instances through ParseUtil.parseList. Without a tag,
 * the whole text is read as a JSON array. With a tag, the text is read as an object and the array
 * under that tag is used, for example tag "items" for {"items":[...]}.
 */
package com.velrotro.httpclient.handler;

import com.velrotro.httpclient.NetworkParseHandler;
import com.velrotro.httpclient.parse.ArrayParse;
import com.velrotro.httpclient.parse.JsonArray;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.utils.ParseUtil;

import java.util.List;

public class ListNetWorkHandler<E> implements NetworkParseHandler<List<E>> {

    private Class clazz;
    private String tag;

    public ListNetWorkHandler(Class clazz){
        this.clazz = clazz;
    }

    public ListNetWorkHandler(Class clazz, String tag){
        this.clazz = clazz;
        this.tag = tag;
    }

    @Override
    public List<E> parse(String result) {
        ArrayParse jsonArray;
        if(getKey() == null){
            jsonArray = new JsonArray(result);
        }else {
            JsonObject jsonObject = new JsonObject(result);
            jsonArray = jsonObject.optJSONArray(getKey());
        }
        return ParseUtil.parseList(null, jsonArray,clazz);
    }

    @Override
    public String getKey() {
        return tag;
    }
}
