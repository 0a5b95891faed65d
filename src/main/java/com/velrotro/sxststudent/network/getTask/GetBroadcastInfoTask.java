/*
 * Pulls broadcasts from the student web URL and stores, through TBroadcastHelper, the items not
 * already present. A TaskHelper key equal to the function name keeps one run at a time:
 * executeTask registers it or returns early, and success, failure and the missing-base-service
 * branch each remove it. Requests are incremental: once any broadcast is stored, the up_id kept in
 * BaseNetworkHelper.upidHelper under GetBroadcastInfoKey() is sent, and sys_out_up_id is named
 * among the results.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.subject.TBroadcastHelper;
import com.velrotro.sxststudent.entity.subject.TBroadcast;
import com.velrotro.sxststudent.parser.GetBroadcastInfoParser;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseNetworkHelper;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

public class GetBroadcastInfoTask extends BaseTask {

    public static final String GetBroadcastInfo = "GetBroadcastInfo";

    private TBroadcastHelper broadcastHelper;

    public GetBroadcastInfoTask(NetEntity netEntity) {
        super(netEntity);

        broadcastHelper = new TBroadcastHelper(netEntity.getContext());
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult(){
        mNetworkOperationResult = new INetworkOperationResult()
        {
            @Override
            public boolean OperateSuccess(String func, String operateCode, Map hashMap)
            {
                boolean re = true;
                // Parses whenever the reply contains func, then inserts only the items the table
                // lacks.
                if(hashMap.containsKey(func)){
                        /*解析数据，将解析数据存储到数据库*/
                    GetBroadcastInfoParser getBroadcastInfoParser =
                            new GetBroadcastInfoParser();
                    getBroadcastInfoParser.setContent(func, hashMap.get(func).toString());
                    ArrayList<TBroadcast> items =
                            getBroadcastInfoParser.getTBroadcasts();
                    boolean bool = broadcastHelper.insertWhenNoExist(items);
                    // A false insert result makes OperateSuccess return false, but listeners still
                    // hear executeSuccessUpdate and executeSuccess.
                    if(!bool){
                        re = false;
                    }
                    if(callback!=null){
                        callback.executeSuccessUpdate(func);
                    }
                }
                if(callback!=null){
                    callback.executeSuccess(func);
                }
                // Releasing the key lets the next executeTask go through.
                TaskHelper.getInstance().removeKeys(getKey());
                return re;
            }

            @Override
            public void OperateFailure(String s)
            {
                if(callback!=null){
                    callback.executeFailure(GetBroadcastInfo);
                }
                TaskHelper.getInstance().removeKeys(getKey());
            }
        };
    }

    @Override
    public void executeTask() {
        // While a run is registered under GetBroadcastInfo, another call returns at once.
        if(TaskHelper.getInstance().containsKey(getKey())){
            return;
        }else{
            TaskHelper.getInstance().addKey(getKey());
        }
        this.GetBroadcastInfo();
    }

    public String GetBroadcastInfoKey(){
        // Gives keys such as up_id_GetBroadcastInfo_7 for qc id 7; the request below reads its
        // starting up_id under this key.
        return "up_id_" + GetBroadcastInfo +"_"+ getZtyParam().getXhQcId();
    }

    /**
     * 获取广播内容
     */
    public void GetBroadcastInfo(){
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack(){

            @Override
            public void callback() {
                //数据库中已有广播时使用记录的up_id，否则从0开始
                Map<String,String> args = buildMap();
                upid_key = GetBroadcastInfoKey();
                // Example: with 3 stored broadcasts and 120 saved under the key, sys_in_up_id is
                // 120. With an empty table it is 0, even if a value is saved.
                int count = broadcastHelper.dataExist();
                if(count > 0){
                    upid_value = BaseNetworkHelper.upidHelper.getValue(upid_key);
                    args.put("sys_in_up_id",upid_value+"");
                }else{
                    args.put("sys_in_up_id",0+"");
                }
                args.put("sys_data_update_functions","");
                // The operate code is the function name plus XhQcId, e.g. GetBroadcastInfo_7.
                args.put("sys_operate_code","GetBroadcastInfo_"+getZtyParam().getXhQcId());
                args.put("page", "1");
                // Each call asks for page 1 with a page size of 10.
                args.put("pagesize", "10");

                ArrayList<String> methodNames = new ArrayList<String>();
                methodNames.add(GetBroadcastInfo);
                // These names go to InterfaceFunction: the function's own result and
                // sys_out_up_id.
                methodNames.add("sys_out_up_id");

                // No base service means nothing is sent. Failure is reported and the key released
                // here, since no reply will reach the handler.
                if(netEntity.getBaseService()==null){
                    if(callback!=null){
                        callback.executeFailure(GetBroadcastInfo);
                    }
                    TaskHelper.getInstance().removeKeys(getKey());
                }else{
                    InterfaceFunction.getInstance().function(netEntity.getBaseService(),GetBroadcastInfoTask.this,getZtyParam().getURL()+ConstantsUtil.getStudentWebUrl(),GetBroadcastInfo,"",args,methodNames,getZtyParam().getProcessxmldatatimeout());
                }

            }
        });
    }


    @Override
    public String getKey() {
        return GetBroadcastInfo;
    }
}
