/*
 * Sends one PK challenge against another student and reports the outcome through the inherited
 * callback. The constructor stores the target id and installs the result handler. executeTask
 * forwards to SetPK. SetPK waits for openNetworkAndJudge's success callback, fills a parameter map
 * and hands it to InterfaceFunction with this task as the result receiver, and that handler then
 * reports back.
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

public class SetPkTask extends BaseTask {
    /**
     * Key returned by getKey and used as the failure name, so every instance shares the same key
     * whatever its target id.
     */
    public static final String SetPK = "SetPK";
    private int dest_us_id;

    public SetPkTask(NetEntity netEntity, int dest_us_id) {
        super(netEntity);
        this.dest_us_id = dest_us_id;
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult() {
        // Whatever data arrives, a success just forwards the method name; nothing from the result
        // map is read or stored.
        mNetworkOperationResult = new INetworkOperationResult() {

            @Override
            public boolean OperateSuccess(String method, String oprateCode, Map hashMap) {
                if (method.equals("SetPK")) {
                }
                if (callback != null)
                    callback.executeSuccess(method);
                return true;
            }

            @Override
            public void OperateFailure(String message) {
                // The failure message is dropped and the fixed key is reported instead.
                if (callback != null)
                    callback.executeFailure(SetPK);
            }

        };
    }

    @Override
    public void executeTask() {
        SetPK(dest_us_id);
    }

    /**
     * 设置PK信息
     * @param dest_us_id 挑战的学生id
     */
    public void SetPK(final int dest_us_id){
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
            @Override
            public void callback() {
                Map<String, String> valuelists = buildMap();
                valuelists.put("sys_in_up_id","");
                valuelists.put("sys_operate_code","");
                // Asks the server to refresh the PK history of the current qc id, e.g. an id of 7
                // gives GetPKHistory_7.
                String functions = "GetPKHistory_"+getZtyParam().getXhQcId();
                valuelists.put("sys_data_update_functions", functions);

                valuelists.put("dest_us_id", "" + dest_us_id);

                ArrayList<String> inInterfaceNames = new ArrayList<String>();
                inInterfaceNames.add("SetPK");
                // Without a base service no request is sent and the failure goes out at once under
                // getKey.
                if (netEntity.getBaseService() == null) {
                    if (callback != null)
                        callback.executeFailure(getKey());
                } else {
                    InterfaceFunction.getInstance().function(StudentService.getInstance(), SetPkTask.this,
                            getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), "SetPK", "", valuelists, inInterfaceNames, getZtyParam().getProcessxmldatatimeout());
                }
            }
        });
    }

    @Override
    public String getKey() {
        return SetPK;
    }
}
