/*
 * Fetches communication records for one ho_id from the teacher web URL and saves them through
 * CommunicateController. The constructor stores hoId and installs the result handler. executeTask
 * builds the request inside the callback given to openNetworkAndJudge and hands this task to
 * InterfaceFunction, whose reply reaches OperateSuccess or OperateFailure. Listeners on callback
 * hear executeSuccessUpdate only when a non-empty result came back, executeSuccess on any success,
 * and executeFailure when the reply fails or no base service exists.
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

import java.util.ArrayList;
import java.util.Map;

public class CheckCommunicateExistTask extends BaseTask{

    public static final String CheckCommunicateExist = "CheckCommunicateExist";

    private int hoId;
    private CommunicateController controller;

    public CheckCommunicateExistTask(NetEntity netEntity, int ho_id) {
        super(netEntity);
        controller = new CommunicateController(netEntity.getContext());
        this.hoId = ho_id;
        // Installs the handler at construction, so it is set before executeTask can send anything.
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult(){
        this.setmNetworkOperationResult(new INetworkOperationResult()
        {
            @Override
            public boolean OperateSuccess(String func, String operateCode, Map hashMap)
            {
                boolean re = true;
                // Skips parsing when the reply lacks func or its value equals the empty string;
                // executeSuccess is still sent below.
                if(hashMap.containsKey(func)&&!hashMap.get(func).equals("")){
                    GetCommunicateListParser parser = new GetCommunicateListParser();
                    parser.setContent(func,hashMap.get(func).toString());
                    ArrayList<TCommunicate> results = parser.getResults();
                    /*数据库保存*/
                    boolean issuccess = controller.saveCommunicateList(results);
                    // A failed save makes OperateSuccess return false, yet listeners still get
                    // executeSuccessUpdate and executeSuccess.
                    if(!issuccess){
                        re = false;
                    }
                    if(callback!=null){
                        callback.executeSuccessUpdate(func);
                    }
                }
                if(callback!=null){
                    callback.executeSuccess(func);
                }
                return re;
            }

            @Override
            public void OperateFailure(String s)
            {
                if(callback!=null){
                    callback.executeFailure(CheckCommunicateExist);
                }
            }
        });
    }


    @Override
    public void executeTask() {
        checkCommunicateExist();
    }

    public String CheckCommunicateExistTaskKey(){
        // Builds the up_id key from the function name and XhQcId, e.g.
        // up_id_CheckCommunicateExist_7 for qc id 7.
        return "up_id_" + CheckCommunicateExist +"_"+ getZtyParam().getXhQcId();
    }

    /**
     * 获取操作码
     * @return
     */
    public String getOperateCode(){
        return CheckCommunicateExist+"_"+getZtyParam().getXhQcId();
    }

    /**
     * 查询指定ho_id的交流记录
     */
    public void checkCommunicateExist(){
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack(){

            @Override
            public void callback() {
                Map<String,String> args = buildMap();
                upid_key = CheckCommunicateExistTaskKey();

                // Sends a fixed -1 as sys_in_up_id instead of reading a stored up_id, and asks for
                // page 1 with a page size of 1000.
                args.put("sys_in_up_id",-1+"");
                args.put("sys_data_update_functions","");
                args.put("sys_operate_code",getOperateCode());
                args.put("page","1");
                args.put("pagesize","1000");

                // exam_tr_id comes from the shared parameters; ho_id comes from the constructor.
                args.put("exam_tr_id",getZtyParam().getXhTrId());
                args.put("ho_id",hoId+"");

                ArrayList<String> methodNames = new ArrayList<>();
                // These are the result names handed to InterfaceFunction: the function's own
                // output plus sys_out_up_id.
                methodNames.add(CheckCommunicateExist);
                methodNames.add("sys_out_up_id");

                // With no base service nothing is sent, so failure is reported at once under the
                // function name.
                if(netEntity.getBaseService()==null){
                    if(callback!=null){
                        callback.executeFailure(CheckCommunicateExist);
                    }
                }else{
                    InterfaceFunction.getInstance().function(netEntity.getBaseService(),CheckCommunicateExistTask.this,getZtyParam().getURL()+ ConstantsUtil.getTeacherWebUrl(),CheckCommunicateExist,"",args,methodNames,getZtyParam().getProcessxmldatatimeout());
                }

            }
        });
    }

    @Override
    public String getKey() {
        // Identifies the task by function, XhTrId and hoId, e.g. CheckCommunicateExist_t1_42 for
        // tr id t1 and ho_id 42.
        return CheckCommunicateExist+"_"+getZtyParam().getXhTrId()+"_"+hoId;
    }
}
