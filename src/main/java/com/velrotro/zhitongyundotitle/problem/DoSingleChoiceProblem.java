/*
 * Shows a single-choice question as web content followed by a row of A to D radio buttons. The
 * chosen letter is stored as the reply of the result under key 0, and proofread compares it with
 * that result's answer. Browse and correct modes show only the content, without buttons.
 */
package com.velrotro.zhitongyundotitle.problem;

import android.content.Context;
import android.webkit.WebView;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.velrotro.zhitongyundotitle.enity.SubjectResult;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.util.DoProblemState;

/**
 * 单选题
 */
public class DoSingleChoiceProblem extends DoBaseTopic {
    /**
     * Text size of the option buttons; it must be set before initFunctionArea runs.
     */
    protected int choice_fontsize = 18;
    protected RadioGroup radioGroup = null;
    /**
     * When false, display shows the content without the button row.
     */
    private boolean isShowFunctionWhenDisplay = true;
    public DoSingleChoiceProblem(Context mContext,LinearLayout uiLayout,ZuotiProblem bean) {
        super(mContext, uiLayout, bean);
    }

    public void setChoiceFontsize(int fontsize) {
        choice_fontsize = fontsize;
    }
    public void setShowFunctionWhenDisplay(boolean isShowFunctionWhenDisplay) {
        this.isShowFunctionWhenDisplay = isShowFunctionWhenDisplay;
    }

    /**
     * Every accessor here reads or writes the single result stored under key 0.
     */
    public String getReply(){
        return mResult.get(0).getReply();
    }

    public void setReply(String aReply){
        // A null reply is stored as an empty string.
        if(aReply == null) {
            aReply = "";
        }
        mResult.get(0).setReply(aReply);
    }

    public boolean getResult(){
        return mResult.get(0).isResult();
    }

    @Override
    protected String formatInput(DoProblemState doProblemState, int hoId, SubjectResult data) {
        return "";
    }

    @Override
    protected void settingWebView(WebView webView) {

    }

    /**
     * A new group is built on each call, and the buttons are pre-checked from the current reply so
     * that showing the question again keeps the earlier choice. The tag holds the bare letter,
     * while the label adds a semicolon.
     */
    @Override
    protected void initFunctionArea() {
        radioGroup = new RadioGroup(mContext);
        radioGroup.setPadding(web_padding, web_padding, web_padding, web_padding);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);

        String[] tags = {"A", "B", "C", "D"};
        for(int i = 0; i < tags.length; i++){
            RadioButton checkBox = new RadioButton(mContext);
            if(getReply() != null && getReply().equals(tags[i])) {
                checkBox.setChecked(true);
            }
            checkBox.setText(tags[i]+";");
            checkBox.setTag(tags[i]);
            checkBox.setTextSize(choice_fontsize);
            checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Unchecked events, such as a sibling being cleared by the group, are ignored,
                    // so only the newly chosen letter is stored.
                    if(isChecked)
                    {
                        String result = buttonView.getTag().toString();
                        setReply(result);
                    }
                }
            });
            radioGroup.addView(checkBox);
        }
    }

    /**
     * chioceIndex must be 0 to 3, mapping to A to D; any other index throws
     * ArrayIndexOutOfBoundsException.
     */
    public void onResultChecked(int chioceIndex){
        String[] tags = {"A", "B", "C", "D"};
        setReply(tags[chioceIndex]);
    }


    @Override
    void display(boolean directAdd) {
        super.display(directAdd);
        webData = formatSourceData(mProblem.getContent());
        initWebView();
        if(isShowFunctionWhenDisplay){
            initFunctionArea();
        }
        if(!directAdd) {
            mProblemLayout.removeAllViews();
        }
        super.addWebView(mProblemLayout);
        if(isShowFunctionWhenDisplay){
            mProblemLayout.addView(radioGroup);
        }
    }

    /**
     * 只显示题目内容，不显示选项
     */
    public void displayWithNoFunction() {
        // Unlike display, this always clears the layout and never builds buttons.
        doProblemState = DoProblemState.doingproblem;
        webData = formatSourceData(mProblem.getContent());
        initWebView();
        mProblemLayout.removeAllViews();
        super.addWebView(mProblemLayout);
    }

    public void displayWithNoFunctionCanWrite() {
        doProblemState = DoProblemState.noAnswer;
        doProblemState = DoProblemState.doingproblem;
        webData = formatSourceData(mProblem.getContent());
        initWebView();
        mProblemLayout.removeAllViews();
        super.addWebView(mProblemLayout);
    }

    @Override
    public void proofread() {
        super.proofread();
        if(getReply() != null && getReply().equals(mResult.get(0).getAnswer())) {
            mResult.get(0).setResult(true);
        } else {
            mResult.get(0).setResult(false);
        }
    }

    @Override
    void displayForBrowse(boolean directAdd) {
        super.displayForBrowse(directAdd);
        webData = formatSourceData(mProblem.getContent());
        initWebView();
        if(!directAdd) {
            mProblemLayout.removeAllViews();
        }
        super.addWebView(mProblemLayout);
    }

    @Override
    void displayForCorrect(boolean directAdd) {
        super.displayForCorrect(directAdd);
        webData = formatSourceData(mProblem.getContent());
        initWebView();
        if(!directAdd) {
            mProblemLayout.removeAllViews();
        }
        super.addWebView(mProblemLayout);
    }
}
