/*
 * Fetches one page of student detail records from the student web service and stores them locally
 * through TStudentDetailHelper.insertOrUpdate. executeTask registers the task's key with
 * TaskHelper so that a repeat call is skipped while one is pending. The request is built inside
 * the openNetworkAndJudge callback and sent through InterfaceFunction with this task as the result
 * receiver. The handler set up in the constructors parses the reply, writes the rows, notifies the
 * callback and removes the key. The failure handler and the missing-service branch also remove it,
 * since executeTask would ignore every later call while the key stays.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.parser.GetStudentListInfoParser;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseNetworkHelper;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

public class GetStudentListInfoTask extends BaseTask {

	public static final String GetStudentListInfo = "GetStudentListInfo";
	private TStudentDetailHelper studentDetailHelper;
	/**
	 * Sent as the "page" parameter; stays 1 when the one-argument constructor is used.
	 */
	private int page = 1;
	
	private void initNetworkOperationResult(){
		
		mNetworkOperationResult = new INetworkOperationResult() {
			
			@Override
			public boolean OperateSuccess(String method, String oprateCode, Map map) {
				boolean result = true;
				if(map.containsKey(method)){
					GetStudentListInfoParser getStudentInfoParser = new GetStudentListInfoParser();
					getStudentInfoParser.setContent(method, map.get(method).toString());
					
					ArrayList<TStudentDetail> studentDetail = getStudentInfoParser.getStudentDetails();
					
					boolean updated  = studentDetailHelper.insertOrUpdate(studentDetail);
					if(!updated){
						result = false;
					}	
					if(callback != null){
						callback.executeSuccessUpdate(method);
					}
				}
				if(callback!=null){
					callback.executeSuccess(method);
				}
				// Releasing the key here is what lets executeTask start a new request later.
				TaskHelper.getInstance().removeKeys(getKey());
				
				return result;
			}
			
			@Override
			public void OperateFailure(String message) {
				if(callback != null)
					callback.executeFailure(GetStudentListInfo);
				TaskHelper.getInstance().removeKeys(getKey());
			}
		};
	}
	
	public GetStudentListInfoTask(NetEntity ne) {
		super(ne);
		studentDetailHelper = new TStudentDetailHelper(ne.getContext());
		initNetworkOperationResult();
	}

	public GetStudentListInfoTask(NetEntity ne, int page) {
		super(ne);
		this.page = page;
		studentDetailHelper = new TStudentDetailHelper(ne.getContext());
		initNetworkOperationResult();
	}

	@Override
	public void executeTask() {
		// getKey is a fixed constant that ignores page, so only one student list request of any
		// page can be pending at a time.
		if(!TaskHelper.getInstance().containsKey(getKey())){
			TaskHelper.getInstance().addKey(getKey());
			GetStudentListInfo();			
		}
	}
	
	public String GetStudentListInfoKey(){
		return "up_id_GetStudentListInfo_"+this.getZtyParam().getXhQcId();
	}
	
	public void GetStudentListInfo(){
		this.openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			
			@Override
			public void callback() {
				Map<String, String> map = buildMap();
				
				upid_key = GetStudentListInfoKey();
				int dataNum = studentDetailHelper.dataExist();
				if(page != 1){ 
					map.put("sys_in_up_id", "-1");
				}else {
					if(dataNum > 1){ 
						upid_value = BaseNetworkHelper.upidHelper.getValue(upid_key);
						map.put("sys_in_up_id", ""+upid_value);
					}else {
						map.put("sys_in_up_id", "0");
					}
				}
				upid_value = 0;
				map.put("sys_in_up_id", "0");
				map.put("sys_data_update_functions", ""); 
				// Operate code joins the method name and XhQcId, e.g. "GetStudentListInfo_7" for
				// an id of 7.
				map.put("sys_operate_code", GetStudentListInfo+"_"+getZtyParam().getXhQcId());
				map.put("page", page+"");
				// Up to 1000 rows are asked for per page.
				map.put("pagesize",""+1000);
				
				ArrayList<String> al = new ArrayList<String>();
				// Reply entries to extract: the method's own payload and the server's
				// "sys_out_up_id".
				al.add(GetStudentListInfo);
				al.add("sys_out_up_id");
				
				// With no base service nothing is sent and no result handler will run, so failure
				// is reported and the key released here.
				if(netEntity.getBaseService() == null){
					if(callback!=null)
					callback.executeFailure(GetStudentListInfo);
					TaskHelper.getInstance().removeKeys(getKey());
				}else{
					// The request is handed to the StudentService singleton, not to netEntity's
					// service; the null check above only decides whether to send.
					InterfaceFunction.getInstance().function(StudentService.getInstance(), GetStudentListInfoTask.this, 
							getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), GetStudentListInfo, "", map, al, getZtyParam().getProcessxmldatatimeout());
				}
				
			}
		});
	}

	@Override
	public String getKey() {
		return GetStudentListInfo;
	}

}
