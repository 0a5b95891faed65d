package com.velrotro.httpclient.handler;

import android.text.TextUtils;
import android.util.Log;

import com.velrotro.httpclient.HttpConstans;
import com.velrotro.httpclient.NetworkClientHandler;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;
import com.velrotro.httpclient.utils.DeflateUtils;

public class JsonNetWorkClientHandler implements NetworkClientHandler {

    private String tag = "return";

    private int code;
    private String message;
    private String upId;
    /**
     * Set to true by parse when the tag object is absent, and reset to false at the start of every
     * call.
     */
    private boolean isCMCC;
    public JsonNetWorkClientHandler() {
    }
    public JsonNetWorkClientHandler(String name){
        this.tag = name;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    @Override
    public boolean isCMCC() {
        return isCMCC;
    }

    @Override
    public String parse(String result) {
        String data = null;
        isCMCC = false;
        // Null or empty input skips parsing and returns null, so code, message and upId keep their
        // values from any earlier call.
        if (!TextUtils.isEmpty(result)) {
            ObjectParse jsonObject = new JsonObject(result);
            jsonObject = jsonObject.optJSONObject(tag);
            if(jsonObject == null){
                isCMCC = true;
                return data;
            }

            code = jsonObject.optInt("R");
            message = jsonObject.optString("I");
            upId = jsonObject.optString("U");
            if(HttpConstans.DEBUG){
                Log.d("HttpClient",jsonObject.optString("M"));
            }
            int zip = jsonObject.optInt("Z");
            // For {"return":{"R":0,"Z":1,"D":x}} the method returns x decompressed; with Z 0 it
            // returns x as is.
            data = 1 == zip ? DeflateUtils.unCompressToString(jsonObject.optString("D")) : jsonObject.optString("D");
            return data;
        }
        return data;
    }

    @Override
    public int code() {
        return code;
    }

    @Override
    public String message() {
        return message;
    }

    @Override
    public String upId() {
        return upId;
    }
}
