/*
 * Tests the JSON-over-SOAP path. RequestBody.build runs the interrupt handler on the JSON and then
 * places it deflated in K. JsonNetWorkClientHandler.parse reads the return object's R, U, Z and D,
 * inflating D when Z is 1. DeflateUtils round trips and null results are checked as well.
 */
package com.velrotro.httpclient;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.velrotro.httpclient.handler.JsonNetWorkClientHandler;
import com.velrotro.httpclient.parse.JsonArray;
import com.velrotro.httpclient.parse.JsonObject;
import com.velrotro.httpclient.parse.ObjectParse;
import com.velrotro.httpclient.utils.DeflateUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The JSON interfaces of the exam sync: the deflated K of the request and the return object of the reply. */
@RunWith(RobolectricTestRunner.class)
public class JsonStackTest {

    @Test
    public void requestCarriesDeflatedJsonAfterTheInterruptHandler() {
        RequestBody body = new RequestBody();
        // The double slash is used as given, since only the envelope is checked.
        body.setUri("http://127.0.0.1:9//interfaces_exam/manage_client_exam_interfaces.php");
        body.setFunctionName("ReDown_Examtopic");
        body.setJson(new JsonObject().put("M", "42").put("O", "").put("P", "pkg"));
        // The handler edits the JSON before it is packed. Removing O and changing P must both show
        // up in the K that is sent.
        body.setInterruptHandler(new RequestParamsInterruptHandler() {
            @Override
            public String interrupt(ObjectParse json, String xml) {
                json.remove("O");
                json.put("P", json.opt("P") + "-12");
                return null;
            }
        });

        String envelope = body.build();
        // The function element holds J with Z set to 1, followed by K typed as an xsd string.
        assertTrue(envelope.contains("<ns:ReDown_Examtopic><J><Z>1</Z><K xsi:type=\"xsd:string\">"));
        // Cuts out the text between the K tag's closing "\">" and "</K>".
        String k = envelope.substring(envelope.indexOf("\">", envelope.indexOf("<K ")) + 2, envelope.indexOf("</K>"));
        JsonObject sent = new JsonObject(DeflateUtils.unCompressToString(k));
        assertEquals("42", sent.optString("M"));
        assertEquals("pkg-12", sent.optString("P"));
        assertFalse(sent.has("O"));
    }

    @Test
    public void replyDataIsInflatedWhenZIsOneAndAMissingReturnIsAnError() {
        JsonNetWorkClientHandler handler = new JsonNetWorkClientHandler();
        String tree = "[{\"tr_id\":12,\"datas\":[{\"ad_id\":3}]}]";
        // Z is 1, so D is inflated back to the tree. R becomes code() and U becomes upId().
        String data = handler.parse("{\"return\":{\"R\":200,\"I\":\"ok\",\"U\":\"7\",\"Z\":1,\"D\":\""
                + DeflateUtils.compressToString(tree) + "\"}}");
        assertEquals(tree, data);
        assertEquals(200, handler.code());
        assertEquals("7", handler.upId());
        assertFalse(handler.isCMCC());
        JsonArray rows = new JsonArray(data);
        assertEquals(3, rows.optJSONObject(0).optJSONArray("datas").optJSONObject(0).optInt("ad_id"));
        // optString on an array field gives that array's JSON text.
        assertEquals("[{\"ad_id\":3}]", rows.optJSONObject(0).optString("datas"));

        // With Z set to 0, D is returned as it is, and R 500 is only recorded, without an
        // exception.
        assertEquals("plain", handler.parse("{\"return\":{\"R\":500,\"I\":\"denied\",\"Z\":0,\"D\":\"plain\"}}"));
        assertEquals(500, handler.code());

        JsonNetWorkClientHandler broken = new JsonNetWorkClientHandler();
        // A reply that is not JSON makes parse return null and sets isCMCC to true.
        assertNull(broken.parse("<html>not json</html>"));
        assertTrue(broken.isCMCC());
    }

    @Test
    public void deflateRoundTripsAndRefusesBadText() {
        String text = "{\"S\":\"会话\"}";
        assertEquals(text, DeflateUtils.unCompressToString(DeflateUtils.compressToString(text)));
        assertEquals("", DeflateUtils.compressToString(null));
        assertEquals("", DeflateUtils.unCompressToString(""));
        // Base64 that is not zlib data and cut-off deflate output both unpack to null.
        assertNull(DeflateUtils.unCompressToString("bm90IHpsaWI="));
        assertNull(DeflateUtils.unCompressToString(DeflateUtils.compressToString(text).substring(0, 8)));
    }
}
