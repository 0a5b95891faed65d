/*
 * Fetches courseware content for a set of homework ids and writes each result into the local topic
 * data through TTopicHelper. The ids are fixed when the task is built; executeTask guards with a
 * TaskHelper key, then GetCommunicateList builds the request inside the openNetworkAndJudge
 * callback and sends it through InterfaceFunction. The parser returns a SparseArray keyed by
 * homework id, and each entry updates that homework's courseware content. The success handler, the
 * failure handler and the missing-service branch each release the key.
 */
package com.velrotro.sxststudent.network.getTask;

import android.util.SparseArray;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.parser.GetTeacherTopicCoursewareParser;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Map;

public class GetTeacherTopicCoursewareTask extends BaseTask{

    public static final String GetTeacherTopicCourseware = "GetTeacherTopicCourseware";

    private TTopicHelper mTopicHelper;

    /**
     * Sent unchanged as "ho_ids", in whatever form the caller passes.
     */
    private String hoIds;

    private void initNetworkOperationResult(){

        setmNetworkOperationResult(new INetworkOperationResult() {
            @Override
            public boolean OperateSuccess(String method, String oprateCode, Map map) {
                boolean result = true;

                if(map.containsKey(method)){
                    GetTeacherTopicCoursewareParser parser = new GetTeacherTopicCoursewareParser();
                    // Logs the method, operate code and the whole reply map at verbose level.
                    LogDevelopmentKit.v("method : " + method + ", oprateCode : " + oprateCode + ", map" + map.toString());
                    parser.setContent(method, map.get(method).toString());

                    SparseArray<String> results = parser.getResults();

                    // Index-based walk with keyAt visits entries in ascending homework-id order,
                    // as SparseArray keeps its keys sorted.
                    for (int i = 0; i < results.size(); i++){
                        int hoId = results.keyAt(i);
                        String param = results.get(hoId);

                        // Values of length 0 or 1 are stored as an empty string, e.g. a
                        // one-character value becomes "".
                        if(param.length() <= 1) param = "";

                        // The int key goes back to a string because the helper takes the id as
                        // text.
                        mTopicHelper.updateExamTopicHomeworkContentCourseware(String.valueOf(hoId), param);
                    }

                    // executeSuccessUpdate fires only when the reply held this method's entry,
                    // after all rows are written.
                    if(callback != null)
                        callback.executeSuccessUpdate(method);
                }
                if(callback != null)
                    callback.executeSuccess(method);

                TaskHelper.getInstance().removeKeys(getKey());

                return result;
            }

            @Override
            public void OperateFailure(String message) {
                if(callback != null)
                    callback.executeFailure(GetTeacherTopicCourseware);

                TaskHelper.getInstance().removeKeys(getKey());
            }
        });
    }


    public GetTeacherTopicCoursewareTask(NetEntity netEntity, String hoIds) {
        super(netEntity);
        mTopicHelper = TTopicHelper.newInstance();
        this.hoIds = hoIds;
        initNetworkOperationResult();
    }

    @Override
    public void executeTask() {
        // The key is a constant, so a second task with different hoIds is dropped while the first
        // is still pending.
        if(!TaskHelper.getInstance().containsKey(getKey())){
            TaskHelper.getInstance().addKey(getKey());
            GetCommunicateList();
        }
    }

    public String GetCommunicateListKey(){
        return "up_id_"+GetTeacherTopicCourseware+"_"+getZtyParam().getXhQcId();
    }

    public String getOperateCode(){
        return GetTeacherTopicCourseware +"_"+getZtyParam().getXhQcId();
    }

    public void GetCommunicateList(){
        this.openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {

            @Override
            public void callback() {
                Map<String,String> map = GetTeacherTopicCoursewareTask.this.buildMap();

                // No sys_in_up_id is sent for courseware; the up_id key and value are reset to
                // blank and zero.
                GetTeacherTopicCoursewareTask.this.upid_key = "";

                GetTeacherTopicCoursewareTask.this.upid_value = 0;
                map.put("ho_ids", hoIds);
                  map.put("tr_id", getZtyParam().getXhTrId());

                ArrayList<String> al = new ArrayList<String>();
                al.add(GetTeacherTopicCourseware);

                // No base service means nothing is sent; failure is reported and the key freed
                // here because no result handler will run.
                if(netEntity.getBaseService() == null){
                    if(callback!=null)
                        callback.executeFailure(GetTeacherTopicCourseware);

                    TaskHelper.getInstance().removeKeys(getKey());
                }else{
                    InterfaceFunction.getInstance().function(netEntity.getBaseService(), GetTeacherTopicCoursewareTask.this,
                            getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), GetTeacherTopicCourseware, "", map, al, getZtyParam().getProcessxmldatatimeout());
                }
            }
        });
    }

    @Override
    public String getKey() {
        return GetTeacherTopicCourseware;
    }

}
