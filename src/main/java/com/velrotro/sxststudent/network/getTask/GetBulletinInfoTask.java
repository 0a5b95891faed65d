/*
 * Pulls bulletins for the current XhClId from the student web URL and stores, through
 * TBulletinHelper, the items not already present. executeTask registers the function name as a
 * TaskHelper key, or returns early if it is taken; success, failure and the missing-base-service
 * branch each remove it. Once any bulletin is stored, requests send the up_id kept in
 * BaseNetworkHelper.upidHelper under GetBulletinInfoKey(), which includes both XhQcId and XhClId,
 * and name sys_out_up_id among the results.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.subject.TBulletinHelper;
import com.velrotro.sxststudent.entity.subject.TBulletin;
import com.velrotro.sxststudent.parser.GetBulletinInfoParser;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseNetworkHelper;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

public class GetBulletinInfoTask extends BaseTask {
    public static final String GetBulletinInfo = "GetBulletinInfo";
    private TBulletinHelper bulletinHelper;
    public GetBulletinInfoTask(NetEntity netEntity) {
        super(netEntity);

        bulletinHelper = new TBulletinHelper(netEntity.getContext());
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult(){
        mNetworkOperationResult = new INetworkOperationResult()
        {
            @Override
            public boolean OperateSuccess(String func, String operateCode, Map hashMap)
            {
                boolean re = true;
                // Parses whenever the reply contains func, then inserts only the bulletins the
                // table lacks.
                if(hashMap.containsKey(func)){
                        /*解析数据，将解析数据存储到数据库*/
                    GetBulletinInfoParser getBulletinInfoParser =
                            new GetBulletinInfoParser();
                    getBulletinInfoParser.setContent(func, hashMap.get(func).toString());
                    ArrayList<TBulletin> items =
                            getBulletinInfoParser.getTBulletins();
                    boolean bool = bulletinHelper.insertWhenNoExist(items);
                    // A false insert result makes OperateSuccess return false, while listeners
                    // still get both success calls.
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
                // Releasing the key lets the next executeTask run.
                TaskHelper.getInstance().removeKeys(getKey());
                return re;
            }

            @Override
            public void OperateFailure(String s)
            {
                if(callback!=null){
                    callback.executeFailure(GetBulletinInfo);
                }
                TaskHelper.getInstance().removeKeys(getKey());
            }
        };
    }

    @Override
    public void executeTask() {
        // Only one GetBulletinInfo run at a time passes, whatever the class id, since the key is
        // just the function name.
        if(TaskHelper.getInstance().containsKey(getKey())){
            return;
        }else{
            TaskHelper.getInstance().addKey(getKey());
        }
        // The class id sent as cl_id comes from the shared parameters.
        this.GetBulletinInfo(getZtyParam().getXhClId());
    }

    public String GetBulletinInfoKey(){
        // Gives keys such as up_id_GetBulletinInfo_7_3 for qc id 7 and cl id 3, so each class id
        // keeps its own stored up_id.
        return "up_id_" + GetBulletinInfo +"_"+ getZtyParam().getXhQcId() +"_"+getZtyParam().getXhClId();
    }

    /**
     * 获取公告内容
     */
    public void GetBulletinInfo(int cl_id){
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack(){

            @Override
            public void callback() {
                //数据库中已有公告时使用记录的up_id，否则从0开始
                Map<String,String> args = buildMap();

                upid_key = GetBulletinInfoKey();
                // Example: with 5 stored bulletins and 80 saved under the key, sys_in_up_id is 80;
                // an empty table sends 0.
                int count = bulletinHelper.dataExist();
                if(count > 0){
                    upid_value = BaseNetworkHelper.upidHelper.getValue(upid_key);
                    args.put("sys_in_up_id",upid_value+"");
                }else{
                    args.put("sys_in_up_id",0+"");
                }
                args.put("sys_data_update_functions","");
                // The operate code joins the function name, XhQcId and XhClId, e.g.
                // GetBulletinInfo_7_3.
                args.put("sys_operate_code","GetBulletinInfo_"+getZtyParam().getXhQcId()+"_"+getZtyParam().getXhClId());
                args.put("cl_id",cl_id+"");
                args.put("page", "1");
                // Each call asks for page 1 with a page size of 10.
                args.put("pagesize", "10");

                ArrayList<String> methodNames = new ArrayList<String>();
                methodNames.add(GetBulletinInfo);
                methodNames.add("sys_out_up_id");

                if(netEntity.getBaseService()==null){
                    if(callback!=null){
                        callback.executeFailure(GetBulletinInfo);
                    }
                    // Qualifying with GetBulletinInfoTask.this selects the task's getKey from
                    // inside the anonymous callback. The key must be freed here because no reply
                    // will reach the handler.
                    TaskHelper.getInstance().removeKeys(GetBulletinInfoTask.this.getKey());
                }else{
                    InterfaceFunction.getInstance().function(netEntity.getBaseService(),GetBulletinInfoTask.this,getZtyParam().getURL()+ConstantsUtil.getStudentWebUrl(),GetBulletinInfo,"",args,methodNames,getZtyParam().getProcessxmldatatimeout());
                }

            }
        });
    }


    @Override
    public String getKey() {
        return GetBulletinInfo;
    }
}
