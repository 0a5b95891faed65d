/*
 * Returns a response as text: with no tag, the raw result passes through unchanged; with a tag,
 * the result is read as a JSON object and the string under that tag is returned.
 */
package com.velrotro.httpclient.handler;

import com.velrotro.httpclient.NetworkParseHandler;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;

public class StringNetworkHandler implements NetworkParseHandler {
    private String tag;
    public StringNetworkHandler(){
    }

    public StringNetworkHandler(String tag){
        this.tag = tag;
    }

    @Override
    public String parse(String result) {
        if(tag != null){
            ObjectParse objectParse = new JsonObject(result);
            return objectParse.optString(tag);
        }
        return result;
    }

    @Override
    public String getKey() {
        return tag;
    }
}
