/*
 * Fetches chapter statistics for one catalog (cl_id) from the teacher web service and stores them
 * in the local database. executeTask registers getKey() with the TaskHelper singleton, so a second
 * run for the same catalog is skipped until the key is released. The key is released by the
 * success or failure handler, or at once when no base service exists. GetCatalogStatistics builds
 * the request after the network check passes and hands it to InterfaceFunction with this task as
 * the receiver. The reply reaches the handler made by initNetworkOperationResult, which parses it
 * into TCatalogStatistics rows plus one TAchieve and writes both through their helpers.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.MainApplication;
import com.velrotro.sxststudent.db.subject.TAchieveHelper;
import com.velrotro.sxststudent.db.subject.TCatalogStatisticHelper;
import com.velrotro.sxststudent.entity.subject.TAchieve;
import com.velrotro.sxststudent.entity.subject.TCatalogStatistics;
import com.velrotro.sxststudent.parser.GetCatalogStatisticsParser;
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
 * 获取章节统计信息
 */

public class GetCatalogStatisticTask extends BaseTask {
    /**
     * Serves as the service method name, the reply map key, the tag passed to executeFailure and
     * the prefix of getKey.
     */
    public static final String GetCatalogStatistics = "GetCatalogStatistics";
    private TCatalogStatisticHelper catalogStatisticHelper;
    private TAchieveHelper achieveHelper;
    private int myus_id;
    private int cl_id;
    private int us_type;

    /**
     * Caller supplies the user, catalog and user type; tr_id is still read from getZtyParam when
     * the request is built.
     */
    public GetCatalogStatisticTask(NetEntity netEntity, int us_id, int cl_id, int us_type) {
        super(netEntity);
        catalogStatisticHelper = new TCatalogStatisticHelper(netEntity.getContext());
        achieveHelper=new TAchieveHelper(MainApplication.getXHApplication());
        this.myus_id = us_id;
        this.cl_id = cl_id;
        this.us_type = us_type;
        initNetworkOperationResult();
    }

    /**
     * User and catalog come from the shared ZtyParam, with the user id string converted by
     * NumberUtils.toInt, and us_type fixed at 0.
     */
    public GetCatalogStatisticTask(NetEntity netEntity) {
        super(netEntity);
        catalogStatisticHelper = new TCatalogStatisticHelper(netEntity.getContext());
        achieveHelper=new TAchieveHelper(MainApplication.getXHApplication());
        this.myus_id = NumberUtils.toInt(getZtyParam().getUsId());
        this.cl_id = getZtyParam().getXhClId();
        this.us_type =  0;
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult() {
        mNetworkOperationResult = new INetworkOperationResult() {

            @Override
            public boolean OperateSuccess(String methodname, String opetateCode, Map map) {
                boolean flag = true;
                if (map.containsKey(methodname)) {
                    // The parser gets the same user, catalog and tr_id values that were sent in
                    // the request.
                    GetCatalogStatisticsParser getCatalogStatisticsParser = new GetCatalogStatisticsParser(myus_id, cl_id, getZtyParam().getXhTrId());
                    getCatalogStatisticsParser.setContent(methodname, map.get(methodname).toString());
                    ArrayList<TCatalogStatistics> list = getCatalogStatisticsParser.getCatalogStatisticses();
                    boolean success = catalogStatisticHelper.insertOrUpdate(list);
                    if (!success) {
                        flag = false;
                    }
                    // The achieve write is attempted even when the statistics write failed; each
                    // failure only clears flag.
                    TAchieve achieve=getCatalogStatisticsParser.getAchieve();
                    if(!achieveHelper.insertOrUpdate(achieve)){
                        flag = false;
                    }
                    // Fires whenever the reply carried the method entry, whatever flag ended as.
                    if (callback != null)
                        callback.executeSuccessUpdate(methodname);
                }
                if (callback != null)
                    callback.executeSuccess(methodname);
                TaskHelper.getInstance().removeKeys(getKey());
                return flag;
            }

            @Override
            public void OperateFailure(String message) {
                // The failure is reported under the constant method name; the message text is not
                // passed on.
                if (callback != null)
                    callback.executeFailure(GetCatalogStatistics);
                TaskHelper.getInstance().removeKeys(getKey());
            }

        };
    }

    @Override
    public void executeTask() {
        // Skips the run if a task with the same catalog key is already in flight.
        if (!TaskHelper.getInstance().containsKey(getKey())) {
            TaskHelper.getInstance().addKey(getKey());
            GetCatalogStatistics();
        }
    }

    /**
     * Update-id key is built from qc id and catalog; for example, qc id 5 and cl_id 12 give
     * "up_id_GetCatalogStatistics_5_12".
     */
    public String GetCatalogStatisticsKey() {
        return "up_id_GetCatalogStatistics_" + getZtyParam().getXhQcId() + "_" + cl_id;
    }

    public void GetCatalogStatistics() {
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {

            @Override
            public void callback() {
                Map<String, String> map = buildMap();
                upid_key = GetCatalogStatisticsKey();
                // A value of 0 with no sys_in_up_id parameter means each run asks for the full
                // data set.
                upid_value = 0;
                map.put("sys_data_update_functions", "");
                map.put("sys_operate_code", "GetCatalogStatistics_" + getZtyParam().getXhQcId() + "_" + cl_id);
                map.put("myus_id", "" + myus_id);
                map.put("tr_id", "" + getZtyParam().getXhTrId());
                map.put("cl_id", "" + cl_id);
                map.put("us_type", "" + us_type);

                // Lists the reply fields to read back; only the statistics entry is requested.
                ArrayList<String> outList = new ArrayList<>();
                outList.add(GetCatalogStatistics);
                // Without a base service the task fails at once and releases its key, so later
                // runs are not blocked.
                if (netEntity.getBaseService() == null) {
                    if (callback != null)
                        callback.executeFailure(GetCatalogStatistics);
                    TaskHelper.getInstance().removeKeys(getKey());
                } else {
                    InterfaceFunction.getInstance().function(netEntity.getBaseService(), GetCatalogStatisticTask.this, getZtyParam().getURL() + ConstantsUtil.getTeacherWebUrl(), GetCatalogStatistics, "", map, outList, getZtyParam().getProcessxmldatatimeout());
                }
            }
        });
    }

    /**
     * The key includes cl_id, so runs for different catalogs may overlap; for example, cl_id 12
     * gives "GetCatalogStatistics_12".
     */
    @Override
    public String getKey() {
        return GetCatalogStatistics + "_" + cl_id;
    }
}
