package com.velrotro.syncexamsnew.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Answer and explanation markers of the exam preview, found through MatchResult. */
public class HtmlFormatUtilTest {

    @Test
    public void answersTurnRedAndExplanationsBlue() {
        assertEquals("1+1=<span color='red'  class=\"ZalnerexPutTagDisp\">&nbsp;&nbsp;<font color='red'>2</font>"
                        + "</SPAN>.",
                HtmlFormatUtil.formatAnswer("1+1=[答案始]2[/答案终]."));
        assertEquals("<font color='blue'>因为</font>!", HtmlFormatUtil.formatExplain("[详解始]因为[详解终]!"));
        // an answer at the very start of the text, in this stack and in the app's own (sxststudent) copy
        String first = "<span color='red'  class=\"ZalnerexPutTagDisp\">&nbsp;&nbsp;<font color='red'>2</font></SPAN>.";
        assertEquals(first, HtmlFormatUtil.formatAnswer("[答案始]2[答案终]."));
        assertEquals(first, com.velrotro.sxststudent.util.HtmlFormatUtil.formatAnswer("[答案始]2[答案终].", true));
    }

    @Test
    public void textWithoutMarkersStaysAsItIs() {
        assertEquals("no [markers] here", HtmlFormatUtil.formatAnswer("no [markers] here"));
        assertEquals("no [markers] here", HtmlFormatUtil.formatExplain("no [markers] here"));
        assertEquals("an [答案终] alone", HtmlFormatUtil.formatAnswer("an [答案终] alone"));
    }
}
