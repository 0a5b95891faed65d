/*
 * Loads the details of one upload, identified by upId, from the student web service, hands them to
 * a caller-supplied callback and stores them through UploadController. executeTask registers the
 * task key with TaskHelper and sends the request only if that key is not already registered.
 * Because getKey is constant, at most one such request is pending at a time, whatever the upId.
 * Success, failure and a missing base service each remove the key so a later run can proceed. The
 * reply is parsed once, giving the list object, its contents and their subtopics.
 */
package com.velrotro.sxststudent.network.getTask;

import android.content.Context;
import android.util.Log;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.activities.comment.model.IResultModel;
import com.velrotro.sxststudent.controller.UploadController;
import com.velrotro.sxststudent.entity.subject.GetUploadContentList;
import com.velrotro.sxststudent.parser.GetUploadContentHasSubtopicParser;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

public class GetHomeworkDetailsTask extends BaseTask {

    @Override
    public void executeTask() {
        // If a request is already registered under the key, this call does nothing and no callback
        // fires.
        if(!TaskHelper.getInstance().containsKey(getKey())){
            TaskHelper.getInstance().addKey(getKey());
            GetTeacherLearningTime();
        }

    }

    public static final String GetHomeworkDetails = "GetHomeworkDetails";
    private UploadController uploadController = null;
    /**
     * mUpId is sent as the "up_id" request parameter.
     */
    private int mUpId = 0;
    private Context mContext= null;

    public GetHomeworkDetailsTask(Context context, NetEntity netEntity, int upId, IResultModel.GetUploadContentCallback getUploadContentCallback) {
        super(netEntity);
        mContext= context;
        mUpId = upId;
        // The controller takes the base service at construction time, so it keeps whatever
        // netEntity returned then.
        uploadController = new UploadController(netEntity.getBaseService());
        initNetworkOperationResult(getUploadContentCallback);
    }

    private void initNetworkOperationResult(final IResultModel.GetUploadContentCallback getUploadContentCallback){

        mNetworkOperationResult = new INetworkOperationResult() {
            // Only a non-null, non-empty value under the method name is parsed; otherwise nothing
            // is stored, the upload callback is not called, and true is returned. On the parsed
            // path the result is whatever updateUploadContentHasSubTopic returns.
            @Override
            public boolean OperateSuccess(String method, String oprateCode, Map maps) {
                boolean b = true;
                Log.d(GetHomeworkDetails,method);
                if (maps.get(method)!=null&&!maps.get(method).toString().equals("")){
                    GetUploadContentHasSubtopicParser parser= new GetUploadContentHasSubtopicParser();
                    parser.setContent(method,maps.get(method).toString());
                    GetUploadContentList uploadContentList=parser.getUploadContentList();
                    // The upload callback receives the parsed data before it is written to the
                    // database, so it gets it even if the update then fails.
                    if (getUploadContentCallback!=null){
                        getUploadContentCallback.getContentList(uploadContentList,parser.getUploadContents());
                    }
                    b=uploadController.updateUploadContentHasSubTopic(parser.getUploadContents(),parser.getUploadContentSubTopics());
                    if (callback!=null){
                        callback.executeSuccessUpdate(method);
                    }
                }
                if (callback!=null){
                    callback.executeSuccess(method);
                }
                // The key is released after the callbacks, on this path as on the failure path.
                TaskHelper.getInstance().removeKeys(getKey());
                return b;
            }

            @Override
            public void OperateFailure(String s) {
                if (callback!=null){
                    callback.executeFailure(GetHomeworkDetails);
                }
                TaskHelper.getInstance().removeKeys(getKey());
            }
        };

    }

    @Override
    public String getKey() {
        return GetHomeworkDetails;
    }

    private void GetTeacherLearningTime(){

        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
            @Override
            public void callback() {
                Map<String, String> map = buildMap();
                // upid_key becomes "up_id_GetHomeworkDetails_" plus XhQcId, e.g. id 7 gives
                // "up_id_GetHomeworkDetails_7", and upid_value is reset to 0.
                upid_key = GetCatalogTeacherSetting();
                upid_value = 0;
                map.put("up_id",mUpId+"");

                ArrayList<String> outParameters = new ArrayList<String>();

                outParameters.add(GetHomeworkDetails);

                /**
                 * 执行interfaceFunction方法
                 */
                if (netEntity.getBaseService() == null) {
                    if (callback != null) {
                        callback.executeFailure(GetHomeworkDetails);
                    }
                    // Releasing the key here keeps a missing service from blocking every later
                    // run, since neither handler method is reached on this path.
                    TaskHelper.getInstance().removeKeys(getKey());
                } else
                    InterfaceFunction.getInstance().function(netEntity.getBaseService(), GetHomeworkDetailsTask.this, getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), GetHomeworkDetails, "", map, outParameters, getZtyParam().getProcessxmldatatimeout());
            }
        });
    }

    public String GetCatalogTeacherSetting(){
        return "up_id_GetHomeworkDetails_"+getZtyParam().getXhQcId();
    }
}
