/*
 * Holds one request's settings and turns them into the text that is sent. build() checks the uri
 * and function name and returns early for the KEY_CODE marker. It then lets an optional interrupt
 * handler rewrite the XML, and wraps either the raw XML or the JSON parameters in a SOAP envelope
 * named after the function. JSON parameters are deflate-compressed by default, or escaped for XML
 * when gzip is off.
 */
package com.velrotro.httpclient;

import android.text.TextUtils;
import android.util.Log;

import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;
import com.velrotro.httpclient.utils.DeflateUtils;

public class RequestBody {
    /**
     * http timeout
     */
    private int timeOut = 25;
    private String functionName;
    private static final String FUNCTION_NAME = "{function_name}";
    public static final String KEY_CODE = "KEY_CODE";
    private static final String PARAMS = "{params}";
    private String uri;
    private ObjectParse json;
    private String xml;
    /**
     * String.replace substitutes every occurrence, so both {function_name} slots receive the name.
     */
    private static final String HEADER = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope><SOAP-ENV:Body><ns:{function_name}><J><Z>1</Z><K xsi:type=\"xsd:string\">{params}</K></J></ns:{function_name}></SOAP-ENV:Body></SOAP-ENV:Envelope>";
    /**
     * Default cache mode unless Request applies a loaded flag or checkCache().
     */
    private int checkCache = 2;
    private boolean gzip = true;
    private boolean gzipXml = false;

    private RequestParamsInterruptHandler interruptHandler;

    public int getTimeOut() {
        return timeOut;
    }

    public void isKeyCode() {
        functionName = KEY_CODE;
    }

    public void setTimeOut(int timeOut) {
        this.timeOut = timeOut;
    }

    public String getFunctionName() {
        return functionName;
    }

    public void setFunctionName(String functionName) {
        this.functionName = functionName;
    }

    public String getUri() {
        return uri;
    }

    public void setUri(String uri) {
        this.uri = uri;
    }

    public RequestParamsInterruptHandler getInterruptHandler() {
        return interruptHandler;
    }

    public void setInterruptHandler(RequestParamsInterruptHandler interruptHandler) {
        this.interruptHandler = interruptHandler;
    }

    public ObjectParse getJson() {
        return json;
    }

    public void setJson(ObjectParse json) {
        // A null argument is replaced with an empty object.
        if (json == null) json = JsonObject.create();
        this.json = json;
    }

    public String getXml() {
        return xml;
    }

    public void setXml(String xml) {
        this.xml = xml;
    }

    public void setCheckCache(int checkCache) {
        this.checkCache = checkCache;
    }

    public int getCheckCache() {
        return checkCache;
    }

    public boolean isGzip() {
        return gzip;
    }

    private String rootUrl;

    /**
     * Stores the root with HTTP_PRE prepended, in the same form in which uri() embedded it.
     */
    public void setRootUrl(String rootUrl) {
        this.rootUrl = HttpConstans.HTTP_PRE + rootUrl;
    }

    public String getRootUrl() {
        return rootUrl;
    }

    /**
     * Swaps the old prefixed root inside the full uri: with root P+"a/" and uri P+"a/x",
     * update("b/") gives P+"b/x". The uri must already be set.
     */
    public void update(String rootUrl){
        uri = uri.replace(this.rootUrl,HttpConstans.HTTP_PRE+rootUrl);
        this.rootUrl = HttpConstans.HTTP_PRE + rootUrl;
    }

    public void setGzip(boolean gzip) {
        this.gzip = gzip;
    }

    public boolean isGzipXml() {
        return gzipXml;
    }

    public void setGzipXml(boolean gzipXml) {
        this.gzipXml = gzipXml;
    }

    public String build() {
        if (TextUtils.isEmpty(uri))
            throw new NullPointerException("uri name is null");
        // The uri check comes first, so even a key-code body needs a uri.
        if (KEY_CODE.equals(functionName)) return KEY_CODE;
        if (TextUtils.isEmpty(functionName))
            throw new NullPointerException("function name is null");

        String result = null;
        // The handler sees both payloads, but its result is used only in XML mode.
        if (interruptHandler != null)
            result = interruptHandler.interrupt(json, xml);
        if (xml != null) {
            // keep the original xml when no interrupt handler rewrote it
            if (result != null) xml = result;
            return buildXml();
        } else {
            return buildJson();
        }
    }

    private static final String XML = "{xml}";
    private static final String HEADER_XML = "<?xml version=\"1.0\" encoding=\"utf-8\"?><SOAP-ENV:Envelope><SOAP-ENV:Body><ns:{function_name}><J>{xml}</J></ns:{function_name}></SOAP-ENV:Body></SOAP-ENV:Envelope>";

    /**
     * gzipXml is off by default, so the XML is inserted raw, without escaping.
     */
    private String buildXml() {
        String result = HEADER_XML.replace(FUNCTION_NAME, functionName);
        if (gzipXml) result = result.replace(XML, DeflateUtils.compressToString(xml));
        else result = result.replace(XML, xml);
        if (HttpConstans.DEBUG || HttpConstans.HTTP_REQUEST)
            Log.d("HttpClient", "request data:" + result);
        return result;
    }

    private String buildJson() {

        String result = HEADER.replace(FUNCTION_NAME, functionName);
        if (gzip)
            result = result.replace(PARAMS, DeflateUtils.compressToString(json.toString()));
        else result = result.replace(PARAMS, json.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;"));
        if (HttpConstans.DEBUG || HttpConstans.HTTP_REQUEST)
            Log.d("HttpClient", "request data:" + result);
        return result;
    }


}
