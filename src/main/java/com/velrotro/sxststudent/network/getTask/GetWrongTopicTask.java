/*
 * Downloads the wrong-topic list for the current user and teacher, sending the local table's last
 * time, and stores it through TWrongTopicHelper. The parsed list is written only when isUpdateAll
 * holds: the user has no unuploaded uploads and no temporary topic data exists. In any other case
 * the reply is parsed and then dropped. executeSuccess fires either way. A TaskHelper key allows
 * one request at a time and is released on success, on failure or when no base service exists.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.extra.TTempTopicHelper;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.db.subject.TWrongTopicHelper;
import com.velrotro.sxststudent.entity.subject.TWrongTopic;
import com.velrotro.sxststudent.parser.GetWrongTopicParser;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.util.NumberUtils;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * GetWrongTopic
 * 获取错题内容列表
 *
 */
public class GetWrongTopicTask extends BaseTask {
    public static final String GetWrongTopic = "GetWrongTopic";

    private TWrongTopicHelper wrongTopicHelper;// 错题表辅助类

    public GetWrongTopicTask(NetEntity netEntity) {
        super(netEntity);
        wrongTopicHelper = new TWrongTopicHelper(mContext);
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult() {
        mNetworkOperationResult = new INetworkOperationResult() {
            @Override
            public boolean OperateSuccess(String key, String value, Map labels) {
                boolean result = true;
                // A null or empty reply skips parsing and storing, and true is returned.
                if ((null != labels.get(key)) && (!labels.get(key).toString().equals(""))) {
                    // 解析数据
                    GetWrongTopicParser getWrongTopicParser = new GetWrongTopicParser(getZtyParam().getUsId(), getZtyParam().getXhTrId());
                    getWrongTopicParser.setContent(key, labels.get(key).toString());
                    ArrayList<TWrongTopic> wrongTopics = getWrongTopicParser.getWrongTopics();

                    // The check runs after parsing; when false the list is dropped,
                    // executeSuccessUpdate is skipped and result stays true.
                    boolean isUpdateAll = isUpdateAll();
                    if (isUpdateAll) {
                        // 插表
                        result = wrongTopicHelper.insertOrUpdate(wrongTopics);
                        if (null != callback) {
                            callback.executeSuccessUpdate(key);
                        }
                    }
                }

                // executeSuccess fires whether or not anything was stored.
                if (null != callback) {
                    callback.executeSuccess(key);
                }

                // Releasing the key lets a later executeTask send again.
                TaskHelper.getInstance().removeKeys(getKey());
                return result;
            }

            @Override
            public void OperateFailure(String e) {
                if (null != callback) {
                    callback.executeFailure(GetWrongTopic);
                }

                // Failure also releases the key so a retry can run.
                TaskHelper.getInstance().removeKeys(getKey());
            }
        };
    }

    /**
     * True only if the unuploaded count is 0 and dataExist is false. Two unuploaded rows give
     * false, and so does 0 unuploaded with temp data present.
     */
    private boolean isUpdateAll() {
        // Both helpers are created on each call from mContext.
        TUploadHelper uploadHelper = new TUploadHelper(mContext);
        int unuploadNum = uploadHelper.getUnuploadNum(NumberUtils.toInt(getZtyParam().getUsId()));
        TTempTopicHelper rightTopicHelper = new TTempTopicHelper(mContext);
        boolean rightExist = rightTopicHelper.dataExist();
        return unuploadNum == 0 && !rightExist;
    }

    @Override
    public void executeTask() {
        // Does nothing while an earlier request holds the shared key.
        if (!TaskHelper.getInstance().containsKey(getKey())) {
            TaskHelper.getInstance().addKey(getKey());
            GetWrongTopic();
        }
    }

    /**
     * With XhQcId 7 this gives "up_id_GetWrongTopic_7".
     */
    public String GetWrongTopicKey() {
        return "up_id_" + GetWrongTopic + "_" + getZtyParam().getXhQcId();
    }

    //<editor-fold desc="GetWrongTopic 获取错题内容列表">

    /**
     * 获取错题内容列表
     */
    public void GetWrongTopic() {
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
            @Override
            public void callback() {
                Map<String, String> maps = buildMap();
                // 设置当前upid
                upid_key = GetWrongTopicKey();
                upid_value = 0;

                // 设置接口参数
                String last_date = wrongTopicHelper.getLastTime();
                maps.put("last_date", last_date);
                maps.put("tr_id", getZtyParam().getXhTrId());
                // us_type is always sent as "0".
                maps.put("us_type", "0");
                // Only page 1 of up to 1000 rows is requested.
                maps.put("page", "1");
                maps.put("pagesize", "1000");
                // 设置handler参数
                ArrayList<String> handlers = new ArrayList<String>();
                handlers.add(GetWrongTopic);
                // No reply will come without a base service, so the key is released here.
                if (null == netEntity.getBaseService()) {
                    if (null != callback)
                        callback.executeFailure(GetWrongTopic);
                    TaskHelper.getInstance().removeKeys(getKey());
                } else {
                    // Uses netEntity's base service and the student web path.
                    InterfaceFunction.getInstance().function(netEntity.getBaseService(), GetWrongTopicTask.this, getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(),
                            GetWrongTopic, "",
                            maps, handlers, getZtyParam().getProcessxmldatatimeout());
                }
            }
        });
    }

    //</editor-fold>

    @Override
    public String getKey() {
        // A fixed key, shared by every instance.
        return GetWrongTopic;
    }
}
