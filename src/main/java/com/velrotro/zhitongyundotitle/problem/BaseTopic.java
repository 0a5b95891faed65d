/*
 * Declares what every question type must supply: building its web content and function areas,
 * three display modes (study, browse, correct), answer checking, a completion test, HTML
 * formatting of the source data, and resource release when the page is destroyed. It holds no
 * state and has no code, so each subclass sets its own call order.
 */
package com.velrotro.zhitongyundotitle.problem;

import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

/**
 * 所有试题类型的抽象类，所有的试题类型都继承此类进行扩展
 */
public abstract class BaseTopic {
    /**
     * 初始化试题区域
     */
    protected abstract void initWebView();

    /**
     * 初始化功能区域
     */
    protected abstract void initFunctionArea();

    /**
     * 判断题目是否已经完成作答
     */
    public abstract boolean isTopicDone();

    /**
     * 核对答案
     */
    public abstract void proofread();

    /**
     * 学习时显示题目
     */
    public abstract void display();

    /**
     * 查询时显示题目
     */
    public abstract void displayForBrowse();

    /**
     * 校对时显示题目
     */
    public abstract void displayForCorrect();

    /**
     * Package-private variants of the display modes that take a direct flag; in the
     * fill-in-the-blank subclass, false clears the layout's old views first.
     */
    abstract void display(boolean direct);

    abstract void displayForBrowse(boolean direct);

    abstract void displayForCorrect(boolean direct);

    /**
     * 获取当前题型的web html格式数据
     */
    public abstract String getFormatWebData();

    /**
     * 页面销毁时调用，通知回收相应的资源
     */
    public abstract void onDestroy();

    /**
     * 获取试题数据
     */
    public abstract ZuotiProblem getProblemBean();

    /**
     * 格式化数据
     */
    protected abstract String formatSourceData(String dataObject);
}
