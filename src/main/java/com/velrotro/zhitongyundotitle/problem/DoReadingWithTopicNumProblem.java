/*
 * Numbers each reading sub-question as 第n题 and, in browse and correct modes, shows the correct
 * answer under auto-choice sub-questions.
 */
package com.velrotro.zhitongyundotitle.problem;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.velrotro.zhitongyundotitle.util.ZuotiContentType;

/**
 * 带题号的阅读理解
 */
public class DoReadingWithTopicNumProblem extends DoReadingProblem {
	public DoReadingWithTopicNumProblem(Context mContext, LinearLayout uiLayout,
			ZuotiProblem bean) {
		super(mContext, uiLayout, bean);
	}

	/**
	 * Reset by preDisplay, which the display methods call before asking for top views, so the
	 * first sub-question is numbered 1.
	 */
	int i = 0;
	
	@Override
	public void preDisplay() {
		super.preDisplay();
		i = 0;
	}

	@Override
	public View getSubTopicTopContent(ZuotiProblem problem) {
		i++;
		TextView textView = new TextView(mContext);
		textView.setText("第" + i + "题");
		textView.setPadding(10, 10, 10, 10);
		return textView;
	}
	
	@Override
	protected View getSubTopicFootContent(ZuotiProblem problem) {
		// Only auto-choice sub-questions get a foot view; returning null adds nothing.
		if(problem.getType() == ZuotiContentType.AUTO_CHOICE.getCode()) {
			TextView view = new TextView(mContext);
			view.setText("正确答案：" + problem.getDaoContent());
			return view;
		}
		return null;
	}
}
