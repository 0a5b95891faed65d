/*
 * Saves and reads a user's upload logs and their sub-topic rows through two table helpers.
 * updateUploadContentHasSubTopic writes both tables under one lock. getUploadContentSubTopicList
 * looks up sub-topic rows by the ids held in an upload row, so that row must be read first, for
 * example with selectUserUploadContentByHoid.
 */
package com.velrotro.sxststudent.controller;

import android.content.Context;

import com.velrotro.sxststudent.db.subject.TUploadContentHelper;
import com.velrotro.sxststudent.db.subject.TUploadContentSubTopicHelper;
import com.velrotro.sxststudent.entity.subject.TUploadContent;
import com.velrotro.sxststudent.entity.subject.TUploadContentSubTopic;

import java.util.ArrayList;

public class UploadController {

    /**
     * Static lock shared by all UploadController instances, so batch saves through any instance
     * run one after another.
     */
    private static final Object OBJECT = new Object();

    private Context context;

    private TUploadContentHelper uploadContentHelper;

    private TUploadContentSubTopicHelper uploadContentSubTopicHelper;


    public UploadController(Context context) {
        this.context = context;
        this.uploadContentHelper = new TUploadContentHelper(context);
        this.uploadContentSubTopicHelper = new TUploadContentSubTopicHelper(context);
    }


    /**
     * 获取当前讲堂上传日志
     *
     * @param usId
     * @param trId
     * @param hoId
     */
    public TUploadContent getUserAnswerByHoid(int usId, int trId, int hoId) {
        TUploadContent result = uploadContentHelper.selectUserAnswerByHoid(usId, trId, hoId);
        return result;
    }


    /**
     * 存入上传日志表 有子题
     *
     * @param uploadContentDbList
     * @param uploadSubContentDbList
     */
    public boolean updateUploadContentHasSubTopic(ArrayList<TUploadContent> uploadContentDbList, ArrayList<TUploadContentSubTopic> uploadSubContentDbList) {
        // Without main upload rows nothing is written, even when sub-topic rows are given.
        if (uploadContentDbList == null || uploadContentDbList.size() == 0) {
            return false;
        }

        synchronized (OBJECT) {
            boolean upIsSave = uploadContentHelper.insertOrUpdate(uploadContentDbList);
            // Sub-topic rows are optional. A null or empty list leaves the result to the main save
            // alone.
            if (uploadSubContentDbList != null && uploadSubContentDbList.size() > 0) {
                //保存上传子题
                boolean suIsSave = uploadContentSubTopicHelper.insertTUploadContentSubTopicList(uploadSubContentDbList);
                if (!suIsSave) {
                    // A failed sub-topic save makes the whole result false, though the main rows
                    // written above stay in place.
                    upIsSave = false;
                }
            }

            return upIsSave;
        }
    }

    /**
     * 获取上传子题日志
     *
     * @param uploadContent
     * @throws Exception
     */
    public ArrayList<TUploadContentSubTopic> getUploadContentSubTopicList(TUploadContent uploadContent) throws Exception {
        // Keys the lookup on the upload, tr and ho ids of the given row. A null row throws here.
        return uploadContentSubTopicHelper.selectUploadContentSubTopic(uploadContent.getUc_up_id(), uploadContent.getUc_tr_id(), uploadContent.getUc_ho_id());
    }

    /**
     * 获取uploadContent
     *
     * @param usId
     * @param trId
     * @param hoId
     */
    public TUploadContent selectUserUploadContentByHoid(int usId, int trId, int hoId) {
        return uploadContentHelper.selectUserUploadContentByHoid(usId, trId, hoId);
    }
}
