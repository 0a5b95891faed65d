/*
 * Base for composite question types that disables what this level would otherwise render: blanks
 * produce no markup, the web view gets no extra settings, no function area is built, and the three
 * direct-flag display variants do nothing. Subclasses supply any display behaviour.
 */
package com.velrotro.zhitongyundotitle.problem;

import android.content.Context;
import android.webkit.WebView;
import android.widget.LinearLayout;

import com.velrotro.zhitongyundotitle.enity.SubjectResult;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.util.DoProblemState;

/**
 * 综合类型试题
 */
public abstract class DoComplexTopic extends DoBaseTopic {

    public DoComplexTopic(Context mContext, LinearLayout parentLayout, ZuotiProblem mProblem) {
        super(mContext, parentLayout, mProblem);
    }

    @Override
    protected String formatInput(DoProblemState doProblemState, int num, SubjectResult result) {
        // An empty string means a blank adds nothing to the formatted HTML.
        return "";
    }

    @Override
    protected void settingWebView(WebView mWebView) {

    }

    /**
     * 综合题不需要显示功能区域
     */
    @Override
    protected void initFunctionArea() {
    }

    @Override
    void display(boolean direct) {

    }

    @Override
    void displayForBrowse(boolean direct) {

    }

    @Override
    void displayForCorrect(boolean direct) {

    }
}
