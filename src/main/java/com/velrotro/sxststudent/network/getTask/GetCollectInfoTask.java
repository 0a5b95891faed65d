/*
 * Fetches the user's collect records from the student web service and stores rows not already
 * present through TCollectHelper.insertWhenNoExist. A TaskHelper key keeps one run in flight. The
 * request is incremental when local rows exist, using the stored update id. setIsCanUpdateAlll
 * switches the task to a full refresh: the request asks from 0 and the success handler deletes all
 * local rows before inserting. The reply is read for the collect entry and sys_out_up_id.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.subject.TCollectHelper;
import com.velrotro.sxststudent.entity.subject.TCollect;
import com.velrotro.sxststudent.parser.GetCollectInfoParser;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseNetworkHelper;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * 获取收藏任务
 */
public class GetCollectInfoTask extends BaseTask {
    public static final String GetCollectInfo = "GetCollectInfo";
    private TCollectHelper collectHelper;
    /**
     * Set only by setIsCanUpdateAlll and never reset here, so it stays in force for every later
     * run of this instance.
     */
    private boolean isCanUpdateAll = false;

    public GetCollectInfoTask(NetEntity netEntity) {
        super(netEntity);
        collectHelper = new TCollectHelper(netEntity.getContext());
        initNetworkOperationResult();
    }

    /**
     * Must be called before executeTask to take effect on both the request and the reply.
     */
    public void setIsCanUpdateAlll() {
        isCanUpdateAll = true;
    }

    private void initNetworkOperationResult() {
        mNetworkOperationResult = new INetworkOperationResult() {

            @Override
            public boolean OperateSuccess(String methodname, String opetateCode, Map map) {
                boolean flag = true;
                // flag starts as the deleteAll result and later steps can only clear it; the
                // deletion runs even if the reply lacks the collect entry.
                if (isCanUpdateAll) {
                    flag = collectHelper.deleteAll();
                }
                if (map.containsKey(methodname)) {
                    GetCollectInfoParser getCollectInfoParser = new GetCollectInfoParser();
                    getCollectInfoParser.setContent(methodname, map.get(methodname).toString());
                    ArrayList<TCollect> list = getCollectInfoParser.getTCollects();
                    // insertWhenNoExist adds only rows not already stored; after a full delete
                    // this amounts to replacing the table.
                    boolean success = collectHelper.insertWhenNoExist(list);
                    if (!success) {
                        flag = false;
                    }
                    if (callback != null)
                        callback.executeSuccessUpdate(methodname);
                }
                if (callback != null)
                    callback.executeSuccess(methodname);
                // Released on every reply so the next executeTask can run.
                TaskHelper.getInstance().removeKeys(getKey());
                return flag;
            }

            @Override
            public void OperateFailure(String message) {
                if (callback != null)
                    callback.executeFailure(GetCollectInfo);
                TaskHelper.getInstance().removeKeys(getKey());
            }

        };
    }

    @Override
    public void executeTask() {
        // The key is the constant name, so a second call while one is in flight does nothing.
        if (!TaskHelper.getInstance().containsKey(getKey())) {
            TaskHelper.getInstance().addKey(getKey());
            GetCollectInfo();
        }
    }

    /**
     * Update-id key per qc id and user; for example, qc id 5 and user 7 give
     * "up_id_GetCollectInfo_5_7".
     */
    public String GetCollectInfoKey() {
        return "up_id_GetCollectInfo_" + getZtyParam().getXhQcId() + "_" + getZtyParam().getUsId();
    }

    public void GetCollectInfo() {
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {

            @Override
            public void callback() {
                Map<String, String> map = buildMap();
                upid_key = GetCollectInfoKey();
                // With local rows and no full update pending, the update id stored for this key
                // is sent for an incremental fetch. Otherwise, 0 asks from the start.
                int dataNum = collectHelper.dataExist();
                // For example, with 3 local rows and no full update pending, the stored id is
                // sent; with 0 rows, "0" is sent.
                if (dataNum > 0 && !isCanUpdateAll) {
                    upid_value = BaseNetworkHelper.upidHelper.getValue(upid_key);
                    map.put("sys_in_up_id", "" + upid_value);
                } else {
                    map.put("sys_in_up_id", "0");
                }
                map.put("sys_data_update_functions", "");
                map.put("sys_operate_code", "GetCollectInfo_" + getZtyParam().getXhQcId() + "_" + getZtyParam().getUsId());
                // Asks only for page 1 with up to 1000 rows; no further pages are requested here.
                map.put("page", "1");
                map.put("pagesize", "1000");

                ArrayList<String> outList = new ArrayList<>();
                outList.add(GetCollectInfo);
                // Asks for sys_out_up_id alongside the collect data.
                outList.add("sys_out_up_id");

                // Without a base service the key is released before failure is reported, so later
                // runs are not blocked.
                if (netEntity.getBaseService() == null) {
                    TaskHelper.getInstance().removeKeys(getKey());
                    if (callback != null)
                        callback.executeFailure(GetCollectInfo);
                } else {
                    InterfaceFunction.getInstance().function(netEntity.getBaseService(), GetCollectInfoTask.this, getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), GetCollectInfo, "", map, outList, getZtyParam().getProcessxmldatatimeout());
                }
            }
        });
    }

    @Override
    public String getKey() {
        return GetCollectInfo;
    }
}
