/*
 * Fetches assignment records for the current XhTrId and XhClId from the teacher web URL and
 * upserts them through TAssignObjHelper. executeTask uses a TaskHelper key to block overlapping
 * runs: it returns early if getKey() is already registered and otherwise registers it. The success
 * handler, the failure handler and the missing-base-service branch each remove that key again. The
 * request is built in the callback given to openNetworkAndJudge and is answered through
 * mNetworkOperationResult.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.subject.TAssignObjHelper;
import com.velrotro.sxststudent.entity.subject.TAssignObj;
import com.velrotro.sxststudent.parser.GetAssignInfoParser;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

public class GetAssignInfoTask extends BaseTask {
    public static final String GetAssignInfo = "GetAssignInfo";

    private TAssignObjHelper assignObjHelper;

    public GetAssignInfoTask(NetEntity netEntity) {
        super(netEntity);

        assignObjHelper = new TAssignObjHelper(mContext);
        initNetworkOperationResult();
    }

    private void initNetworkOperationResult(){
        mNetworkOperationResult = new INetworkOperationResult()
        {
            @Override
            public boolean OperateSuccess(String func, String operateCode, Map hashMap)
            {
                boolean ret = true;
                // Parses only a non-null, non-empty value under func. The parser gets the same
                // XhTrId and XhClId that the request used.
                if(hashMap.get(func)!=null&&!hashMap.get(func).toString().equals("")){
                    GetAssignInfoParser getAssignInfoParser = new GetAssignInfoParser(getZtyParam().getXhTrId(),getZtyParam().getXhClId());
                    getAssignInfoParser.setContent(func ,hashMap.get(func).toString());
                    ArrayList<TAssignObj> items = getAssignInfoParser.getTAssignObj();
                    //数据入库
                    ret = assignObjHelper.insertOrUpdate(items);
                    if(callback!=null){
                        callback.executeSuccessUpdate(func);
                    }
                }
                if(callback!=null){
                    callback.executeSuccess(func);
                }
                // Releasing the key lets the next executeTask send a new request.
                TaskHelper.getInstance().removeKeys(getKey());
                return ret;
            }

            @Override
            public void OperateFailure(String s)
            {
                if(callback!=null){
                    callback.executeFailure(GetAssignInfo);
                }
                TaskHelper.getInstance().removeKeys(getKey());
            }
        };
    }

    @Override
    public void executeTask() {
        // getKey() is only the function name, so one GetAssignInfo task at a time passes this
        // guard, whatever its ids. A second call while one is pending returns without effect.
        if(TaskHelper.getInstance().containsKey(getKey())){
            return;
        }else{
            TaskHelper.getInstance().addKey(getKey());
        }
        this.GetAssignInfo(getZtyParam().getXhTrId(),getZtyParam().getXhClId());
    }

    public String GetAssignInfoKey(){
        // Builds the up_id key from the function name, XhQcId and XhClId, e.g.
        // up_id_GetAssignInfo_7_3 for qc id 7 and cl id 3.
        return "up_id_" + GetAssignInfo +"_"+ getZtyParam().getXhQcId()+"_"+getZtyParam().getXhClId();
    }

    /**
     * 获取考试安排表中试卷编号、试卷情况等相关信息
     */
    public void GetAssignInfo(String tr_id,int cl_id){
        openNetworkAndJudge(new NetworkHelper.mSuccessCallBack(){

            @Override
            public void callback() {
                Map<String,String> args = buildMap();
                upid_key = GetAssignInfoKey();
                // upid_value is reset to 0. This request sends last_date, the value getLastTime
                // returns from stored records, rather than an up_id.
                upid_value=0;
                String lastTime = assignObjHelper.getLastTime();
                args.put("last_date",lastTime);
                // us_type is fixed at 0, and the ids come from executeTask. Paging asks for page 1
                // with a page size of 1000.
                args.put("us_type","0");
                args.put("exam_tr_id",tr_id);
                args.put("cl_id",cl_id+"");
                args.put("page","1");
                args.put("pagesize","1000");

                ArrayList<String> methodNames = new ArrayList<>();
                methodNames.add(GetAssignInfo);

                if(netEntity.getBaseService()==null){
                    if(callback!=null){
                        callback.executeFailure(GetAssignInfo);
                    }
                    // No reply will reach the handler here, so this branch must release the key
                    // itself or the guard would turn later runs away.
                    TaskHelper.getInstance().removeKeys(getKey());
                }else{
                    InterfaceFunction.getInstance().function(netEntity.getBaseService(),GetAssignInfoTask.this,getZtyParam().getURL()+ConstantsUtil.getTeacherWebUrl(),GetAssignInfo,"",args,methodNames,getZtyParam().getProcessxmldatatimeout());
                }

            }
        });
    }


    @Override
    public String getKey() {
        return GetAssignInfo;
    }
}
