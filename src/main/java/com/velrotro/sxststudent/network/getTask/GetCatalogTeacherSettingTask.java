/*
 * Fetches the teacher's chapter setting for the current class from the student web service and
 * saves its cs_ad_ids with PreferenceUtil.updateTeacherChapter. executeTask guards the run with a
 * fixed TaskHelper key. GetTeacherLearningTime sends the request, and the handler built by
 * initNetworkOperationResult parses the reply and releases the key.
 */
package com.velrotro.sxststudent.network.getTask;

import android.util.Log;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.entity.subject.TGetCatalogTeacherSetting;
import com.velrotro.sxststudent.parser.GetCatalogTeacherSettingParser;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

public class GetCatalogTeacherSettingTask extends BaseTask {
    /**
     * Serves as the method name, the reply map key, the failure tag and the TaskHelper key.
     */
    public static final String GetCatalogTeacherSetting = "GetCatalogTeacherSetting";

    public GetCatalogTeacherSettingTask(NetEntity netEntity) {
        super(netEntity);
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult() {
        mNetworkOperationResult = new INetworkOperationResult() {

            @ Override
            public boolean OperateSuccess(String methodname, String opetateCode, Map map) {
                // Nothing below clears flag, so every reply returns true; whether storage worked
                // shows only through executeSuccessUpdate.
                boolean flag = true;
                Log.d("GetSettingTask", methodname);
                // A null or empty entry skips parsing, but executeSuccess is still reported and
                // the key released.
                if (map.get(methodname) != null && !map.get(methodname).toString().equals("")) {
                    GetCatalogTeacherSettingParser getCatalogTeacherSettingParser = new GetCatalogTeacherSettingParser();
                    getCatalogTeacherSettingParser.setContent(methodname, map.get(methodname).toString());
                    TGetCatalogTeacherSetting getCatalogTeacherSetting = getCatalogTeacherSettingParser.getCatalogTeacherSetting();
                    if (getCatalogTeacherSetting != null) {
                        // executeSuccessUpdate fires only when the preference update reports true
                        // and a callback is set.
                        boolean updated = PreferenceUtil.updateTeacherChapter(netEntity.getContext(), getCatalogTeacherSetting.getCatalogSetting_cs_ad_ids());
                        if (callback != null && updated)
                            callback.executeSuccessUpdate(methodname);
                    }
                }
                if (callback != null)
                    callback.executeSuccess(methodname);
                TaskHelper.getInstance().removeKeys(getKey());
                return flag;
            }

            @Override
            public void OperateFailure(String message) {
                if (callback != null)
                    callback.executeFailure(GetCatalogTeacherSetting);
                TaskHelper.getInstance().removeKeys(getKey());
            }

        };
    }

    @Override
    public void executeTask() {
        // Because the key is a constant, only one setting request can be in flight at a time,
        // whatever the class.
        if (!TaskHelper.getInstance().containsKey(getKey())) {
            TaskHelper.getInstance().addKey(getKey());
            GetTeacherLearningTime();
        }
    }

    /**
     * Sends the GetCatalogTeacherSetting request for the current class once openNetworkAndJudge
     * reports the network usable.
     */
    private void GetTeacherLearningTime() {
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {

            @ Override
            public void callback() {

                Map<String, String> xhMap = buildMap();
                // The update-id key comes from the method below, not the constant; upid_value 0
                // means no incremental id is used.
                upid_key = GetCatalogTeacherSetting();
                upid_value = 0;
                // tr_id is passed as given, while cl_id and st_cl_id both carry the current class
                // id.
                xhMap.put("tr_id", getZtyParam().getXhTrId());
                xhMap.put("cl_id", getZtyParam().getXhClId() + "");
                xhMap.put("st_cl_id", getZtyParam().getXhClId() + "");

                ArrayList<String> xhOutList = new ArrayList<>();
                xhOutList.add(GetCatalogTeacherSetting);

                // Without a base service the task reports failure and releases the key, so it can
                // be retried.
                if (netEntity.getBaseService() == null) {
                    if (callback != null)
                        callback.executeFailure(GetCatalogTeacherSetting);
                    TaskHelper.getInstance().removeKeys(getKey());
                } else {
                    InterfaceFunction.getInstance().function(netEntity.getBaseService(), GetCatalogTeacherSettingTask.this, getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), GetCatalogTeacherSetting, "", xhMap, xhOutList, getZtyParam().getProcessxmldatatimeout());
                }
            }
        });
    }

    /**
     * Update-id key per qc id; for example, qc id 5 gives "up_id_GetCatalogTeacherSetting_5".
     */
    public String GetCatalogTeacherSetting() {
        return "up_id_GetCatalogTeacherSetting_" + getZtyParam().getXhQcId();
    }

    @ Override
    public String getKey() {
        return GetCatalogTeacherSetting;
    }
}
