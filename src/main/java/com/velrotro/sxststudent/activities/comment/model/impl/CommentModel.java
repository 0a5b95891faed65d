/*
 * Backs the comment presenter with three database helpers and one network task. The upload-content
 * helpers are built from the activity passed in, while the topic helper comes from
 * TTopicHelper.newInstance(). The query methods run synchronously on the caller's thread, and the
 * courseware method hands the request to a task that reports through a TaskCallback.
 */
package com.velrotro.sxststudent.activities.comment.model.impl;

import android.app.Activity;

import com.velrotro.sxststudent.activities.comment.entity.CommentEntity;
import com.velrotro.sxststudent.activities.comment.model.ICommentModel;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.db.subject.TUploadContentHelper;
import com.velrotro.sxststudent.db.subject.TUploadContentSubTopicHelper;
import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.sxststudent.network.getTask.GetTeacherTopicCoursewareTask;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import java.util.ArrayList;

public class CommentModel implements ICommentModel{

    TUploadContentHelper tUploadContentHelper;
    TUploadContentSubTopicHelper tUploadContentSubTopicHelper;
    private TTopicHelper topicHelper;

    /**
     * All helpers are created once here and reused for every query made through this model.
     */
    public CommentModel(Activity context) {
        tUploadContentHelper = new TUploadContentHelper(context);
        tUploadContentSubTopicHelper = new TUploadContentSubTopicHelper(context);
        topicHelper =   TTopicHelper.newInstance();
    }

    public ArrayList<TUploadContent> getUploadContentData(int up_id){
        return tUploadContentHelper.query(up_id);
    }

    @Override
    public ArrayList<String> getUploadContentSubTopicData(int up_id, int ho_id) {
        return tUploadContentSubTopicHelper.getAnswers(up_id,ho_id);
    }

    /**
     * Any exception from the cached lookup is printed and swallowed, so callers get null and must
     * handle a problem-less entry.
     */
    @Override
    public ZuotiProblem queryProblem(int hoId) {
        ZuotiProblem problem = null;
        try {
            problem = topicHelper.queryWithLruCache(hoId);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return problem;
    }

    /**
     * Joins the entries' hoIds into one comma-separated parameter, so hoIds 12, 34 and 56 become
     * "12,34,56"; the comma is appended before every item except the first, and an empty list
     * yields an empty string.
     */
    @Override
    public void exeGetTeacherTopicCoursewareTask(Activity activity, TaskCallback callback, ArrayList<CommentEntity> entities) {
        StringBuilder stringBuilder=new StringBuilder();
        for(int i=0;i<entities.size();i++){
            if(i!=0){
                stringBuilder.append(",");
            }
            stringBuilder.append(entities.get(i).getHoId());
        }
        // The callback is set before executeTask so that the task's result reaches the presenter.
        GetTeacherTopicCoursewareTask task = new GetTeacherTopicCoursewareTask(Util.getNetEntity(activity), stringBuilder.toString());
        task.setCallback(callback);
        task.executeTask();
    }
}
