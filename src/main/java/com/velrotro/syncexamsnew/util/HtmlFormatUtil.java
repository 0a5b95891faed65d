/*
 * Turns raw question text into a full HTML page. Image src attributes get a base64 data URI
 * prefix, bracketed explanation blocks become blue text and bracketed answer blocks become red
 * spans. The result is then wrapped in a page that loads local Android asset styles and scripts.
 * formatSourceData runs these steps in that fixed order, and both marker passes find tags through
 * getMatchIndex, which reports only the first match.
 */
package com.velrotro.syncexamsnew.util;

import com.velrotro.syncexamsnew.obj.MatchResult;

import java.util.HashSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HtmlFormatUtil {

	/**
	 * Each marker pattern matches a bracketed tag with no inner '[' whose text ends in the given
	 * suffix, so any label may come before the suffix.
	 */
	public static String explainStart = "\\[[^\\[]*详解始\\]";
	public static String explainEnd = "\\[[^\\[]*详解终\\]";
	public static String answerStart = "\\[[^\\[]*答案始\\]";
	public static String answerEnd = "\\[[^\\[]*答案终\\]";
	public static String IMG_TAG = "data:image/png;base64,";
	public static String IMG_TAG2 = "data:image/x-icon;base64,";

	public static String formatSourceData(String preData) {

		String tmpString = formatExplain(formatImgTag(preData));
		return wrapHTML(formatAnswer(tmpString));
	}

	/** 给Html Img标签头部加入base64编码 **/
	public static String formatImgTag(String img) {
		// Escaped quotes are unescaped first so the src=" pattern below also matches attributes
		// written as src=\".
		String s = img.replace("\\\"", "\"").replace("|gif", "");
		Pattern pattern = Pattern.compile("<(?i:img)\\b[^>]*?src\\s*=\"");
		Matcher matcher = pattern.matcher(s);
		HashSet<String> hashSet=new HashSet<String>();
		// The matcher keeps scanning the original text while s is rewritten, and String.replace
		// changes every copy of a prefix at once, so the set stops a repeated prefix from getting
		// two data URI prefixes; <img src="AAA"> becomes <img src="data:image/x-icon;base64,AAA">.
		while (matcher.find()) {
			if(!hashSet.contains(matcher.group(0))){
				hashSet.add(matcher.group(0));
				s = s.replace(matcher.group(0), matcher.group(0) + IMG_TAG2);
			}
			
		}
		return s;
	}

	/**
	 * 添加详解标签
	 */
	public static String formatExplain(String preData) {

		MatchResult start = getMatchIndex(preData, explainStart);
		MatchResult end = getMatchIndex(preData, explainEnd);

		StringBuilder sb = new StringBuilder();
		// The loop needs a found start marker and an end marker after it; unmatched or reversed
		// markers leave the rest appended unchanged.
		while (start.end > 0 && end.start > start.start) {

			String preExplain = preData.substring(0, start.start);
			sb.append(preExplain);

			String singleContent = preData.substring(start.end, end.start);

			singleContent = "<font color='blue'>" + singleContent + "</font>";
			// The blue-wrapped content is put back at the front of the remaining text, so it is
			// scanned again for markers before being appended.
			preData = singleContent + preData.substring(end.end);

			start = getMatchIndex(preData, explainStart);
			end = getMatchIndex(preData, explainEnd);

		}

		sb.append(preData);
		return sb.toString();
	}

	public static MatchResult getMatchIndex(String preData, String compileStr) {
		MatchResult matchString = new MatchResult();
		// The pattern is compiled on every call and only the first match is recorded.
		Pattern pattern = Pattern.compile(compileStr);
		Matcher matcher = pattern.matcher(preData);

		if (matcher.find()) {
			matchString.setStart(matcher.start());
			matchString.setEnd(matcher.end());
		}

		return matchString;
	}

	/**
	 * 填空格式答案标签
	 */
	public static String formatAnswer(String preData) {
		StringBuilder stringBuilder = new StringBuilder();
		MatchResult start = getMatchIndex(preData, answerStart);
		MatchResult end = getMatchIndex(preData, answerEnd);

		while (start.end > 0 && end.start > start.start) {
			String preContent = preData.substring(0, start.start);
			stringBuilder.append(preContent);

			// Example: "a[答案始]b[答案终]c" gives "a" + span + "&nbsp;&nbsp;<font
			// color='red'>b</font></SPAN>" + "c".
			String answer = preData.substring(start.end, end.start);

			stringBuilder.append("<span color='red'  class=\"ZalnerexPutTagDisp\">");
			stringBuilder.append("&nbsp;&nbsp;<font color='red'>");
			stringBuilder.append(answer);
			stringBuilder.append("</font>");
			stringBuilder.append("</SPAN>");
			// Unlike formatExplain, the answer is already appended, so only the text after the end
			// marker is searched next.
			preData = preData.substring(end.end);
			start = getMatchIndex(preData, answerStart);
			end = getMatchIndex(preData, answerEnd);
		}

		stringBuilder.append(preData);
		return stringBuilder.toString();
	}

	/**
	 * 包裹标准的HTML
	 */
	public static String wrapHTML(String preDater) {
		StringBuilder html = new StringBuilder();
		html.append("<html>").append("<head>");
		html.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=UTF-8\"/>");
		html.append("<LINK rel=stylesheet type=text/css href=\"file:///android_asset/style.css\"/>");
		html.append("</head>");
		html.append("<script src=\"");
		html.append("file:///android_asset/jquery.min.js\">");
		html.append("</script>");
		html.append("<script src=\"");
		html.append("file:///android_asset/function.js\">");
		html.append("</script>");
		html.append("<body>");

		html.append(preDater);

		// An empty form named inputForm follows the content inside the body.
		html.append("<form name=\"inputForm\">");
		html.append("</form>");

		html.append("</body>");
		html.append("</html>");

		System.out.println(html.toString());

		return html.toString();
	}
}
