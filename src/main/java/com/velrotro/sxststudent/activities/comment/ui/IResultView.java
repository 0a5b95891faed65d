/*
 * Callback through which the result presenter hands back uploaded answer records or reports a
 * failed query.
 */
package com.velrotro.sxststudent.activities.comment.ui;

import com.velrotro.sxststudent.entity.subject.TUploadContent;

import java.util.ArrayList;

public interface IResultView {

    // 显示试卷相关数据
    void getTUploadContent(ArrayList<TUploadContent> upList);

    // 查询数据失败
    void executeFailure();
}
