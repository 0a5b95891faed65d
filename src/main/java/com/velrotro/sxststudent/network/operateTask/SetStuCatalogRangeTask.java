/*
 * Saves a student's catalog search range for a textbook on the server and reports the outcome
 * through the inherited callback. executeTask takes the textbook id from getZtyParam and the range
 * string given to the constructor. SetStuCatalogRange builds the parameter map inside
 * openNetworkAndJudge's success callback and passes it to InterfaceFunction with this task as the
 * result receiver. The handler set in the constructor only forwards success or failure.
 */
package com.velrotro.sxststudent.network.operateTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

public class SetStuCatalogRangeTask extends BaseTask {
    public static final String SetStuCatalogRange = "SetStuCatalogRange";
    /**
     * Range string passed through unchanged as the ids parameter, in the format described on
     * SetStuCatalogRange.
     */
    private String ad_ids;

    public SetStuCatalogRangeTask(NetEntity netEntity, String ad_ids) {
        super(netEntity);
        this.ad_ids = ad_ids;
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult() {
        mNetworkOperationResult = new INetworkOperationResult() {

            @Override
            public boolean OperateSuccess(String method, String oprateCode, Map hashMap) {
                if (method.equals("SetStuCatalogRange")) {
                }
                if (callback != null)
                    callback.executeSuccess(method);
                return true;
            }

            @Override
            public void OperateFailure(String message) {
                // Failure is reported under the fixed name, not under the incoming message.
                if (callback != null)
                    callback.executeFailure(SetStuCatalogRange);
            }

        };
    }

    @Override
    public void executeTask() {
        // The textbook id comes from the shared parameters at run time, not from the constructor.
        SetStuCatalogRange(getZtyParam().getXhTrId(), ad_ids);
    }

    /**
     * Builds a per-user key from qc id and us id, e.g. qc 7 and us 3 give
     * up_id_SetStuCatalogRange_7_3; getKey does not use it.
     */
    public String SetStuCatalogRangeKey() {
        return "up_id_SetStuCatalogRange_" + getZtyParam().getXhQcId() + "_" + getZtyParam().getUsId();
    }

    /**
     * @param tr_id 教材id
     * @param ids   章节检索范围：格式：章+节+目录+题型,如果没传就为空;
     *              如果是完整章节就为2,（章）;
     *              如果是完整节就为2+2,（章+节）;
     *              如果是完整目录就为2+2+2,（章+节+目录）;
     *              如果是完整题型就为2+2+2+2,（章+节+目录+题型）;
     *              如果是选择的某个题型就为2+2+2+1=1,2,3;
     *              (个数不固定，逗号分隔，多个范围)
     */
    public void SetStuCatalogRange(final String tr_id, final String ids) {
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
            @Override
            public void callback() {
                Map<String, String> valuelists = buildMap();
                valuelists.put("sys_in_up_id", "");
                valuelists.put("sys_operate_code", "");
                // Asks the server to refresh this user's catalog setting, keyed by qc id and us
                // id, such as GetStuCatalogSetting_7_3.
                String functions = "GetStuCatalogSetting_" + getZtyParam().getXhQcId() + "_" + getZtyParam().getUsId();
                valuelists.put("sys_data_update_functions", functions);

                // Concatenating with an empty string turns a null tr_id into the text null, while
                // ids on the next line is put as it is.
                valuelists.put("tr_id", "" + tr_id);
                valuelists.put("ids", ids);

                ArrayList<String> inInterfaceNames = new ArrayList<String>();
                inInterfaceNames.add("SetStuCatalogRange");
                if (netEntity.getBaseService() == null) {
                    if (callback != null)
                        callback.executeFailure(getKey());
                } else {
                    InterfaceFunction.getInstance().function(StudentService.getInstance(), SetStuCatalogRangeTask.this,
                            getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), "SetStuCatalogRange", "", valuelists, inInterfaceNames, getZtyParam().getProcessxmldatatimeout());
                }
            }
        });
    }

    @Override
    public      String getKey() {
        return SetStuCatalogRange;
    }
}
