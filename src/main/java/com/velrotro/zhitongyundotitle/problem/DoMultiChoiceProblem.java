/*
 * Replaces the single-choice function area with four check boxes, A to D, in a horizontal
 * RadioGroup. RadioGroup enforces single selection only among RadioButtons, so here it only lays
 * the boxes out. Any change rebuilds the whole reply from every box and passes it to the inherited
 * setReply.
 */
package com.velrotro.zhitongyundotitle.problem;

import android.content.Context;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioGroup;

import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

/**
 * 多选题
 */
public class DoMultiChoiceProblem extends DoSingleChoiceProblem {

    public DoMultiChoiceProblem(Context mContext, LinearLayout parentLayout, ZuotiProblem mProblem) {
        super(mContext, parentLayout, mProblem);
    }

    /**
     * 初始化功能区域
     */
    @Override
    protected void initFunctionArea() {
        radioGroup = new RadioGroup(mContext);
        radioGroup.setPadding(web_padding, web_padding, web_padding, web_padding);
        radioGroup.setOrientation(LinearLayout.HORIZONTAL);
        String[] choices = {"A", "B", "C", "D"};
        checkBoxs = new CheckBox[choices.length];
        for (int x = 0; x < choices.length; x++) {
            checkBoxs[x] = new CheckBox(mContext);
            String text = choices[x];
            checkBoxs[x].setText(text + ";");
            // The tag holds only the letter, so the reply never contains the ";" shown in the
            // label.
            checkBoxs[x].setTag(text);
            checkBoxs[x].setTextSize(choice_fontsize);
            checkBoxs[x].setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The reply follows array order, not click order: checking D then A gives
                    // "A,D". Unchecking every box gives an empty string.
                    StringBuilder stringBuilder = new StringBuilder();
                    //此处按顺序判断
                    for (CheckBox checkBox : checkBoxs) {
                        if (checkBox.isChecked()) {
                            if (stringBuilder.length() == 0) {
                                stringBuilder.append(checkBox.getTag());
                            } else {
                                stringBuilder.append(",").append(checkBox.getTag());
                            }
                        }
                    }
                    setReply(stringBuilder.toString());
                }
            });
            radioGroup.addView(checkBoxs[x]);
        }
    }

    /**
     * Filled in initFunctionArea before any listener can fire, and read by every listener on each
     * change.
     */
    private CheckBox[] checkBoxs;

}
