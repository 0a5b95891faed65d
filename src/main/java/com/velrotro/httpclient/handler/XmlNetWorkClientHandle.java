/*
 * Reads the status and description elements of an XML response with a pull parser. It sets code to
 * 200 or FAILED_CODE and keeps the description as the message, while parse itself returns the
 * input text unchanged. code() and message() report what the last parse call stored.
 */
package com.velrotro.httpclient.handler;

import android.text.TextUtils;

import com.velrotro.httpclient.NetworkClientHandler;

import java.io.ByteArrayInputStream;
import java.io.IOException;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class XmlNetWorkClientHandle implements NetworkClientHandler {
    private static final String FAILED = "Failed";
    private static final String DATA = "return";
    private static final String STATUS = "status";
    private static final String DESCRIPTION = "description";
    public static final int FAILED_CODE = 10000;
    /**
     * Starts at FAILED_CODE, so a response without a status element reports failure; parse does
     * not reset it, so a later call without a status element keeps the earlier code.
     */
    private int code = FAILED_CODE;
    private String msg;
    private boolean isCMCC;

    public XmlNetWorkClientHandle(){
    }
    @Override
    public boolean isCMCC() {
        return isCMCC;
    }

    @Override
    public String parse(String result) {
        // Null or empty input returns null before any state changes.
        if(TextUtils.isEmpty(result)) {
            return null;
        }
        ByteArrayInputStream inputStream = new ByteArrayInputStream(result.getBytes());
        try {
            XmlPullParserFactory factory = XmlPullParserFactory
                    .newInstance();
            factory.setNamespaceAware(false);
            factory.setValidating(false);
            XmlPullParser parser = factory.newPullParser();
            parser.setInput(inputStream, "utf-8");

            int type = parser.next();
            while (type != XmlPullParser.END_DOCUMENT) {
                switch (type) {
                    case XmlPullParser.START_TAG:
                        String curName = parser.getName();
                        // Any status text other than "Failed", including empty text, counts as
                        // success and sets code to 200.
                        if (STATUS.equals(curName)) {
                            String status = parser.nextText();
                            if (FAILED.equals(status)) {
                                code = FAILED_CODE;
                            }else{
                                code = 200;
                            }
                        }
                        if (DESCRIPTION.equals(curName)) {
                            // Each description element overwrites msg, so the last one in the
                            // document wins.
                            msg = parser.nextText();
                        }
                        break;
                }
                type = parser.next();
            }
        } catch (XmlPullParserException e) {
            // Malformed XML forces the failed code even if a status was already read, while an
            // IOException leaves code as it was.
            code = FAILED_CODE;
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally{
            if(inputStream != null){
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    @Override
    public int code() {
        return code;
    }

    @Override
    public String message() {
        // Returns an empty string instead of null when no description has been parsed.
        return msg == null ? "" : msg;
    }

    @Override
    public String upId() {
        return null;
    }
}
