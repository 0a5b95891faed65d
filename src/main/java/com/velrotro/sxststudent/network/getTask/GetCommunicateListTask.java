/*
 * Fetches the discussion list from the teacher web service and stores it locally through
 * CommunicateController. The constructor builds the controller and installs a result handler.
 * executeTask runs GetCommunicateList. Once openNetworkAndJudge reports success, that method sends
 * the teacher id and the time from controller.getLastTime() as last_date. OperateSuccess parses
 * every returned entry, saves the list and then notifies the callback. A missing base service or a
 * network failure ends in executeFailure with the method name instead.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.controller.CommunicateController;
import com.velrotro.sxststudent.entity.subject.TCommunicate;
import com.velrotro.sxststudent.parser.GetCommunicateListParser;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

/**
 * 获取讨论列表接口
 */
public class GetCommunicateListTask extends BaseTask {


    public static final String GetCommunicateList = "GetCommunicateList";

    private CommunicateController controller = null;

    public GetCommunicateListTask(NetEntity netEntity) {
        super(netEntity);
        // The controller is created before the handler is installed, since both OperateSuccess and
        // the request read it.
        controller = new CommunicateController(netEntity.getContext());
        initNetworkOperationResult();

    }

    /*
    初始化网络请求回掉接口
     */
    private void initNetworkOperationResult() {
        setmNetworkOperationResult(new INetworkOperationResult() {
            // Returns false only when saving the parsed list fails, and the callback still gets
            // executeSuccess in that case. If the reply map has no entry under the method name,
            // nothing is parsed or saved, executeSuccessUpdate is skipped, and true is returned.
            @Override
            public boolean OperateSuccess(String method, String oprateCode, Map maps) {
                boolean result = true;
                if (maps.containsKey(method)) {
                    GetCommunicateListParser parser = new GetCommunicateListParser();
                    LogDevelopmentKit.v("method : " + method + ", oprateCode : " + oprateCode + ", map" + maps.toString());
                    // Every key in the reply, not just the method name, is handed to the parser.
                    // Each value must be a non-null String, since the cast or the StringBuffer
                    // constructor throws otherwise.
                    Iterator it = maps.keySet().iterator();
                    while (it.hasNext()) {
                        String aLong = (String) it.next();
                        StringBuffer content = new StringBuffer((String) maps.get(aLong));
                        parser.setContent(aLong, content);
                    }
                    ArrayList<TCommunicate> results = parser.getResults();
                    boolean b = controller.saveCommunicateList(results);
                    if (!b) {
                        result = false;
                    }
                    // executeSuccessUpdate fires only when data arrived, and always before
                    // executeSuccess, which fires on every successful reply.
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
                    callback.executeFailure("GetCommunicateList");
                }
            }
        });
    }

    @Override
    public void executeTask() {
        GetCommunicateList();
    }


    @Override
    public String getKey() {
        return GetCommunicateList;
    }

    /**
     * Builds the update-id key from the XhQcId parameter, e.g. an id of 7 gives
     * "up_id_GetCommunicateList_7".
     */
    public String GetCommunicateListKey() {
        return "up_id_GetCommunicateList_" + getZtyParam().getXhQcId();
    }

    public String getOperateCode() {
        return "GetCommunicateList_" + getZtyParam().getXhQcId();
    }

    public void GetCommunicateList() {
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
            @Override
            public void callback() {
                Map<String, String> map = buildMap();
                // Clears the inherited update-id fields so no value from an earlier request of
                // this instance is carried into this one.
                upid_key = "";
                upid_value = 0;
                // last_date is read from the controller's stored data at send time, not when the
                // task is created.
                String last_date = controller.getLastTime();
                map.put("exam_tr_id", getZtyParam().getXhTrId());
                map.put("last_date", last_date);
                map.put("exam_tr_id", getZtyParam().getXhTrId());
                LogDevelopmentKit.v("map : " + map.toString());

                // The single output parameter shares its name with the method name passed to
                // function below.
                ArrayList<String> outParameters = new ArrayList<String>();
                outParameters.add("GetCommunicateList");

                /**
                 * 执行interfaceFunction方法
                 */
                if (netEntity.getBaseService() == null) {
                    // Without a base service the request is never sent, so the callback is told of
                    // failure here and OperateSuccess is not reached.
                    if (callback != null) {
                        callback.executeFailure("GetCommunicateList");
                    }
                } else
                    InterfaceFunction.getInstance().function(netEntity.getBaseService(), GetCommunicateListTask.this, getZtyParam().getURL() + ConstantsUtil.getTeacherWebUrl(), "GetCommunicateList", "", map, outParameters, getZtyParam().getProcessxmldatatimeout());
            }
        });
    }
}
