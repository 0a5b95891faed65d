/*
 * Fetches the replies to one discussion, identified by cmId, and replaces that discussion's stored
 * replies with them. After openNetworkAndJudge succeeds, GetCommunicateResponse sets the update-id
 * key for this user and discussion. It sends a stored update id only when the controller already
 * holds more than one row, and asks for "sys_out_up_id" back along with the replies.
 * OperateSuccess parses the reply, calls deleteTempResponseDatas for cmId, saves the parsed list
 * and notifies the callback. Failures go to executeFailure with the method name.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.controller.CommunicateController;
import com.velrotro.sxststudent.entity.subject.TCommunicateResponse;
import com.velrotro.sxststudent.parser.GetCommunicateResponseParser;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseNetworkHelper;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 获取讨论回复接口
 */
public class GetCommunicateResponseTask extends BaseTask {

    public static final String GetCommunicateResponse = "GetCommunicateResponse";

    private CommunicateController controller = null;

    private int cmId;
    /**
     * page is set to 1 in the constructor and read only by getKey; the request itself always sends
     * page "1".
     */
    private int page;

    public GetCommunicateResponseTask(NetEntity netEntity, int cmId) {
        super(netEntity);
        controller = new CommunicateController(netEntity.getContext());
        this.cmId = cmId;
        page = 1;
        initNetworkOperationResult();

    }

    /*
    初始化网络请求回掉接口
     */
    private void initNetworkOperationResult() {
        setmNetworkOperationResult(new INetworkOperationResult() {
            @Override
            public boolean OperateSuccess(String method, String oprateCode, Map maps) {
                // The delete and the save both run even if the first fails. Either failing makes
                // the result false, though executeSuccess is still called. With no entry under the
                // method name nothing is changed and true is returned.
                boolean result = true;
                if (maps.containsKey(method)) {
                    GetCommunicateResponseParser parser = new GetCommunicateResponseParser();
                    LogDevelopmentKit.v("method : " + method + ", oprateCode : " + oprateCode + ", map" + maps.toString());
                    Iterator it = maps.keySet().iterator();
                    while (it.hasNext()) {
                        String aLong = (String) it.next();
                        StringBuffer content = new StringBuffer((String) maps.get(aLong));
                        parser.setContent(aLong, content);
                    }
                    ArrayList<TCommunicateResponse> results = parser.getResults();

                    // Deletion for cmId comes first, so the parsed list is written only after that
                    // discussion's temp rows have been removed.
                    boolean b = controller.deleteTempResponseDatas(cmId);
                    if (!b) {
                        result = false;
                    }
                    boolean b2 = controller.saveCommunicateResponseList(results);
                    if (!b2) {
                        result = false;
                    }
                    if (callback != null) {
                        callback.executeSuccessUpdate(method);
                    }
                }

                if (callback != null) {
                    callback.executeSuccess(method);
                }
                return result;
            }

            @Override
            public void OperateFailure(String s) {
                if (callback != null) {
                    callback.executeFailure("GetCommunicateResponse");
                }
            }
        });
    }

    @Override
    public void executeTask() {
        GetCommunicateResponse();
    }


    @Override
    public String getKey() {
        // The key includes the discussion and page, e.g. cmId 12 gives
        // "GetCommunicateResponse_12_1", so tasks for different discussions get distinct keys.
        return GetCommunicateResponse+"_"+cmId+"_"+page;
    }

    public String GetCommunicateListKey() {
        // Keyed by user id and discussion, e.g. user id 3 and cmId 12 give
        // "up_id_GetCommunicateResponse_3_12". getOperateCode below uses XhQcId instead of the
        // user id.
        return "up_id_GetCommunicateResponse_" + getZtyParam().getUsId()+"_"+cmId;
    }

    public String getOperateCode() {
        return "GetCommunicateResponse_" + getZtyParam().getXhQcId()+"_"+cmId;
    }

    public void GetCommunicateResponse() {
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
            @Override
            public void callback() {
                Map<String, String> map = buildMap();
                upid_key = GetCommunicateListKey();
                // With dataNum() of 0 or 1 the request sends "0" as sys_in_up_id. Above 1 it sends
                // the value upidHelper holds for upid_key, e.g. a count of 5 and a stored 42 send
                // "42".
                int datanum = controller.dataNum();
                if(datanum>1){
                    upid_value = BaseNetworkHelper.upidHelper.getValue(upid_key);
                    map.put("sys_in_up_id", upid_value+"");
                }else{
                    map.put("sys_in_up_id","0");
                }
                map.put("sys_data_update_functions", "");
                map.put("sys_operate_code",getOperateCode());
                map.put("page","1");
                // A single page of up to 1000 replies is requested, so all replies for cmId must
                // fit in it.
                map.put("pagesize","1000");
                map.put("cr_cm_id",cmId+"");
                LogDevelopmentKit.v("map : " + map.toString());

                ArrayList<String> outParameters = new ArrayList<String>();
                outParameters.add("GetCommunicateResponse");
                //接收服务端返回的最新保存的服务端数据修改时间时定义一个数组列表
                outParameters.add("sys_out_up_id");

                /**
                 * 执行interfaceFunction方法
                 */
                if (netEntity.getBaseService() == null) {
                    // The null check looks at netEntity's base service, but the request below is
                    // sent with StudentService.getInstance() as the service.
                    if (callback != null) {
                        callback.executeFailure("GetCommunicateResponse");
                    }
                } else
                    InterfaceFunction.getInstance().function(StudentService.getInstance(), GetCommunicateResponseTask.this, getZtyParam().getURL() + ConstantsUtil.getTeacherWebUrl(), "GetCommunicateResponse", "", map, outParameters, getZtyParam().getProcessxmldatatimeout());
            }
        });
    }
}
