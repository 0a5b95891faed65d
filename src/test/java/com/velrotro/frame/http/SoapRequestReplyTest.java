/*
 * Builds SOAP envelopes with InputRequest and parses replies with InputResponse, covering element
 * names and namespaces, value escaping, the keys kept in resultMap, and how status, description
 * and malformed XML map to a Status. One gzip-packed value is also fed through
 * GetSemesterListParser.
 */
package com.velrotro.frame.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrotro.frame.obj.Status;
import com.velrotro.frame.request.InputRequest;
import com.velrotro.frame.rsponse.InputResponse;
import com.velrotro.frame.util.CompressString;
import com.velrotro.velrotroSplash.entity.TSemester;
import com.velrotro.velrotroSplash.parser.GetSemesterListParser;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;

/** The XML interfaces: the SOAP request InputRequest sends and the reply InputResponse reads. */
@RunWith(RobolectricTestRunner.class)
public class SoapRequestReplyTest {

    /**
     * Only elements named in keys are copied into resultMap.
     */
    private static InputResponse reply(String body, String... keys) {
        InputResponse response = new InputResponse(new ArrayList<String>(Arrays.asList(keys)));
        response.parser(new ByteArrayInputStream(body.getBytes()));
        return response;
    }

    /**
     * Wraps inner in Envelope, Body, an ns1 element named fn plus "Response", and then return.
     */
    private static String envelope(String fn, String inner) {
        return "<?xml version=\"1.0\" encoding=\"UTF-8\"?><SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                + "<SOAP-ENV:Body><ns1:" + fn + "Response xmlns:ns1=\"http://tempuri.org\"><return>" + inner
                + "</return></ns1:" + fn + "Response></SOAP-ENV:Body></SOAP-ENV:Envelope>";
    }

    @Test
    public void requestIsAWellFormedEnvelopeWithEscapedValues() throws Exception {
        // A null value is included on purpose, to check that it turns into an empty element.
        Map<String, String> params = new LinkedHashMap<String, String>();
        params.put("us_id", "42");
        params.put("note", "1<2 & 3");
        params.put("missing", null);
        InputRequest request = new InputRequest("http://127.0.0.1:9/interfaces_public/x.php?wsdl", "GetSemesterList", params);

        assertEquals("http://127.0.0.1:9/interfaces_public/x.php?wsdl", request.getUrl());
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        factory.setNamespaceAware(true);
        // A namespace-aware parse throws on malformed XML, so the parse itself checks that the
        // envelope is well formed.
        Document doc = factory.newDocumentBuilder().parse(new ByteArrayInputStream(request.GetRequest().getBytes("UTF-8")));
        // The first child of Body is the call, which must be in the tempuri namespace and be named
        // after the function.
        Element call = (Element) doc.getElementsByTagNameNS("http://schemas.xmlsoap.org/soap/envelope/", "Body").item(0).getFirstChild();
        assertEquals("http://tempuri.org", call.getNamespaceURI());
        assertEquals("GetSemesterList", call.getLocalName());
        assertEquals("42", doc.getElementsByTagName("us_id").item(0).getTextContent());
        // After one parse, "<" reads as "&lt;" while "&" reads as "&". This follows from escapeXML
        // turning "<" into "&amp;lt;" and "&" into "&amp;", as CodecsTest shows.
        assertEquals("1&lt;2 & 3", doc.getElementsByTagName("note").item(0).getTextContent());
        // A null value becomes an empty element.
        assertEquals("", doc.getElementsByTagName("missing").item(0).getTextContent());
        // a call without parameters is closed as well
        Document bare = factory.newDocumentBuilder().parse(new ByteArrayInputStream(
                new InputRequest(request.getUrl(), "GetSemesterList", null).GetRequest().getBytes("UTF-8")));
        // A call with a null parameter map still has exactly one closed person element.
        assertEquals(1, bare.getElementsByTagName("person").getLength());
    }

    @Test
    public void successReplyKeepsTheRequestedKeysAndItsValueParses() {
        // The value is the gzip-packed text of this XML. sy_id becomes the id, sy_name2 becomes
        // iscurrent, and name becomes the name.
        String semesters = "<SemesterList><SemesterList_sy_id>5</SemesterList_sy_id><SemesterList_sy_name2>1</SemesterList_sy_name2>"
                + "<SemesterList_name>2024 秋</SemesterList_name></SemesterList>";
        InputResponse response = reply(envelope("GetSemesterList", "<status>Success</status><description></description>"
                + "<GetSemesterList>" + CompressString.gzipCompressString(semesters) + "</GetSemesterList>"
                + "<other>x</other><sys_out_up_id>3</sys_out_up_id>"), "GetSemesterList", "sys_out_up_id");

        assertEquals(Status.Success, response.getStatus());
        // Two entries, because "other" was not requested and is dropped.
        assertEquals(2, response.resultMap.size());
        assertEquals("3", response.resultMap.get("sys_out_up_id"));
        GetSemesterListParser parser = new GetSemesterListParser();
        // The parser receives the value exactly as it came in resultMap, still packed.
        parser.setContent("GetSemesterList", new StringBuffer(response.resultMap.get("GetSemesterList")));
        List<TSemester> list = parser.getSemesters();
        assertEquals(1, list.size());
        assertEquals(5, list.get(0).getSeId());
        assertEquals(1, list.get(0).getIscurrent());
        assertEquals("2024 秋", list.get(0).getName());
    }

    @Test
    public void failedStatusMissingStatusAndBadXmlAreFailures() {
        InputResponse failed = reply(envelope("GetX", "<status>Failed</status><description>no rights</description>"), "GetX");
        // Status Failed maps to ReturnError, and the description becomes the message.
        assertEquals(Status.ReturnError, failed.getStatus());
        assertEquals("no rights", failed.getMessage());

        InputResponse session = reply(envelope("GetX", "<status>Failed</status><description>Session Failed</description>"), "GetX");
        // A "Session Failed" description yields a message asking the user to log in again.
        assertTrue(session.getMessage().contains("重新登录"));

        InputResponse noStatus = reply("<r><GetX>v</GetX></r>", "GetX");
        // With no status element the status stays null, but requested values are still collected.
        assertNull(noStatus.getStatus());
        assertEquals("v", noStatus.resultMap.get("GetX"));

        // Truncated XML gives XMLParseFailed.
        assertEquals(Status.XMLParseFailed, reply("<r><status>Success</status>", "GetX").getStatus());
    }
}
