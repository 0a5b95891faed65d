/*
 * Holds the outcome of one network request (a status, a user-facing message and a description) and
 * fills it by SAX-parsing the XML reply. The inner handler maps a status element to Success or
 * ReturnError and a description element to setDescription. It hands every other element's text to
 * the subclass through setContent. setMessage and setDescription turn raw error text into a fixed
 * set of user messages. NetworkClient calls parser on its worker thread, then passes the same
 * object to the callback.
 */
package com.velrotro.frame.http;

import com.velrotro.frame.obj.Status;
import com.velrotro.frame.util.Logger;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;

import javax.xml.parsers.ParserConfigurationException;
import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

/**
 * Response基类
 */
public abstract class NetResponse {

    /**
     * 状态码：成功,失败,
     */
    private Status status;

    /**
     * 错误消息
     */
    private String message;

    /**
     * 状态详细信息
     */
    private String description;

    public Logger logger = Logger.getLogger();

    /**
     * 获得状态详细信息
     *
     * @return
     */
    public String getDescription() {
        return description;
    }

    /**
     * 设置状态返回详细信息
     *
     * @param description
     */
    public void setDescription(String description) {

        // A session failure in the description also replaces message, so getMessage shows the
        // relogin text whichever branch it takes.
        if (null != description && description.contains("Session Failed")) {
            this.description = "超时，请重新登录";
            this.message = "超时,请重新登录!";
        } else {
            this.description = description;
        }
        LogDevelopmentKit.d("NetResponse setDescription=" + description + " this.description=" + this.description);
    }

    /**
     * 设置状态返回信息
     *
     * @param message
     */
    public void setMessage(String message) {
        // 联网错误重新给message赋值
        if (null != message && message.contains("refused")) {
            // The first matching substring wins, so "Connection refused; timed out" gives the
            // network text, not the timeout one. A null message, or text matching none of the
            // checks, gets the generic text at the end.
            this.message = "网络异常,请确认网络是否正常!";
        } else if (null != message && message.contains("timed out")) {
            this.message = "超时,请重新登录!";
        } else if (null != message && message.contains("Session Failed")) {
            this.message = "超时,请重新登录!";
        } else if (null != message && message.contains("Failed curl_easy_perform()")) {
            this.message = "网络异常,请确认网络是否正常!";
        } else if (null != message && message.contains("Null Error Code")) {
            this.message = "网络异常,请确认网络是否正常!" + "(null)";
        } else if (null != message && message.contains("NetWork Error Code")) {

            // NetworkClient wraps every non-Success native result as "NetWork Error Code [...]",
            // so those messages end up here unless an earlier substring matched first.
            this.message = "网络异常,请确认网络是否正常!";
        } else {
            this.message = "访问网络出现异常，建议退出重进";
        }
        LogDevelopmentKit.d("NetResponse message=" + message + " this.message=" + this.message);

    }


    /**
     * 获得状态信息
     *
     * @return
     */
    public String getMessage() {

        // For a server-side error the description is shown instead of message. Otherwise message
        // is returned, or the status name if message was never set, or Unknown's name if status is
        // also null.
        if (Status.ReturnError.equals(status)) {
            return description;
        } else {
            return message == null ?
                    (status == null ? Status.Unknown : status).name() :
                    message;
        }

    }

    /**
     * 获得状态返回码
     *
     * @return
     */
    public Status getStatus() {
        return status;
    }

    /**
     * 设置状态返回码
     *
     * @param status
     */
    public void setStatus(Status status) {
        this.status = status;
    }

    /**
     * Receives each element other than status and description. tagContent is the parser's shared
     * buffer, cleared at the next start tag, so an implementation must copy whatever it keeps.
     */
    public abstract void setContent(String tagName, StringBuffer tagContent);

    /**
     * 解析返回数据xml
     *
     * @param input
     */
    public void parser(InputStream input) {//网络线程
        Handler handler = new Handler();
        SAXParserFactory spf = SAXParserFactory.newInstance();
        spf.setNamespaceAware(false);
        spf.setValidating(false);
        try {
            SAXParser sp = spf.newSAXParser();
            // Any parse failure overrides a status already set by elements read before the error,
            // leaving XMLParseFailed.
            sp.parse(input, handler);
        } catch (ParserConfigurationException e) {
            e.printStackTrace();
            setStatus(Status.XMLParseFailed);
        } catch (SAXException e) {
            e.printStackTrace();
            setStatus(Status.XMLParseFailed);
        } catch (IOException e) {
            e.printStackTrace();
            setStatus(Status.XMLParseFailed);
        }
    }

    @Override
    public String toString() {
        StringBuffer buff = new StringBuffer();
        buff.append("status=");
        buff.append(status.name());
        buff.append(";");
        buff.append("message=");
        buff.append(getMessage());
        buff.append(";");
        buff.append("description=");
        buff.append(description);
        buff.append(";");
        return buff.toString();
    }

    // 解析器
    class Handler extends DefaultHandler {
        private StringBuffer value = new StringBuffer();

        @Override
        public void characters(char[] ch, int start, int length) throws SAXException {
            value.append(ch, start, length);
        }

        @Override
        public void endElement(String uri, String localName, String qName)//回调方法
                throws SAXException {
            if ("status".equals(qName)) {
                // The match ignores case; any other text, including empty, counts as a returned
                // error.
                if ("Success".equalsIgnoreCase(value.toString())) {
                    setStatus(Status.Success);
                } else {
                    setStatus(Status.ReturnError);
                }
            } else if ("description".equals(qName)) {
                setDescription(value.toString());
            } else {
                setContent(qName, value);
            }
        }

        @Override
        public void startElement(String uri, String localName, String qName, Attributes attributes)
                throws SAXException {
            // The buffer is cleared only at start tags, so a closing parent tag sees its last
            // child's text plus any text after it.
            value.setLength(0);
        }

        // 不加载外部实体
        @Override
        public InputSource resolveEntity(String publicId, String systemId)
                throws IOException, SAXException {
            // Every external entity resolves to empty text, so the parse reads nothing beyond the
            // given stream.
            return new InputSource(new StringReader(""));
        }
    }


}
