/*
 * Contract for loading an upload's content, where results come back through the nested callback
 * and are not returned.
 */
package com.velrotro.sxststudent.activities.comment.model;

import android.content.Context;

import com.velrotro.sxststudent.entity.subject.GetUploadContentList;
import com.velrotro.sxststudent.entity.subject.TUploadContent;

import java.util.ArrayList;

public interface IResultModel {

    void getUploadContentDatas(Context context, int up_id, GetUploadContentCallback mCallback);

    /**
     * A success delivers a details object and a list of stored rows, and either may be null
     * depending on the path taken.
     */
    public interface GetUploadContentCallback{
        void getContentList(GetUploadContentList getUploadContentList, ArrayList<TUploadContent> tUploadContents);

        void executeFailure();
    }

}
