/*
 * Turns raw question text into a full HTML page for display. formatSourceData runs four passes in
 * order: formatImgTag turns img sources into base64 data URIs, formatExplain colours explanation
 * sections blue, formatAnswer shows or drops answer sections, and wrapHTML adds the head, asset
 * stylesheet and scripts. The two section passes locate their bracketed markers through
 * getMatchIndex, which reports only the first match, and rescan the remaining text after each
 * pair.
 */
package com.velrotro.sxststudent.util;

import com.velrotro.syncexamsnew.obj.MatchResult;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlFormatUtil {
    public static final String IMG_TAG = "data:image/png;base64,";
    public static final String IMG_TAG2 = "data:image/x-icon;base64,";

    public static String formatSourceData(String rawData, boolean hasAnswer) {
        String tmpString = "";
        tmpString = HtmlFormatUtil.formatExplain(HtmlFormatUtil.formatImgTag(rawData));
        tmpString = HtmlFormatUtil.wrapHTML(HtmlFormatUtil.formatAnswer(tmpString, hasAnswer));
        return tmpString;
    }

    public static String formatImgTag(String img) {
        String replaceString = img.replace("\\\"", "\"").replace("|gif", "");
        // Each img tag prefix up to the opening quote of src gets the icon data URI tag appended,
        // so <img src="AAA becomes <img src="data:image/x-icon;base64,AAA. The matcher keeps
        // scanning the text as it was before any replacement, and the set skips a prefix seen
        // before, since replace already changed every copy of it.
        Pattern pattern = Pattern.compile("<(?i:img)\\b[^>]*?src\\s*=\"");
        Matcher matcher = pattern.matcher(replaceString);
        HashSet<String> h = new HashSet<String>();
        while (matcher.find()) {
            if (!h.contains(matcher.group(0))) {
                h.add(matcher.group(0));
                replaceString = replaceString.replace(matcher.group(0), matcher.group(0) + IMG_TAG2);
            }
        }
        return replaceString;
    }

    public static final String explainStart = "\\[[^\\[]*详解始\\]";//详解开始
    public static final String explainEnd = "\\[[^\\[]*详解终\\]";//详解结束

    public static final String answerStart = "\\[[^\\[]*答案始\\]";//答案开始
    public static final String answerEnd = "\\[[^\\[]*答案终\\]";//答案结束

    public static String formatExplain(String rawData) {
        MatchResult m1 = getMatchIndex(rawData, explainStart);
        MatchResult m2 = getMatchIndex(rawData, explainEnd);
        StringBuilder sb = new StringBuilder();
        // The loop runs while the start marker's match ends beyond index 0 and the end marker
        // begins after it. For example, "Q[详解始]E[详解终]R" appends "Q", rescans "<font
        // color='blue'>E</font>R", finds no markers and returns "Q<font color='blue'>E</font>R".
        while (m1.end > 0 && m2.start > m1.start) {
            String str1 = rawData.substring(0, m1.start);
            sb.append(str1);
            String str2 = rawData.substring(m1.end, m2.start);
            rawData = "<font color='blue'>" + str2 + "</font>" + rawData.substring(m2.end);
            m1 = getMatchIndex(rawData, explainStart);
            m2 = getMatchIndex(rawData, explainEnd);
        }
        sb.append(rawData);
        return sb.toString();
    }

    public static MatchResult getMatchIndex(String rawData, String compileStr) {
        MatchResult matchString = new MatchResult();
        // The pattern is compiled on each call and only the first match's bounds are stored; with
        // no match the result is returned as constructed.
        Pattern pattern = Pattern.compile(compileStr);
        Matcher matcher = pattern.matcher(rawData);
        if (matcher.find()) {
            matchString.setStart(matcher.start());
            matchString.setEnd(matcher.end());
        }
        return matchString;
    }

    public static String formatAnswer(String rawData, boolean hasAnswer) {
        StringBuilder sb = new StringBuilder();
        MatchResult m1 = getMatchIndex(rawData, answerStart);
        MatchResult m2 = getMatchIndex(rawData, answerEnd);
        // Answer text between the markers is kept, in red and inside a span, only when hasAnswer
        // is true; otherwise the markers and text are dropped, so "A[答案始]5[答案终]B" gives "AB".
        while (m1.end > 0 && m2.start > m1.start) {
            String preContent = rawData.substring(0, m1.start);
            sb.append(preContent);
            if (hasAnswer) {
                String str2 = rawData.substring(m1.end, m2.start);
                sb.append("<span color='red'  class=\"ZalnerexPutTagDisp\">");
                sb.append("&nbsp;&nbsp;<font color='red'>");
                sb.append(str2);
                sb.append("</font>");
                sb.append("</SPAN>");
            }
            rawData = rawData.substring(m2.end);
            m1 = getMatchIndex(rawData, answerStart);
            m2 = getMatchIndex(rawData, answerEnd);
        }
        sb.append(rawData);
        return sb.toString();
    }

    public static String wrapHTML(String rawData) {
        StringBuilder html = new StringBuilder();
        html.append("<html>").append("<head>");
        //设置html UTF-8样式
        html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>");
        //添加标签样式
        html.append("<LINK rel=stylesheet type=text/css href=\"file:///android_asset/style.css\"/>");
        html.append("</head>");
        //foreach js
        html.append("<script src=\"");
        html.append("file:///android_asset/jquery.min.js\">");
        html.append("</script>");
        //标注答案部分js
        html.append("<script src=\"");
        html.append("file:///android_asset/function.js\">");
        html.append("</script>");
        //获得html内容
        html.append("<body>");
        html.append(rawData);
        html.append("<form name=\"inputForm\">");
        html.append("</form>");
        html.append("</body>");
        html.append("</html>");
        return html.toString();
    }

}
