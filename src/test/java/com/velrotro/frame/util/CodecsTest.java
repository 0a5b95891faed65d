/*
 * Covers the gzip-plus-base64 value codec, the two BASE64 decoders and escapeXML as used for
 * request values.
 */
package com.velrotro.frame.util;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.UnsupportedEncodingException;

/** The value codecs of the XML interfaces and the escaping of request values. */
@RunWith(RobolectricTestRunner.class)
public class CodecsTest {

    @Test
    public void gzipTextRoundTripsAndEmptyOrPlainTextPassesThrough() {
        String xml = "<r><name>高一(2)班 & co</name></r>";
        String packed = CompressString.gzipCompressString(xml);
        // Packed text has no line breaks, and text with CR LF inserted still unpacks.
        assertEquals(-1, packed.indexOf('\n'));
        assertEquals(xml, CompressString.gzipUnCompressString(packed));
        String wrapped = packed.substring(0, 10) + "\r\n" + packed.substring(10);
        assertEquals(xml, CompressString.gzipUnCompressString(wrapped));

        assertEquals("", CompressString.gzipCompressString(null));
        assertEquals("", CompressString.gzipUnCompressString(""));
        assertEquals("", CompressString.gzipUnCompressString(null));
        // Text that does not unpack, including valid base64 that is not gzip, comes back
        // unchanged.
        assertEquals("17", CompressString.gzipUnCompressString("17"));
        assertEquals("aGVsbG8=", CompressString.gzipUnCompressString("aGVsbG8="));
    }

    @Test
    public void base64RoundTripsAndRefusesBadText() throws Exception {
        byte[] data = "答案 a+b/c".getBytes("UTF-8");
        String text = BASE64.encode(data);
        assertArrayEquals(data, BASE64.decode(text));
        // The util BASE64 decoder accepts a newline inside the text.
        assertArrayEquals(data, com.velrotro.util.BASE64.decode(text.substring(0, 4) + "\n" + text.substring(4)));
        // Malformed text and null both throw UnsupportedEncodingException.
        for (String bad : new String[] {"QUJD=A", null}) {
            try {
                BASE64.decode(bad);
                fail(bad);
            } catch (UnsupportedEncodingException expected) {
                // the parsers keep the raw text
            }
        }
    }

    @Test
    public void requestValuesAreEscapedAndNullIsEmpty() {
        assertEquals("", XMLHelper.escapeXML(null));
        // Each of < > " ' & becomes an entity whose own "&" is escaped again, so "<" becomes
        // "&amp;lt;" while a bare "&" becomes "&amp;".
        assertEquals("a&amp;lt;b&amp;gt;&amp;quot;&amp;apos;&amp;", XMLHelper.escapeXML("a<b>\"'&"));
    }
}
