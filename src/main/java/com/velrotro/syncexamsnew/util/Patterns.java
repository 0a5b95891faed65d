/*
 * Regex helpers for cleaning question text. html strips every match of each given pattern and by
 * default then unescapes backslash-escaped quotes through mark, while replace substitutes a single
 * pattern. Empty or null input is returned as it is.
 */
package com.velrotro.syncexamsnew.util;

import android.text.TextUtils;

/**
 * 正则.
 * 
 */
public class Patterns {

  public static String html(String value, PatternsHtml... html) {
    return html(value, true, html);
  }

  public static String html(String value, boolean isReplace, PatternsHtml... html) {
    if (!TextUtils.isEmpty(value) && null != html) {
      String result = value;
      for (PatternsHtml htmlT : html) {
        result = result.replaceAll(htmlT.getValue(), "");
      }
      if (isReplace) {
        result = mark(result);
      }
      value = result;
    }
    return value;
  }

  public static String mark(String value) {
    if (!TextUtils.isEmpty(value)) {
      String result = value;
      result = result.replaceAll(PatternsHtml.NO_.getValue(), "'");
      result = result.replaceAll(PatternsHtml.NO_1.getValue(), "\"");
      value = result;
    }
    return value;
  }


  public static String replace(String value, PatternsHtml html, String replckh) {
    if (!TextUtils.isEmpty(value)) {
      // replckh is a replaceAll replacement, so '$' and '\' in it act as group references and
      // escapes.
      value = value.replaceAll(html.getValue(), replckh);
    }
    return value;
  }

  public enum PatternsHtml {

    /**
     * NO_ and NO_1 match a literal backslash followed by a single or double quote; NO_ANSWER
     * lazily removes each answer block together with its markers.
     */
    NO_HTML("<[^>]+>"), NO_ANSWER("\\[答案始\\].*?\\[/答案终\\]"), NO_("\\\\'"), NO_1("\\\\\"");

    PatternsHtml(String value) {
      this.value = value;
    }

    private final String value;

    String getValue() {
      return value;
    }
  }
}
