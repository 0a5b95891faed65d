/*
 * Fetches the PK history list for the current XhQcId from the student web service and stores it
 * locally. executeTask claims the GetPKHistory key in TaskHelper, so a second run is skipped while
 * one is pending. GetPKHistory builds the request inside openNetworkAndJudge's success callback
 * and passes this task to InterfaceFunction. The handler set in initNetworkOperationResult parses
 * the reply, writes it through TPKDetailHelper and releases the key on success and on failure.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.subject.TPKDetailHelper;
import com.velrotro.sxststudent.entity.subject.TPKDetail;
import com.velrotro.sxststudent.parser.GetPKHistoryParser;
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

public class GetPKHistoryTask extends BaseTask {
	public static final String GetPKHistory = "GetPKHistory";
	/**
	 * Built from the NetEntity context in the constructor; the reply handler writes parsed rows
	 * through it, and the request reads dataExist from it.
	 */
	private TPKDetailHelper pkDetailHelper;
	public GetPKHistoryTask(NetEntity netEntity) {
		super(netEntity);
		pkDetailHelper = new TPKDetailHelper(netEntity.getContext());
		// Runs in the constructor, so mNetworkOperationResult is set before executeTask can send
		// anything.
		initNetworkOperationResult();
	}
	private void initNetworkOperationResult() {
		mNetworkOperationResult = new INetworkOperationResult() {
			@Override
			public boolean OperateSuccess(String key, String oprateCode, Map success_data_dic) {
				// Stays true when the reply lacks the key, so an absent payload still counts as
				// success; only a failed insertOrUpdate turns it false.
				boolean result = true;
				if (success_data_dic.containsKey(key)){
					GetPKHistoryParser getPkDetailParser = new GetPKHistoryParser();
					getPkDetailParser.setContent(key, success_data_dic.get(key).toString());
					ArrayList<TPKDetail> items = getPkDetailParser.getTpkDetails();
					boolean b = pkDetailHelper.insertOrUpdate(items);
					if (!b) {
						result = false;
					}
					// executeSuccessUpdate fires only when data for the key arrived, while
					// executeSuccess below fires either way.
					if ( callback != null ){
						callback.executeSuccessUpdate(key);
					}
				}
				if ( callback != null ){
					callback.executeSuccess(key);
				}
				// Releasing the key lets the next executeTask call run; without it every later
				// call would be skipped.
				TaskHelper.getInstance().removeKeys(getKey());
				return result;
			}
			
			@Override
			public void OperateFailure(String err_msg) {
				if ( callback != null ){
					callback.executeFailure(GetPKHistory);
				}
				TaskHelper.getInstance().removeKeys(getKey());
			}
		};
	}
	@Override
	public void executeTask() {
		// A key that is still held means an earlier request has not finished, so this call does
		// nothing.
		if (!TaskHelper.getInstance().containsKey(getKey())) {
			TaskHelper.getInstance().addKey(getKey());
			GetPKHistory();
		}
	}
	public String GetPKHistoryKey(){
		// For XhQcId 12 this yields up_id_GetPKHistory_12.
		return "up_id_GetPKHistory" + "_" + getZtyParam().getXhQcId();
	}
	public void GetPKHistory(){
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			@Override
			public void callback() {
				Map<String,String> type = buildMap();
				upid_key = GetPKHistoryKey();
				int dataNum = pkDetailHelper.dataExist();
				
				if ( dataNum > 0 )
				{
					upid_value = BaseNetworkHelper.upidHelper.getValue(upid_key);
					type.put("sys_in_up_id", "" + upid_value);
				}
				else
				{			
					type.put("sys_in_up_id", "0");
				}
				upid_value = 0;
				type.put("sys_in_up_id", "" + 0);
				type.put("sys_data_update_functions", "");
				type.put("sys_operate_code", "GetPKHistory" + "_" + getZtyParam().getXhQcId());
				// Asks for the first page, with up to 1000 rows.
				type.put("page", "1");
				type.put("pagesize", "1000");
				ArrayList<String> arrayList = new ArrayList<String>();
				arrayList.add("GetPKHistory");
				arrayList.add("sys_out_up_id");
				// With no base service the request never goes out, so the failure callback runs
				// and the key is released right here.
				if (netEntity.getBaseService() == null){
					if ( callback != null ){
						callback.executeFailure(GetPKHistory);
					}
					TaskHelper.getInstance().removeKeys(getKey());
				} else {
					InterfaceFunction.getInstance().function(StudentService.getInstance(), GetPKHistoryTask.this, getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), "GetPKHistory", "", type, arrayList, getZtyParam().getProcessxmldatatimeout());
				}
			}
		});
	}
	@Override
	public String getKey() {
		return GetPKHistory;
	}
	
}
