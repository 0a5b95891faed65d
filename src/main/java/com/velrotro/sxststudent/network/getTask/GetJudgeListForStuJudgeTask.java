/*
 * Downloads the teacher's judge list for the current XhTrId and mirrors it in the local
 * TJudgeForStuJudge table. executeTask uses TaskHelper with a constant key, so only one request is
 * pending at a time, and every ending path removes that key. After openNetworkAndJudge succeeds,
 * one page of up to 100 rows is requested from the teacher web service. A non-empty reply replaces
 * all stored rows with the parsed ones, while an empty or missing reply deletes all stored rows.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.subject.TJudgeForStuJudgeHelper;
import com.velrotro.sxststudent.entity.subject.TJudgeForStuJudge;
import com.velrotro.sxststudent.parser.GetJudgeForStuJudgeParser;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Map;

/**
 * 取得老师的评论表，全部更新
 */
public class GetJudgeListForStuJudgeTask extends BaseTask {

    /**
     * Field initializers run after the superclass constructor, so the helper gets whatever
     * mContext holds once BaseTask's constructor has finished.
     */
    private TJudgeForStuJudgeHelper judgeForTeaJudgeHelper = new TJudgeForStuJudgeHelper(mContext);

    @Override
    public void executeTask() {
        // A second call while a request is pending returns without sending anything or calling
        // back.
        if (!TaskHelper.getInstance().containsKey(getKey())){
            TaskHelper.getInstance().addKey(getKey());
            GetJudgeForTeaJudge();
        }

    }

    public static final String GetJudgeListForStuJudge = "GetJudgeListForStuJudge";

    public GetJudgeListForStuJudgeTask(NetEntity netEntity) {
        super(netEntity);
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult(){

        setmNetworkOperationResult(new INetworkOperationResult() {
            // The result is false only when deleteAllAndInsertAll fails. The deleteAll on the
            // empty path is not checked, so that path returns true. executeSuccessUpdate fires
            // only in the non-empty case, and executeSuccess fires in both.
            @Override
            public boolean OperateSuccess(String method, String oprateCode, Map maps) {
                boolean b = true;
                //maps 如果不为空
                if (maps.get(method)!=null&&!maps.get(method).toString().equals("")){
                    // The parser gets the same XhTrId that the request sends as tr_id.
                    GetJudgeForStuJudgeParser parser = new GetJudgeForStuJudgeParser(getZtyParam().getXhTrId());
                    parser.setContent(method,maps.get(method).toString());
                    ArrayList<TJudgeForStuJudge> results=parser.getResults();
                    //删掉之前的，然后再插入所有数据
                    b=judgeForTeaJudgeHelper.deleteAllAndInsertAll(results);
                    if (callback!=null){
                        callback.executeSuccessUpdate(method);
                    }

                }else {
                    //maps如果为空,删除所有
                    judgeForTeaJudgeHelper.deleteAll();
                }
                if (callback!=null){
                    callback.executeSuccess(method);
                }
                TaskHelper.getInstance().removeKeys(getKey());
                return b;
            }

            @Override
            public void OperateFailure(String s) {
                if (callback!=null){
                    callback.executeFailure(GetJudgeListForStuJudge);
                }
                TaskHelper.getInstance().removeKeys(getKey());
            }
        });

    }

    @Override
    public String getKey() {
        return GetJudgeListForStuJudge;
    }


    public String GetJudgeForTeaJudgeKey(){
        // For example, an XhQcId of 7 gives "up_id_GetJudgeListForStuJudge_7". The request stores
        // it in upid_key and resets upid_value to 0.
        return "up_id_GetJudgeListForStuJudge_"+getZtyParam().getXhQcId();
    }

    public void GetJudgeForTeaJudge(){

        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
            @Override
            public void callback() {
                Map<String, String> map = buildMap();
                upid_key = GetJudgeForTeaJudgeKey();
                upid_value = 0;
                map.put("tr_id",getZtyParam().getXhTrId());
                map.put("page","1");
                // Only the first page of 100 is requested, so after a non-empty reply the local
                // table holds just what that page returned.
                map.put("pagesize","100");
                LogDevelopmentKit.v("map : "+map.toString());

                ArrayList<String> outParameters = new ArrayList<String>();

                outParameters.add(GetJudgeListForStuJudge);

                /**
                 * 执行interfaceFunction方法
                 */
                if (netEntity.getBaseService()==null){
                    if (callback!=null){
                        callback.executeFailure(GetJudgeListForStuJudge);
                    }
                    // Releasing the key here matters because neither handler method runs when no
                    // request is sent.
                    TaskHelper.getInstance().removeKeys(getKey());
                }else
                    InterfaceFunction.getInstance().function(netEntity.getBaseService(),GetJudgeListForStuJudgeTask.this, getZtyParam().getURL()+ ConstantsUtil.getTeacherWebUrl(), GetJudgeListForStuJudge, "", map, outParameters, getZtyParam().getProcessxmldatatimeout());
            }

        });
    }
}
