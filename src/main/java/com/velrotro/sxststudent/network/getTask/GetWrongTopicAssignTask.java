/*
 * Fetches the wrong-topic assign record for the current XhClId and XhTrId and stores it locally
 * through TWrongTopicAssignHelper. A reply with content is parsed into one TWrongTopicAssign and
 * inserted or updated. A missing or empty reply clears the stored data for that XhClId instead.
 * executeTask admits one request at a time through a TaskHelper key, which every exit path
 * releases: success, failure and a missing base service.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.subject.TWrongTopicAssignHelper;
import com.velrotro.sxststudent.entity.subject.TWrongTopicAssign;
import com.velrotro.sxststudent.parser.GetWrongTopicAssignParser;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * GetWrongTopicAssign
 * 获取学生错题某个内容的讲解视频
 *
 */
public class GetWrongTopicAssignTask extends BaseTask {
    public static final String GetWrongTopicAssign = "GetWrongTopicAssign";

    private TWrongTopicAssignHelper wrongTopicAssignHelper;

    public GetWrongTopicAssignTask(NetEntity netEntity) {
        super(netEntity);
        wrongTopicAssignHelper = new TWrongTopicAssignHelper(mContext);
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult() {
        mNetworkOperationResult = new INetworkOperationResult() {
            @Override
            public boolean OperateSuccess(String key, String value, Map labels) {
                boolean result = true;
                // A null or empty reply both count as no data and take the clearing branch below.
                if ((null != labels.get(key)) && (!labels.get(key).toString().equals(""))) {
                    // 解析数据
                    GetWrongTopicAssignParser getWrongTopicAssignParser = new GetWrongTopicAssignParser();
                    getWrongTopicAssignParser.setContent(key, labels.get(key).toString());
                    // The parser yields a single record, not a list.
                    TWrongTopicAssign wrongTopicAssign = getWrongTopicAssignParser.getWrongTopicAssign();

                    // 插表
                    result = wrongTopicAssignHelper.insertOrUpdate(wrongTopicAssign);
                    if (null != callback) {
                        callback.executeSuccessUpdate(key);
                    }
                } else {
                    // An empty reply clears data for the current XhClId, the same id sent as
                    // cl_id. executeSuccessUpdate is not called and true is returned.
                    wrongTopicAssignHelper.updateToEmpty(getZtyParam().getXhClId());
                }

                // executeSuccess fires after either branch.
                if (null != callback) {
                    callback.executeSuccess(key);
                }

                // Releasing the key lets a later executeTask send a new request.
                TaskHelper.getInstance().removeKeys(getKey());
                return result;
            }

            @Override
            public void OperateFailure(String e) {
                // Failure reports the operation name, not the error text e.g.
                if (null != callback) {
                    callback.executeFailure(GetWrongTopicAssign);
                }

                // Failure also releases the key, so the task can run again.
                TaskHelper.getInstance().removeKeys(getKey());
            }
        };
    }

    @Override
    public void executeTask() {
        // Returns without sending while an earlier request holds the shared key.
        if (!TaskHelper.getInstance().containsKey(getKey())) {
            TaskHelper.getInstance().addKey(getKey());
            GetWrongTopicAssign();
        }
    }

    /**
     * With XhQcId 7 this gives "up_id_GetWrongTopicAssign_7".
     */
    public String GetWrongTopicAssignKey() {
        return "up_id_" + GetWrongTopicAssign + "_" + getZtyParam().getXhQcId();
    }

    //<editor-fold desc="GetWrongTopicAssign 获取学生错题某个内容的讲解视频">

    /**
     * 获取学生错题某个内容的讲解视频
     */
    private void GetWrongTopicAssign() {
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
            @Override
            public void callback() {
                // Runs only once openNetworkAndJudge invokes the success callback.
                Map<String, String> maps = buildMap();
                // 设置当前upid
                upid_key = GetWrongTopicAssignKey();
                upid_value = 0;

                // 设置接口参数
                maps.put("tr_id", getZtyParam().getXhTrId());
                // cl_id is XhClId as a string, and the same id is cleared by updateToEmpty on an
                // empty reply.
                maps.put("cl_id", "" + getZtyParam().getXhClId());
                // 设置handler参数
                ArrayList<String> handlers = new ArrayList<String>();
                handlers.add(GetWrongTopicAssign);
                // No request is sent without a base service, so the key is released here.
                if (null == netEntity.getBaseService()) {
                    if (null != callback)
                        callback.executeFailure(GetWrongTopicAssign);
                    TaskHelper.getInstance().removeKeys(getKey());
                } else {
                    // Unlike the upload tasks, this passes netEntity's own base service to
                    // InterfaceFunction and targets the teacher web path.
                    InterfaceFunction.getInstance().function(netEntity.getBaseService(), GetWrongTopicAssignTask.this, getZtyParam().getURL() + ConstantsUtil.getTeacherWebUrl(),
                            GetWrongTopicAssign, "",
                            maps, handlers, getZtyParam().getProcessxmldatatimeout());
                }
            }
        });
    }

    //</editor-fold>

    @Override
    public String getKey() {
        // A fixed key, so all instances share one TaskHelper slot.
        return GetWrongTopicAssign;
    }
}
