/*
 * Callback the comment screen implements so its presenter can trigger display.
 */
package com.velrotro.sxststudent.activities.comment.ui;

public interface ICommentView {

    // 初始化各种数据后显示视图
    void showView();
}
