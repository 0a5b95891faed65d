/*
 * Sends a like or unlike for another student and reports the outcome through the inherited
 * callback. One constructor fixes the change at 1, and the other takes it explicitly; executeTask
 * always sends us_type 0. UpdateStudentLikeNum fills the parameter map inside
 * openNetworkAndJudge's success callback and passes it to InterfaceFunction with this task as the
 * result receiver, whose handler forwards success or failure.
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

public class UpdateStudentLikeNumTask extends BaseTask {
    public static final String UpdateStudentLikeNum = "UpdateStudentLikeNum";
    private int dest_us_id;
    /**
     * Change in like count, sent as delta_num; the doc on UpdateStudentLikeNum gives 1 to like and
     * -1 to undo.
     */
    private int delta_num;

    public UpdateStudentLikeNumTask(NetEntity netEntity, int dest_us_id) {
        super(netEntity);
        this.dest_us_id = dest_us_id;
        this.delta_num = 1;
        initNetworkOperationResult();
    }

    public UpdateStudentLikeNumTask(NetEntity netEntity, int dest_us_id, int delta_num) {
        super(netEntity);
        this.dest_us_id = dest_us_id;
        this.delta_num = delta_num;
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult() {
        mNetworkOperationResult = new INetworkOperationResult() {

            @Override
            public boolean OperateSuccess(String method, String oprateCode, Map hashMap) {
                if (method.equals("UpdateStudentLikeNum")) {
                }
                if (callback != null)
                    callback.executeSuccess(method);
                return true;
            }

            @Override
            public void OperateFailure(String message) {
                if (callback != null)
                    callback.executeFailure(UpdateStudentLikeNum);
            }

        };
    }

    @Override
    public void executeTask() {
        // us_type is fixed at 0 here, so only direct calls to UpdateStudentLikeNum can send the
        // other type.
        UpdateStudentLikeNum(dest_us_id, delta_num, 0);
    }

    /**
     * @param dest_us_id 点赞的学生id
     * @param delta_num  1点赞，-1取消赞
     * @param us_type    0点赞，1回赞
     */
    public void UpdateStudentLikeNum(final int dest_us_id, final int delta_num, final int us_type) {
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
            @Override
            public void callback() {
                Map<String, String> valuelists = buildMap();
                valuelists.put("sys_in_up_id", "");
                valuelists.put("sys_operate_code", "");
                //GetStudentInfo	获取学生个人信息
                //GetStudentListInfo	获取同学中列表
                String functions = "GetStudentInfo_" + getZtyParam().getXhQcId() + "_" + dest_us_id +
                        ",GetStudentListInfo_" + getZtyParam().getXhQcId();
                // Two refreshes are requested: the target's info and the classmate list, e.g. qc 7
                // and target 12 give GetStudentInfo_7_12,GetStudentListInfo_7.
                valuelists.put("sys_data_update_functions", functions);

                valuelists.put("dest_us_id", "" + dest_us_id);
                valuelists.put("delta_num", "" + delta_num);
                valuelists.put("us_type", "" + us_type);

                ArrayList<String> inInterfaceNames = new ArrayList<String>();
                inInterfaceNames.add("UpdateStudentLikeNum");
                // Without a base service the failure is reported under the plain name, not under
                // getKey.
                if (netEntity.getBaseService() == null) {
                    if (callback != null)
                        callback.executeFailure(UpdateStudentLikeNum);
                } else {
                    InterfaceFunction.getInstance().function(StudentService.getInstance(), UpdateStudentLikeNumTask.this,
                            getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), "UpdateStudentLikeNum", "", valuelists, inInterfaceNames, getZtyParam().getProcessxmldatatimeout());
                }
            }
        });
    }

    @Override
    public String getKey() {
        // Key joins name, target id and delta with no separator, e.g. target 12 and delta -1 give
        // UpdateStudentLikeNum12-1, so a like and an unlike of one student get different keys.
        return UpdateStudentLikeNum + dest_us_id +delta_num ;
    }
}
