/*
 * Uploads the record of one played game and links the local upload task to the id the server
 * assigns. It extends BaseIntervalTask and exposes identity and payContent. executeTask clears
 * responseStr and calls UploadOneGame, which sends both values plus a long list of data refreshes
 * built by buildFunction, all inside openNetworkAndJudge's success callback. The result handler
 * then reads the server reply: a numeric id finishes the local task and relinks it in both
 * helpers, while any other text is kept in responseStr for the caller.
 */
package com.velrotro.sxststudent.network.operateTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.extra.TUploadOneGameHelper;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.util.NumberUtils;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseIntervalTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

public class UploadOneGameTask extends BaseIntervalTask {

    public static final String UploadOneGame = "UploadOneGame";
    private int up_id;
    private String identity, payContent;
    /**
     * Holds the non-numeric server reply of the last run. It stays empty after a numeric id or
     * before any reply, so read it through getResponseStr after success.
     */
    private String responseStr;

    public String getResponseStr() {
        return responseStr;
    }

    private TUploadHelper uploadHelper;
    private TUploadOneGameHelper uploadOneGameHelper;
    public UploadOneGameTask(NetEntity netEntity, int up_id, String identity, String payContent) {
        super(netEntity);
        this.up_id = up_id;
        this.identity = identity;
        this.payContent = payContent;
        uploadHelper = new TUploadHelper(mContext);
        uploadOneGameHelper = new TUploadOneGameHelper(netEntity.getContext());
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult() {
        mNetworkOperationResult = new INetworkOperationResult() {

            @Override
            public boolean OperateSuccess(String method, String oprateCode, Map hashMap) {
                if (method.equals("UploadOneGame")) {
                    // The reply for this method is read under the UploadOneGame key; its text is
                    // either the new server id or a message.
                    String new_up_id = hashMap.get("UploadOneGame").toString();
                    int i_new_up_id = NumberUtils.toInt(new_up_id, -1);
                    // Only a value other than -1 counts as a server id, e.g. text 345 marks task
                    // up_id finished and rewrites its id to 345 in both helpers.
                    if (i_new_up_id!= -1) {
                        if (uploadHelper != null) {
                            uploadHelper.finishTask(up_id);
                            uploadHelper.updateTaskIdToServerUpId(up_id, new_up_id);
                        }
                        if (uploadOneGameHelper != null){
                            uploadOneGameHelper.updateTaskIdToServerUpId(up_id, new_up_id);
                        }
                    } else {
                        // Any other text is kept for the caller, and the success callback below
                        // still fires.
                        responseStr = new_up_id;
                        // When the text equals this fixed message, the local task with up_id is
                        // deleted.
                        if (responseStr.equals("该局已经上传")) {
                            uploadHelper.deleteTask(up_id);
                        }
                    }
                }

                if (callback != null)
                    callback.executeSuccess(method);
                return true;
            }

            @Override
            public void OperateFailure(String message) {
                if (callback != null)
                    callback.executeFailure(UploadOneGame);
            }

        };
    }

    public String getIdentity() {
        return identity;
    }

    @Override
    public String getPayContent() {
        return payContent;
    }

    @Override
    public void executeTask() {
        // Cleared first so that a reply from an earlier run cannot be mistaken for this one.
        responseStr = "";
        UploadOneGame();
    }

    /**
     * 一盘秒杀记录上传
     */
    public void UploadOneGame() {
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
            @Override
            public void callback() {
                Map<String, String> valuelists = buildMap();
                String functions = buildFunction();
                valuelists.put("sys_in_up_id", "");
                valuelists.put("sys_operate_code", "");
                valuelists.put("sys_data_update_functions", functions);

                valuelists.put("identity", identity);
                valuelists.put("payContent", payContent);

                ArrayList<String> inInterfaceNames = new ArrayList<String>();
                inInterfaceNames.add("UploadOneGame");
                // Without a base service nothing is sent and the failure goes out under getKey.
                if (netEntity.getBaseService() == null) {
                    if (callback != null)
                        callback.executeFailure(getKey());
                } else {
                    InterfaceFunction.getInstance().function(StudentService.getInstance(), UploadOneGameTask.this,
                            getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), "UploadOneGame", "", valuelists, inInterfaceNames, getZtyParam().getProcessxmldatatimeout());
                }
            }
        });
    }


    /**
     * Builds the comma-separated sys_data_update_functions value, each entry a function name
     * joined by underscores to the qc id and, for some entries, the us id or a class id.
     */
    private String buildFunction() {
        StringBuilder function = new StringBuilder();
        //所有的上传操作都要通过 sys_data_update_functions 字段通知服务器推送本次登录用户的所有与学生相关的数据信息的更新
        //GetStudentInfo,	获取学生个人信息
        //GetStudentListInfo,	获取同学中列表
        //GetAchieveList,	获取勋章信息
        //GetPKHistory,	获取对战记录与排行榜
        //GetJudgeList, 获取作业列表与作业答案
        //GetJudgeAndAppealList	获取作业平判列表与申述列表
        //GetBroadcastInfo 获取打擂个数
        //GetCatalogStatistics	获取班级目录统计（教师数据）
        //GetStuCatalogStatistics	获取学生目录统计
        //GetTopicStatistics	获取班级题目错题统计（教师数据）
        //GetCorrectBook	获取错题本
        //GetDoTopicInfo	获取学生答题统计
        //GetUpload,	获取订正，上传,挑错图片列表
        //GetUploadContentByUsidHoid,	有浏览次数的订正，上传模块图片列表根据us_id+ho_id
        //GetUploadContentByHoid,       有浏览次数的订正，上传模块图片列表根据ho_id
        //GetUploadContentByAsid          无浏览次数，上传匹配AS_ID图片，挑错根据AS_ID找上传记录；
        function.append("GetStudentInfo_" + getZtyParam().getXhQcId() + "_" + getZtyParam().getUsId() + ",GetStudentListInfo_" + getZtyParam().getXhQcId());
        function.append(",GetAchieveList_" + getZtyParam().getXhQcId());
        function.append(",GetPKHistory_" + getZtyParam().getXhQcId());
        function.append(",GetJudgeList_" + getZtyParam().getXhQcId());
        function.append(",GetJudgeAndAppealList_" + getZtyParam().getXhQcId());
        function.append(",GetBroadcastInfo_" + getZtyParam().getXhQcId());
        // Adds one GetCatalogStatistics entry per class id, e.g. qc 7 with class ids 10 and 11
        // adds GetCatalogStatistics_7_10,GetCatalogStatistics_7_11, and an empty list adds none.
        for (Integer xhClId : getZtyParam().getXhClIds()) {
            function.append(",GetCatalogStatistics_" + getZtyParam().getXhQcId() + "_" + xhClId);
        }
        function.append(",GetStuCatalogStatistics_" + getZtyParam().getXhQcId() + "_" + getZtyParam().getUsId());
        function.append(",GetTopicStatistics_" + getZtyParam().getXhQcId());
        function.append(",GetCorrectBook_" + getZtyParam().getXhQcId() + "_" + getZtyParam().getUsId()
                + ",GetDoTopicInfo_" + getZtyParam().getXhQcId()
                + ",GetUpload_" + getZtyParam().getXhQcId() + "_" + getZtyParam().getUsId()
                + ",GetUploadContentByUsidHoid_" + getZtyParam().getXhQcId()
                + ",GetUploadContentByHoid_" + getZtyParam().getXhQcId()
                + ",GetUploadContentByAsid_" + getZtyParam().getXhQcId());
            return function.toString();
        }

    @Override
    public String getKey() {
        // Constant key, shared by every instance whatever up_id it uploads.
        return UploadOneGame;
    }
}
