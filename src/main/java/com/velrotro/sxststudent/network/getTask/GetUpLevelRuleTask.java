/*
 * Fetches the level-up rule and stores it through PreferenceUtil.updateUpLevelRule. executeTask
 * sends at once with no TaskHelper registration, so every call issues its own request and no
 * handler has a key to release. The request carries version "2.0" and an operate code tied to both
 * XhQcId and the user id.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.parser.GetUpLevelRuleParser;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

public class GetUpLevelRuleTask extends BaseTask {

	public final static String GetUpLevelRule = "GetUpLevelRule";		
		
	
	public GetUpLevelRuleTask(NetEntity ne) {
		super(ne);
		initNetworkOperationResult();
	}
	
	
	private void initNetworkOperationResult(){
		
		mNetworkOperationResult = new INetworkOperationResult() {
			
			@Override
			public boolean OperateSuccess(String method, String oprateCode, Map map) {
				
				// A reply without this method's entry leaves the stored rule unchanged but still
				// reaches executeSuccess.
				if(map.containsKey(method)){
					GetUpLevelRuleParser getUpLevelRuleParser = new GetUpLevelRuleParser();
					getUpLevelRuleParser.setContent(method, map.get(method).toString());
					
					PreferenceUtil.updateUpLevelRule(mContext, getUpLevelRuleParser.getUpLevelRule());
					if(callback != null)
					callback.executeSuccessUpdate(method);
				}
				if(callback!=null)
				callback.executeSuccess(method);
				
				// Reports success regardless of whether a rule was parsed or stored.
				return true;				
			}
			
			@Override
			public void OperateFailure(String message) {
				if(callback != null)
					callback.executeFailure(GetUpLevelRule);
			}
		};
	}

	
	
	@Override
	public void executeTask() {
		GetUpLevelRule();
	}
	
	public void GetUpLevelRule(){
		this.openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			
			@Override
			public void callback() {
				Map<String,String> map = GetUpLevelRuleTask.this.buildMap();
				
				GetUpLevelRuleTask.this.upid_key = GetUpLevelRuleKey();
				
					// sys_in_up_id goes out empty rather than as a stored up_id.
					map.put("sys_in_up_id", "");
					map.put("version", "2.0");
					map.put("sys_data_update_functions", "");
					// With XhQcId 7 and UsId 12 the code is "GetUpLevelRule_7_12".
					map.put("sys_operate_code", GetUpLevelRule+"_"+getZtyParam().getXhQcId()+"_"+getZtyParam().getUsId());
					
					ArrayList<String> al = new ArrayList<String>();
					al.add(GetUpLevelRule);
					// The server's "sys_out_up_id" is asked back alongside the rule payload.
					al.add("sys_out_up_id");
					
					// Without a base service only the failure callback runs; nothing is sent.
					if(netEntity.getBaseService() == null){
						if(callback!=null)
						callback.executeFailure(GetUpLevelRule);
					}else{
						InterfaceFunction.getInstance().function(netEntity.getBaseService(), GetUpLevelRuleTask.this, 
								getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), GetUpLevelRule, "", map, al, getZtyParam().getProcessxmldatatimeout());
					}
				
			}
		});
	}
	
	public final String GetUpLevelRuleKey(){
		// Same ids as the operate code with an "up_id_" prefix, e.g. "up_id_GetUpLevelRule_7_12".
		return  "up_id_"+GetUpLevelRule+"_" + getZtyParam().getXhQcId()+"_"+ getZtyParam().getUsId();
	}


	@Override
	public String getKey() {
	
		return GetUpLevelRule;
	}
	
	
}
