/*
 * Provides data access for notices and their replies on top of three local database helpers.
 * Listing for students filters by the ids the student has already uploaded. That id string is
 * queried only for page 0 and kept in hoids, so page 0 must be requested before later pages on the
 * same instance. Each save is an upsert: update when the row exists, else insert, with list saves
 * stopping at the first failure. The static OBJECT lock is shared by every instance and guards
 * reply list saves and temporary reply deletion against each other.
 */
package com.velrotro.sxststudent.controller;

import android.content.Context;

import com.velrotro.sxststudent.db.subject.TCommunicateHelper;
import com.velrotro.sxststudent.db.subject.TCommunicateResponseHelper;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.entity.subject.TCommunicate;
import com.velrotro.sxststudent.entity.subject.TCommunicateResponse;
import com.velrotro.sxststudent.util.LogUtils;

import java.util.ArrayList;

public class CommunicateController {
    private static final Object OBJECT = new Object();

    /**
     * Done-work ids for the student, cached from the page 0 query and reused for later pages.
     */
    private String hoids = "";
    private Context context;
    private TCommunicateHelper communicateHelper;
    private TCommunicateResponseHelper communicateResponseHelper;
    private TUploadHelper uploadHelper;

    public CommunicateController(Context context) {
        this.context = context;
        this.communicateHelper = new TCommunicateHelper(context);
        this.communicateResponseHelper = new TCommunicateResponseHelper(context);
        this.uploadHelper = new TUploadHelper(context);
    }

    /**
     * 学生查询通知列表,进行题目过滤
     *
     * @param usId     学生id
     * @param trId     课本的id
     * @param page     当前页面
     * @param pagesize 一页大小
     * @return
     */
    public ArrayList<TCommunicate> selectAllStuCommunicates(int usId, int trId, int page, int pagesize) {
        // Later pages reuse the cached string so that every page is filtered the same way.
        if (page == 0) {
            this.hoids = this.uploadHelper.queryDoneHoids(usId);
        }
        ArrayList<TCommunicate> communicateList = this.communicateHelper.queryCommunicate(usId, this.hoids, page, pagesize);
        LogUtils.showTime();
        return communicateList;
    }

    /**
     * 教师查询通知列表
     *
     * @param trId
     * @param page
     * @param pagesize
     * @return
     */
    public ArrayList<TCommunicate> selectAllTeaCommunicates(int trId, int page, int pagesize) {
        return this.communicateHelper.selectTeaCommunicate(trId, page, pagesize);
    }

    /**
     * 查找当前通知下的回复
     *
     * @param cmId
     * @param page
     * @param pagesize
     * @return
     */
    public ArrayList<TCommunicateResponse> selectAllCommunicateResponses(int cmId, int page, int pagesize) {
        return this.communicateResponseHelper.selectAllCommunicateResponses(cmId, page, pagesize);
    }

    /**
     * 查询通知
     *
     * @param trId
     * @param hoId
     * @return
     */
    public TCommunicate selectCommunicate(int trId, int hoId) {
        return this.communicateHelper.selectCommunicate(trId, hoId);
    }

    /**
     * 保存通知列表
     *
     * @param list
     * @return
     */
    public boolean saveCommunicateList(ArrayList<TCommunicate> list) {
        boolean b;
        // An empty or null list counts as a failure, not as success.
        if (list == null || list.size() == 0) {
            return false;
        }

        for (int i = 0; i < list.size(); i++) {
            b = saveCommunicate(list.get(i));
            // Stops at the first failed save; nothing here undoes the notices already saved.
            if (!b) {
                return false;
            }
        }
        return true;
    }

    /**
     * 保存通知
     *
     * @param data
     * @return
     */
    public boolean saveCommunicate(TCommunicate data) {
        boolean result;
        if (this.communicateHelper.dataIsExist(data)) {
            // An existing notice updates only its response count, flag, date and delete mark;
            // other fields keep their stored values.
            result = this.communicateHelper.updateResponseNum(data.getCmId(), data.getResponseNum(), data.getFlag(), data.getDate(), data.getIsDelete());
        } else {
            result = this.communicateHelper.insert(data);
        }
        return result;
    }

    /**
     * 保存响应列表，该操作做了同步操作
     *
     * @param list
     * @return
     */
    public boolean saveCommunicateResponseList(ArrayList<TCommunicateResponse> list) {
        boolean b;
        if (list == null || list.size() == 0) {
            return false;
        }

        // Holding the lock across the whole list keeps deleteTempResponseDatas from running while
        // the list is half saved.
        synchronized (OBJECT) {
            for (int i = 0; i < list.size(); i++) {
                b = saveCommunicateResponse(list.get(i));
                if (!b) {
                    // Returning inside the synchronized block releases the lock; replies saved
                    // before the failure remain saved.
                    return false;
                }
            }
            return true;
        }
    }

    /**
     * 保存当前通知的响应
     *
     * @param data
     * @return
     */
    public boolean saveCommunicateResponse(TCommunicateResponse data) {
        boolean result;
        if (this.communicateResponseHelper.dataIsExist(data)) {
            result = this.communicateResponseHelper.update(data);
        } else {
            result = this.communicateResponseHelper.insert(data);
        }
        return result;
    }

    /**
     * 删除通知的临时响应
     *
     * @param cmId
     * @return
     */
    public boolean deleteTempResponseDatas(int cmId) {
        // Uses the same lock as saveCommunicateResponseList, so clearing temporary replies and
        // saving a list never interleave.
        synchronized (OBJECT) {
            return this.communicateResponseHelper.deleteTempDatas(cmId);
        }
    }

    /**
     * 删除通知的回复
     *
     * @param cmId
     */
    public void deleteAllCommunicateResponse(int cmId) {
        this.communicateResponseHelper.deleteAllCommunicateResponse(cmId);
    }

    /**
     * 通知的回复操作，该操作增加通知的回复数量
     *
     * @param data 当前通知的回复
     */
    public void operateCommunicateResponse(TCommunicateResponse data) {
        // Only the reply's cmId is used; the notice's reply count is increased, and the reply
        // itself is not stored here.
        this.communicateHelper.addResponseNum(data.getCmId());
    }

    /**
     * 查询本功能的数量
     *
     * @return
     */
    public int dataNum() {
        // Adds the two helpers' dataExist results for notices and for replies.
        return this.communicateHelper.dataExist() + this.communicateResponseHelper.dataExist();
    }


    /**
     * 获取时间戳
     *
     * @return
     */
    public String getLastTime() {
        return this.communicateHelper.getLastTime();
    }

}
