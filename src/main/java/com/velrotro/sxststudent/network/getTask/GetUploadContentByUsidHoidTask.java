/*
 * Requests one usId/hoId pair's answer content from the server, including each subtopic's result,
 * and stores it locally through UploadController. The constructor saves the three ids, builds the
 * controller from the entity's base service and installs the reply handler. executeTask calls
 * GetUploadContentByHoid, which builds the parameter map only inside openNetworkAndJudge's success
 * callback and passes it to InterfaceFunction with this task as receiver. The server reply comes
 * back through OperateSuccess or OperateFailure, and both report to the shared callback.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.controller.UploadController;
import com.velrotro.sxststudent.parser.GetUploadContentHasSubtopicParser;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * GetUploadContentByUsidHoid
 * 获取某个学生某一次作业的回答内容(包括选择题中的每个小题作答结果，如果没有有子的回答，则只有一份)
 *
 */
public class GetUploadContentByUsidHoidTask extends BaseTask {
    /**
     * One string serves as the request operation name, the first handler key, the key
     * OperateSuccess matches, the failure key and the prefix of getKey.
     */
    public static final String GetUploadContentByUsidHoid = "GetUploadContentByUsidHoid";
    private int hoId, upId, usId;
    private UploadController uploadController;

    public GetUploadContentByUsidHoidTask(NetEntity netEntity, int us_id, int ho_id, int up_id) {
        super(netEntity);
        usId = us_id;
        hoId = ho_id;
        upId = up_id;
        // The controller shares the base service that GetUploadContentByHoid later checks for null
        // before sending.
        uploadController = new UploadController(netEntity.getBaseService());
        // Runs in the constructor so mNetworkOperationResult is set before executeTask can send a
        // request.
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult() {
        mNetworkOperationResult = new INetworkOperationResult() {
            @Override
            public boolean OperateSuccess(String key, String value, Map labels) {
                boolean result = true;

                // Only the reply under this operation's key is parsed and stored; any other key,
                // such as the sys_out_up_id handler, goes straight to executeSuccess and returns
                // true.
                if (key.equals(GetUploadContentByUsidHoid)) {
                    GetUploadContentHasSubtopicParser parser = new GetUploadContentHasSubtopicParser();
                    parser.setContent(key, labels.get(key).toString());

                    // The controller's boolean becomes the return value, but executeSuccessUpdate
                    // is called whether it is true or false.
                    result = uploadController.updateUploadContentHasSubTopic(parser.getUploadContents(), parser.getUploadContentSubTopics());
                    if (null != callback) {
                        callback.executeSuccessUpdate(key);
                    }
                }

                // executeSuccess fires for every delivered key, after executeSuccessUpdate when
                // that ran.
                if (null != callback) {
                    callback.executeSuccess(key);
                }

                return result;
            }

            @Override
            public void OperateFailure(String e) {
                // Failure reports the operation name, not the error text e.
                if (null != callback) {
                    callback.executeFailure(GetUploadContentByUsidHoid);
                }
            }
        };
    }

    @Override
    public void executeTask() {
        GetUploadContentByHoid();
    }

    /**
     * Builds "up_id_", the operation name and XhQcId, e.g. "up_id_GetUploadContentByUsidHoid_7"
     * when XhQcId is 7.
     */
    public String GetUploadContentByHoidKey() {
        return "up_id_" + GetUploadContentByUsidHoid + "_" + getZtyParam().getXhQcId();
    }

    //<editor-fold desc="GetUploadContentByUsidHoid 获取某个学生某一次作业的回答内容">

    /**
     * 获取某个学生某一次作业的回答内容
     */
    public void GetUploadContentByHoid() {
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
            @Override
            public void callback() {
                Map<String, String> maps = buildMap();
                // 统一使用-1的upid
                maps.put("sys_in_up_id", "-1");
                // sys_data_update_functions is sent as an empty string.
                maps.put("sys_data_update_functions", "");
                // 设置操作参数
                String operateCode = GetUploadContentByUsidHoid + "_" + getZtyParam().getXhQcId();
                // With XhQcId 7 the operate code is "GetUploadContentByUsidHoid_7".
                maps.put("sys_operate_code", operateCode);
                // 设置接口参数
                maps.put("ho_id", "" + hoId);
                maps.put("tr_id", getZtyParam().getXhTrId());
                maps.put("dest_us_id", "" + usId);
                // up_id comes from the constructor argument and is sent alongside the fixed
                // sys_in_up_id of -1.
                maps.put("up_id", "" + upId);
                // 设置handler参数
                ArrayList<String> handlers = new ArrayList<String>();
                // Handlers are the operation name, then sys_out_up_id, in that order.
                handlers.add(GetUploadContentByUsidHoid);
                // 输出方法接口参数
                handlers.add("sys_out_up_id");
                // Without a base service no request is sent and only executeFailure is reported.
                if (null == netEntity.getBaseService()) {
                    if (null != callback)
                        callback.executeFailure(GetUploadContentByUsidHoid);

                } else {
                    // Dispatches through the StudentService singleton to the base URL plus the
                    // teacher web path, with the process XML data timeout.
                    InterfaceFunction.getInstance().function(StudentService.getInstance(), GetUploadContentByUsidHoidTask.this, getZtyParam().getURL() + ConstantsUtil.getTeacherWebUrl(),
                            GetUploadContentByUsidHoid, "",
                            maps, handlers, getZtyParam().getProcessxmldatatimeout());
                }
            }
        });
    }

    //</editor-fold>

    @Override
    public String getKey() {
        // Name, usId and hoId are joined with no separator, so usId 12 and hoId 3 give
        // "GetUploadContentByUsidHoid123".
        return GetUploadContentByUsidHoid + usId + hoId;
    }
}
