/*
 * Checks NumberUtils, SessionMD5 and DateUtils against fixed inputs and the current clock.
 */
package com.velrotro.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

/** Numbers, session hashes and dates as the parsers, requests and clock check read them. */
@RunWith(RobolectricTestRunner.class)
public class TextRulesTest {

    @Test
    public void numbersFromBadTextFallBack() {
        // Text that is not a number gives the default, which is 0 or the one passed in. Decimals
        // drop their fraction toward zero, so 12.7 becomes 12 and -3.9 becomes -3. ".5", with no
        // digit before the point, gives the default, and a value beyond int range gives 0.
        assertEquals(0, NumberUtils.toInt(null));
        assertEquals(0, NumberUtils.toInt(""));
        assertEquals(0, NumberUtils.toInt("abc"));
        assertEquals(-1, NumberUtils.toInt("Failed", -1));
        assertEquals(-1, NumberUtils.toInt(".5", -1));
        assertEquals(12, NumberUtils.toInt("12.7"));
        assertEquals(-3, NumberUtils.toInt("-3.9", 8));
        assertEquals(0, NumberUtils.toInt("99999999999"));
    }

    @Test
    public void sessionHashIsMd5OfSessionAndKeyCode() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SessionMD5.getMD5Str("abc"));
        // A null input returns a fixed digest instead of throwing.
        assertEquals("d41d8cd98f00b204e9800998ecf8427e", SessionMD5.getMD5Str(null));
        // The session hash is the digest of the session followed directly by the key code. A null
        // key leaves the session on its own.
        assertEquals(SessionMD5.getMD5Str("sess42key"), SessionMD5.getMd5Session("sess42", "key"));
        assertEquals(SessionMD5.getMD5Str("sess42"), SessionMD5.getMd5Session("sess42", null));
    }

    @Test
    public void datesRoundTripAndBadTextGivesZero() throws Exception {
        long now = System.currentTimeMillis();
        long parsed = DateUtils.getTimeMillis(DateUtils.currentDate());
        // The date text has whole seconds, so a round trip is allowed up to 2000 ms of drift.
        assertTrue(Math.abs(now - parsed) < 2000);
        assertEquals(0, DateUtils.getTimeMillis("yesterday"));
        assertEquals(0, DateUtils.getTimeMillis(null));

        // currentDiffDate is read in UTC, so its text is taken as a UTC time of now minus the
        // given milliseconds; 5 * 60 * 1000 is 300000 ms, five minutes.
        SimpleDateFormat utc = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long fiveMinutesAgo = utc.parse(DateUtils.currentDiffDate(5 * 60 * 1000)).getTime();
        assertTrue(Math.abs(now - 5 * 60 * 1000 - fiveMinutesAgo) < 2000);
    }
}
