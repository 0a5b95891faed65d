/*
 * Fetches the catalog setting for the current XhTrId and saves the single parsed TCatalogSetting
 * through TCatalogSettingHelper. executeTask takes the GetStuCatalogSetting key in TaskHelper and
 * calls GetStuCatalogSetting with XhTrId. That method builds the request inside
 * openNetworkAndJudge's success callback. The reply handler stores the result and frees the key on
 * success or failure.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.subject.TCatalogSettingHelper;
import com.velrotro.sxststudent.entity.subject.TCatalogSetting;
import com.velrotro.sxststudent.parser.GetStuCatalogSettingParser;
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

public class GetStuCatalogSettingTask extends BaseTask {
	public static final String GetStuCatalogSetting = "GetStuCatalogSetting";
	/**
	 * Created in the constructor; the request reads dataExist from it and the reply is written
	 * through its insertOrUpdateForTask.
	 */
	TCatalogSettingHelper catalogSettingHelper;
	public GetStuCatalogSettingTask(NetEntity netEntity) {
		super(netEntity);
		catalogSettingHelper = new TCatalogSettingHelper(netEntity.getContext());
		initNetworkOperationResult();
	}

	private void initNetworkOperationResult() {
		mNetworkOperationResult = new INetworkOperationResult() {
			@Override
			public boolean OperateSuccess(String key, String oprateCode, Map success_data_dic) {
				// result turns false only when insertOrUpdateForTask reports failure; a reply
				// without the key leaves it true.
				boolean result = true;
				if (success_data_dic.containsKey(key)){
					GetStuCatalogSettingParser getStuCatalogSettingParser = new GetStuCatalogSettingParser();
					getStuCatalogSettingParser.setContent(key, success_data_dic.get(key).toString());
					TCatalogSetting item = getStuCatalogSettingParser.getTCatalogSetting();
					// The parser yields one setting object rather than a list, and it is stored
					// with insertOrUpdateForTask.
					boolean b = catalogSettingHelper.insertOrUpdateForTask(item);
					if (!b) {
						result = false;
					}
					if ( callback != null ){
						callback.executeSuccessUpdate(key);
					}
				}
				if ( callback != null ){
					callback.executeSuccess(key);
				}
				// Removing the key after the callbacks ends the run, so executeTask accepts the
				// next call.
				TaskHelper.getInstance().removeKeys(getKey());
				return result;
			}
			
			@Override
			public void OperateFailure(String err_msg) {
				if ( callback != null ){
					callback.executeFailure(GetStuCatalogSetting);
				}
				TaskHelper.getInstance().removeKeys(getKey());
			}
		};
	}
	@Override
	public void executeTask() {
		if (!TaskHelper.getInstance().containsKey(getKey())) {
			TaskHelper.getInstance().addKey(getKey());
			GetStuCatalogSetting(getZtyParam().getXhTrId());
		}
	}
	public String GetStuCatalogSettingKey(){
		// The key carries both XhQcId and UsId; for example, qc 12 and user 7 give
		// up_id_GetStuCatalogSetting_12_7.
		return "up_id_GetStuCatalogSetting" + "_" + getZtyParam().getXhQcId() + "_" + getZtyParam().getUsId();
	}
	/**
	 * tr_id is final because the anonymous callback below captures it.
	 */
	public void GetStuCatalogSetting(final String tr_id){
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			@Override
			public void callback() {
				Map<String,String> type = buildMap();
				upid_key = GetStuCatalogSettingKey();
				int dataNum = catalogSettingHelper.dataExist();
				// The stored up id for upid_key is sent only when the local table has at least one
				// row; with none, 0 is sent.
				if ( dataNum > 0 )
				{
					upid_value = BaseNetworkHelper.upidHelper.getValue(upid_key);
					type.put("sys_in_up_id", "" + upid_value);
				}
				else
				{			
					type.put("sys_in_up_id", "0");
				}
				type.put("sys_data_update_functions", "");
				// Built from the same parts as the key, for example GetStuCatalogSetting_12_7.
				type.put("sys_operate_code", GetStuCatalogSetting + "_" + getZtyParam().getXhQcId() + "_" + getZtyParam().getUsId());
				type.put("tr_id", tr_id);
				ArrayList<String> arrayList = new ArrayList<String>();
				arrayList.add(GetStuCatalogSetting);
				arrayList.add("sys_out_up_id");
				// With no base service the failure path runs here and the key is released, since
				// the request is never sent.
				if (netEntity.getBaseService() == null){
					if ( callback != null ){
						callback.executeFailure(GetStuCatalogSetting);
					}
					TaskHelper.getInstance().removeKeys(getKey());
				} else {
					InterfaceFunction.getInstance().function(StudentService.getInstance(), GetStuCatalogSettingTask.this, getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), GetStuCatalogSetting, "", type, arrayList, getZtyParam().getProcessxmldatatimeout());
				}
			}
		});
	}
	@Override
	public String getKey() {
		return  GetStuCatalogSetting;
	}
	
}
