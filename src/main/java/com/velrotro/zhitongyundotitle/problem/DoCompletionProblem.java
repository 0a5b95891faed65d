/*
 * Renders fill-in-the-blank questions in a WebView and keeps each blank's reply and right/wrong
 * result in the inherited result list. Each display method rebuilds webData from the problem
 * content, sets up the web view and adds it to the layout. formatInput writes the HTML for one
 * blank according to the inherited doProblemState. Replies come from page script through
 * GetJavaScriptImpl, registered in settingWebView, or from setReply and setReplys. proofread then
 * marks every blank and reloads the page, and isAutoProofread with showProofread decides whether
 * marks are automatic images or radio buttons the user clicks.
 */
package com.velrotro.zhitongyundotitle.problem;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.velrotro.zhitongyundotitle.enity.SubjectResult;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.util.DoProblemState;
import com.velrotro.zhitongyundotitle.util.WrongCountClickCallback;

import java.util.ArrayList;

/**
 * 填空题
 */
public class DoCompletionProblem extends DoBaseTopic {

    public DoCompletionProblem(Context mContext, LinearLayout parentLayout, ZuotiProblem mProblem) {
        super(mContext, parentLayout, mProblem);
    }

    /**
     * In proofread mode with showProofread set, true shows the reply with an automatic right/wrong
     * image; false shows radio buttons for the user to mark each blank.
     */
    private boolean isAutoProofread;

    public void setAutoProofread(boolean autoProofread) {
        isAutoProofread = autoProofread;
    }

    /**
     * 填空题不需要显示功能区域
     */
    @Override
    protected void initFunctionArea() {

    }

    /**
     * The bridge is exposed under the name "getJavaScriptImpl", which page scripts must use, and
     * the chrome client makes JavaScript alert() show a native dialog.
     */
    @Override
    @SuppressLint("JavascriptInterface")
    protected void settingWebView(WebView mWebView) {
        mWebView.addJavascriptInterface(new GetJavaScriptImpl(), "getJavaScriptImpl");//交互功能
        mWebView.setWebChromeClient(new MyAndroidWebClient());//弹框功能
    }

    /**
     * 格式化web显示的输入框
     *
     * @param dpstate       做题状态枚举值
     * @param orderNum      输入框的编号
     * @param subjectResult 每一空的结果集
     * @return 返回格式化标签
     */
    @Override
    protected String formatInput(DoProblemState dpstate, int orderNum, SubjectResult subjectResult) {
        String as = subjectResult.getAnswer();// 答案
        // Width is counted in bytes of the default charset, so a multi-byte character widens the
        // blank more than an ASCII letter does.
        int len = as.getBytes().length;
        String mySpace = "";
        String s;
        int i;
        // Clamp the padding width to 15..200: a 5-byte answer pads to 15, and a 300-byte answer
        // pads to 200.
        if (len < 15) {
            len = 15;
        } else if (len > 200) {// 多余200的写错应该为200个位置
            len = 200;
        }
        // In doing mode a missing reply stays null, so the padding below starts at 0 and the blank
        // keeps its full width. Proofread mode turns a missing reply into an empty string, and the
        // study modes show the raw answer.
        if (doProblemState.equals(DoProblemState.doingproblem)) {// 作答
            s = subjectResult.getReply() == null ? null : TextUtils.htmlEncode(subjectResult.getReply());
        } else if (doProblemState.equals(DoProblemState.proofead)) {// 核对
            if (subjectResult.getReply() == null) {
                s = "";
            } else {
                s = TextUtils.htmlEncode(subjectResult.getReply());// 答案
            }
        } else {// 学习模式
            s = subjectResult.getAnswer();// 答案
        }
        if (s != null && s.length() > 0) {
            mySpace += s + "&nbsp;";
        }
        // With text present, padding starts after the answer's byte count. Answer "abc" with reply
        // "ab" gives "ab" plus 1 + 12 &nbsp;. With no text, 15 &nbsp; are added.
        if (s != null) {
            i = as.getBytes().length;
        } else {
            i = 0;
        }
        // Runs zero times when the text is already as wide as len.
        for (; i < len; i++) {
            mySpace += "&nbsp;";
        }
        StringBuffer outbuf = new StringBuffer();
        String clsName = "ZalnerexPutTag";
        // The span id "answerspan" + orderNum and the orderNum passed to the page's input handler
        // tie the editable blank to its index in the result list.
        if (doProblemState.equals(DoProblemState.doingproblem)) {
            String id = "answerspan";
            outbuf.append("<span contenteditable=\"true\" class=\"").append(clsName).append("\" id=\"").append(id);
            outbuf.append(orderNum);
            String str = "\" onInput=\"javascript:AutoSetSpanContentToInput(" + orderNum + ");\" onmouseover=\"\" onkeyup=\"\" ";
            outbuf.append(str).append(">").append(mySpace);
            outbuf.append("</span>");
        } else if (doProblemState.equals(DoProblemState.proofead)) {// 核对模式
            if (showProofread) {
                if (!isAutoProofread) {
                    outbuf.append("<span color='red'  class=\"ZalnerexPutTagDisp\">");
                    outbuf.append(mySpace);
                    outbuf.append("</SPAN>");
                    outbuf.append("&nbsp;&nbsp;<font color='red'>").append(subjectResult.getAnswer()).append("</font>");
                    // The radio values 6 and 2 match the codes setProofead reads: 6 marks the
                    // blank right, and any other value marks it wrong.
                    s = "&nbsp;&nbsp;&nbsp;&nbsp;<LABEL class='label_radio' for='radio1" + orderNum + "'><input type='radio' name='radiobutton" + orderNum + "' onClick='clickRight(" + orderNum + ")'";
                    outbuf.append(s);
                    s = " value='6' id='radio1" + orderNum + "'></LABEL><img src='" + IMG_TAG + IMG_RIGHT + "'/>";
                    outbuf.append(s);
                    s = "&nbsp;&nbsp;&nbsp;&nbsp;<LABEL class='label_radio' for='radio2" + orderNum + "'><input type='radio' name='radiobutton" + orderNum + "' onClick='clickWrong(" + orderNum + ")'";
                    outbuf.append(s);
                    s = "value='2' id='radio2" + orderNum + "'></LABEL><img src='" + IMG_TAG + IMG_WRONG + "'/></br>";
                    outbuf.append(s);
                } else {
                    outbuf.append("<span class=\"ZalnerexPutTagDisp\">");
                    if (!TextUtils.isEmpty(subjectResult.getReply())) {
                        outbuf.append("<span color='blue' >").append(TextUtils.htmlEncode(subjectResult.getReply())).append("</span>");
                        if (subjectResult.isResult()) {
                            s = "<img src='" + IMG_TAG + IMG_RIGHT + "'/>";
                            outbuf.append(s);
                        } else {
                            s = "<img src='" + IMG_TAG + IMG_WRONG + "'/>";
                            outbuf.append(s);
                        }
                    }
                    outbuf.append("&nbsp;&nbsp;<font color='red'>").append(subjectResult.getAnswer()).append("</font>");
                    outbuf.append("</SPAN>");
                }
            } else {
                // Without proofread marks, the blank shows its padding followed by the correct
                // answer in red.
                outbuf.append("<span color='red'  class=\"ZalnerexPutTagDisp\">");
                outbuf.append(mySpace);
                outbuf.append("</SPAN>");
                outbuf.append("&nbsp;&nbsp;<font color='red'>").append(subjectResult.getAnswer()).append("</font>");
            }
        } else {// 学习模式
            // With noAnswer, each blank shows only a red "?".
            if (doProblemState.equals(DoProblemState.noAnswer)) {
                outbuf.append("&nbsp;&nbsp;<font color='red'>");
                outbuf.append("?");
                outbuf.append("</font>");
            } else if (doProblemState.equals(DoProblemState.correct)) {//校对模式
                // Here s holds the raw answer from the study-mode branch above. The errorindex
                // attribute carries orderNum, the same index wrongCountClick passes on to the
                // callback.
                int wrongNum = subjectResult.getWrongNum();
                outbuf.append("<span class=\"ZalnerexPutTagDisp\">");
                outbuf.append("&nbsp;&nbsp;<font color='red'>");
                outbuf.append(s);
                outbuf.append("</font></span>");
                outbuf.append("<span errorindex='").append(orderNum).append("' class=\"errorcount\">错").append(wrongNum).append("人</span>");
            } else {
                // In this branch s is the answer, so mySpace holds the answer plus padding, and
                // the red font shows the correct answer after the reply and any mark.
                outbuf.append("<span class=\"ZalnerexPutTagDisp\">");
                if (!TextUtils.isEmpty(subjectResult.getReply())) {
                    outbuf.append("<span color='blue' >").append(TextUtils.htmlEncode(subjectResult.getReply())).append("</span>");
                }
                if (showProofread) {
                    if (subjectResult.isResult()) {
                        s = "&nbsp;<img src='" + IMG_TAG + IMG_RIGHT + "'/>";
                        outbuf.append(s);
                    } else {
                        s = "&nbsp;<img src='" + IMG_TAG + IMG_WRONG + "'/>";
                        outbuf.append(s);
                    }
                }
                outbuf.append("&nbsp;&nbsp;<font color='red'>");
                outbuf.append(mySpace);
                outbuf.append("</font>");
                outbuf.append("</SPAN>");
            }
        }
        return outbuf.toString();
    }

    @Override
    void display(boolean direct) {
        super.display(direct);
        // webData is rebuilt before initWebView. With direct false the layout's old views are
        // removed, so the new web view replaces what was there instead of being added beside it.
        webData = formatSourceData(mProblem.getContent());
        initWebView();
        initFunctionArea();
        if (!direct) {
            mProblemLayout.removeAllViews();
        }
        super.addWebView(mProblemLayout);
    }

    /**
     * 核对答案
     */
    @Override
    public void proofread() {
        // Each blank is compared case-insensitively after removeHtmlTag on the answer. Answer
        // "<b>Paris</b>" with reply "paris" matches; reply "paris " does not, because the reply is
        // not trimmed here. A null or empty reply is always marked wrong.
        super.proofread();
        for (int i = 0; i < getMResult().size(); i++) {
            SubjectResult sr = getMResult().get(i);
            String answer = removeHtmlTag(sr.getAnswer());
            answer = answer.toLowerCase();
            if (TextUtils.isEmpty(sr.getReply())) {
                sr.setResult(false);
            } else {
                String reply = sr.getReply().toLowerCase();
                if (answer.equals(reply)) {
                    sr.setResult(true);
                } else {
                    sr.setResult(false);
                }
            }
        }
        webData = formatSourceData(mProblem.getContent());
        // The whole page is reloaded so the new results appear; a null base URL means relative
        // links in the HTML are not resolved against any site.
        mWebView.loadDataWithBaseURL(null, webData, "text/html", "utf-8", null);
    }

    /**
     * 在查询界面显示填空题
     *
     * @param direct
     */
    @Override
    void displayForBrowse(boolean direct) {
        // Same steps as display, except the function area is not built.
        super.displayForBrowse(direct);
        webData = formatSourceData(mProblem.getContent());
        initWebView();
        if (!direct) {
            mProblemLayout.removeAllViews();
        }
        super.addWebView(mProblemLayout);
    }

    /**
     * 在校对模式下，校对填空题
     *
     * @param direct
     */
    @Override
    void displayForCorrect(boolean direct) {
        //父层调用
        super.displayForCorrect(direct);
        // Same steps as displayForBrowse; the correct-mode markup comes from formatInput.
        webData = formatSourceData(mProblem.getContent());
        initWebView();
        if (!direct) {
            mProblemLayout.removeAllViews();
        }
        super.addWebView(mProblemLayout);
    }

    @Override
    public void displayWithNoFunction() {
        super.displayWithNoFunction();
        webData = formatSourceData(mProblem.getContent());
        initWebView();
        // Unlike the direct-flag variants, this always clears the layout first.
        mProblemLayout.removeAllViews();
        super.addWebView(mProblemLayout);
    }

    /**
     * 设置每空的答案
     *
     * @param subjectNumIndex 每空对应的index
     * @param reply           答案
     */
    public void setReply(int subjectNumIndex, String reply) {
        // The index must lie inside the result list; no range check is made here.
        SubjectResult subjectResult = getMResult().get(subjectNumIndex);
        subjectResult.setReply(reply);
    }


    /**
     * Only the first min(replies, blanks) entries are applied. Empty entries, null and the literal
     * text "null" are skipped, so an existing reply for that blank is kept.
     */
    public void setReplys(ArrayList<String> replys) {
        for (int i = 0; i < replys.size() && i < mResult.size(); i++) {
            if (!TextUtils.isEmpty(replys.get(i)) && !replys.get(i).equals("null")) {
                mResult.get(i).setReply(replys.get(i));
            }
        }
    }

    @Override
    public void onDestroy() {

    }

    protected final class GetJavaScriptImpl {
        /**
         * 自动存储每空的答案
         *
         * @param num
         * @param ans
         */
        @JavascriptInterface
        public void autosaveStuAnser(int num, String ans) {
            // Trims the ends and removes every newline, including inner ones: " a\nb \n" becomes
            // "ab".
            String a = ans.trim().replaceAll("\n", "");
            mResult.get(num).setReply(a);
        }

        /**
         * 设置校对状态
         *
         * @param index 校对索引
         * @param radio 单选的值 2:错，6对
         */
        @JavascriptInterface
        public void setProofead(int index, int radio) {
            Log.i("tag", "setProofead：" + index + "," + radio);
            // 6 means right; any other value, such as 2, means wrong.
            if (radio == 6) {
                mResult.get(index).setResult(true);
            } else {
                mResult.get(index).setResult(false);
            }
        }

        /**
         * 错人数点击事件
         */
        @JavascriptInterface
        public void wrongCountClick(int index) {
            Log.i("tag", "errorCountClick：" + index);
            // Nothing happens until a callback is set; the callback receives the problem's id, its
            // type and the blank index.
            if (wrongCountClickCallback != null) {
                wrongCountClickCallback.callBack(mProblem.getHoId(), mProblem.getType(), index);
            }
        }

        public void log(String log) {
            Log.i("tag", "log：" + log);
        }
    }

    /**
     * Returning true from onJsAlert tells the WebView the alert is handled. One of confirm or
     * cancel must then be called on the JsResult, or the page script stays blocked, so both the
     * button and the cancel path are wired.
     */
    public final class MyAndroidWebClient extends WebChromeClient {

        @Override
        public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
            new AlertDialog.Builder(mContext)
                    .setTitle("提示信息")
                    .setMessage(message)
                    .setPositiveButton("确定",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialoginterface, int i) {
                                    result.confirm();
                                }
                            })
                    .setOnCancelListener(new DialogInterface.OnCancelListener() {
                        @Override
                        public void onCancel(DialogInterface dialog) {
                            result.cancel();
                        }
                    }).show();
            return true;
        }
    }

    /**
     * Read from the JavaScript bridge thread when an error count is clicked.
     */
    public WrongCountClickCallback wrongCountClickCallback;

    public void setWrongCountClickCallback(WrongCountClickCallback wrongCountClickCallback) {
        this.wrongCountClickCallback = wrongCountClickCallback;
    }
}
