/*
 * Declares the data operations the comment screen's presenter uses: stored upload rows and
 * sub-topic answers for an upload, a problem lookup by id, and a courseware request built from
 * comment entries.
 */
package com.velrotro.sxststudent.activities.comment.model;

import android.app.Activity;

import com.velrotro.sxststudent.activities.comment.entity.CommentEntity;
import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.velrotroAppInterface.TaskCallback;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;

import java.util.ArrayList;

public interface ICommentModel{
    public ArrayList<TUploadContent> getUploadContentData(int up_id);

    public ArrayList<String> getUploadContentSubTopicData(int up_id, int ho_id);

    public ZuotiProblem queryProblem(int hoId);

    /**
     * Starts an asynchronous request, and its outcome is reported through the given callback
     * rather than returned.
     */
    void exeGetTeacherTopicCoursewareTask(Activity activity, TaskCallback mCallback, ArrayList<CommentEntity> entities);

}
