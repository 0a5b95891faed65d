/*
 * Builds a server reply envelope around a one-topic data array, unpacks it with parseMainResult,
 * and parses it into a new ZtyHomeWorkContent. A second reply carrying only ho_fraction is then
 * applied to that same object as an update, and the test checks that the other fields are kept.
 */
package com.velrotro.syncexamsnew.util;

import static org.junit.Assert.assertEquals;

import android.util.Base64;

import com.velrotro.syncexamsnew.entity.ZtyHomeWorkContent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;

/** A topic's content reply as the exam sync stores it: a new topic, then an update of one field. */
@RunWith(RobolectricTestRunner.class)
public class JsonParseHelperTest {

    private static String b64(String text) {
        return Base64.encodeToString(text.getBytes(), Base64.NO_WRAP);
    }

    private static String reply(String data) {
        // Every field value is Base64 text, while ho_id is plain.
        String d = "[{\"ho_id\":\"101\",\"data\":{\"operate\":0," + data + "}}]";
        // The data array travels as a quoted string inside D, so JSONObject.quote escapes it
        // instead of nesting it as JSON.
        return "{\"return\":{\"R\":\"200\",\"Z\":\"0\",\"D\":" + org.json.JSONObject.quote(d) + "}}";
    }

    @Test
    public void contentAndItsUpdate() throws Exception {
        ZtyHomeWorkContent topic = JsonParseHelper.parseHomeWorkContentByJson(JsonParseHelper.parseMainResult(
                reply("\"ho_title\":\"" + b64("题一") + "\",\"ho_fraction\":\"" + b64("2.5") + "\",\"ho_dates\":\""
                        + b64("2000-01-02 03:04:05") + "\",\"ho_parent_id\":\"" + b64("0") + "\"")));
        assertEquals(101, topic.getHo_id());
        assertEquals("题一", topic.getHo_title());
        assertEquals(2.5, topic.getHo_fraction(), 0);
        // The expected time is parsed in the default time zone, so the comparison holds whatever
        // zone the test machine uses.
        assertEquals(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).parse("2000-01-02 03:04:05")
                .getTime(), topic.getHo_dates());

        topic = JsonParseHelper.parseUpdateHomeWorkContentByJson(topic,
                JsonParseHelper.parseMainResult(reply("\"ho_fraction\":\"" + b64("3") + "\"")));
        assertEquals(3.0, topic.getHo_fraction(), 0);
        assertEquals("题一", topic.getHo_title()); // keys the update leaves out stay
    }
}
