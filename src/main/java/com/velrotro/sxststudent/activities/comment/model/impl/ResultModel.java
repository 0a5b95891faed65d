/*
 * Loads an upload's content from one of two sources chosen by the sign of up_id. Negative ids are
 * read synchronously from the local upload-content table, and the callback is invoked before the
 * method returns. Other ids start a homework-details network task, which is given the caller's
 * callback in its constructor.
 */
package com.velrotro.sxststudent.activities.comment.model.impl;

import android.content.Context;

import com.velrotro.sxststudent.activities.comment.model.IResultModel;
import com.velrotro.sxststudent.db.subject.TUploadContentHelper;
import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.sxststudent.network.getTask.GetHomeworkDetailsTask;
import com.velrotro.sxststudent.util.Util;
import com.velrotro.velrotroAppInterface.TaskCallback;

import java.util.ArrayList;

public class ResultModel implements IResultModel {
    @Override
    public void getUploadContentDatas(final Context context, int up_id, final GetUploadContentCallback callback) {

        // A negative id is served from the database only, the details argument is passed as null,
        // and no network request is made.
        if(up_id<0){
            TUploadContentHelper tUploadContentHelper = new TUploadContentHelper(context);
            ArrayList<TUploadContent> tUploadContents = tUploadContentHelper.query(up_id);
            callback.getContentList(null,tUploadContents);
            return;
        }
        GetHomeworkDetailsTask getHomeworkDetailsTask  = new GetHomeworkDetailsTask(context, Util.getNetEntity(context), up_id,callback);
        // This TaskCallback only forwards failure, because both success hooks are empty in this
        // class.
        getHomeworkDetailsTask.setCallback(new TaskCallback() {
            @Override
            public void executeSuccess(String caseClass) {

            }

            @Override
            public void executeSuccessUpdate(String caseClass) {

            }

            @Override
            public void executeFailure(String caseClass) {
                callback.executeFailure();
            }
        });
        getHomeworkDetailsTask.executeTask();
    }

}
