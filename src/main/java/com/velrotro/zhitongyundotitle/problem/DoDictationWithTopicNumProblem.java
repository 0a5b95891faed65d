/*
 * Labels sub-questions "第N题" from counter i: preDisplay resets it, and each getSubTopicTopContent
 * call raises it by one. Numbering is correct only if preDisplay runs before the sub-questions are
 * built and each header is requested once, in order. The footer shows the correct answer for
 * AUTO_CHOICE sub-questions and nothing for others.
 */
package com.velrotro.zhitongyundotitle.problem;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.util.ZuotiContentType;

/**
 * 听写题目（现在听写题目支持输入小题题号）
 */
public class DoDictationWithTopicNumProblem extends DoDictationProblem {
    public DoDictationWithTopicNumProblem(Context mContext, LinearLayout parentLayout, ZuotiProblem mProblem, String mp3Path) {
        super(mContext, parentLayout, mProblem, mp3Path);
    }

    @Override
    public void preDisplay() {
        super.preDisplay();
        // 初始化下标
        i = 0;
    }

    int i = 0;

    @Override
    public View getSubTopicTopContent(ZuotiProblem zuotiProblem) {
        // Increment before use, so the first sub-question is "第1题".
        i++;
        TextView textView = new TextView(mContext);
        textView.setText("第" + i + "题");
        return textView;
    }

    @Override
    protected View getSubTopicFootContent(ZuotiProblem zuotiProblem) {
        // Only automatic-choice sub-questions get a footer; for others null is returned and no
        // footer view is produced.
        if (zuotiProblem.getType() == ZuotiContentType.AUTO_CHOICE.getCode()) {
            TextView textView = new TextView(mContext);
            String answer = zuotiProblem.getDaoContent();
            textView.setText("正确答案：" + answer);
            return textView;
        }
        return null;
    }
}
