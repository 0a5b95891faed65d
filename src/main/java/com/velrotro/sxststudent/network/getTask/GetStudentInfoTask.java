/*
 * Downloads the current student's detail record and stores it, choosing between a full write and a
 * partial write. executeTask holds the GetStudentInfo key in TaskHelper while GetStudentInfo sends
 * the request from openNetworkAndJudge's success callback. buildFunction names the update
 * functions sent with the request. The reply handler parses one TStudentDetail, calls isUpdateAll
 * to pick insertOrUpdate or insertOrUpdatePart, fires the callbacks and frees the key; the failure
 * handler frees the key as well.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.extra.TTempTopicHelper;
import com.velrotro.sxststudent.db.subject.TStudentDetailHelper;
import com.velrotro.sxststudent.db.subject.TUploadHelper;
import com.velrotro.sxststudent.entity.subject.TStudentDetail;
import com.velrotro.sxststudent.parser.GetStudentInfoParser;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.util.NumberUtils;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseNetworkHelper;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

public class GetStudentInfoTask extends BaseTask {
	public static final String GetStudentInfo = "GetStudentInfo";
	private TStudentDetailHelper studentDetailHelper;
	public GetStudentInfoTask(NetEntity netEntity) {
		super(netEntity);
		studentDetailHelper = new TStudentDetailHelper(netEntity.getContext());
		initNetworkOperationResult();
	}
	private void initNetworkOperationResult() {
		mNetworkOperationResult = new INetworkOperationResult() {
			@Override
			public boolean OperateSuccess(String key, String oprateCode, Map success_data_dic) {
				boolean result = true;
				if (success_data_dic.containsKey(key)){
					GetStudentInfoParser getStudentInfoParser = new GetStudentInfoParser();
					getStudentInfoParser.setContent(key, success_data_dic.get(key).toString());
					TStudentDetail studentDetail = getStudentInfoParser.getStudentDetail();
					// A missing detail or a us_id of 0 is rejected: nothing is written and result
					// becomes false, though both success callbacks still run.
					if (studentDetail != null && studentDetail.getUs_id() != 0) {
						boolean isUpdateAll = isUpdateAll();
						// Pending local work selects insertOrUpdatePart; otherwise the whole
						// record is written with insertOrUpdate.
						if (!isUpdateAll) {
							result = studentDetailHelper.insertOrUpdatePart(studentDetail);
						} else {
							result = studentDetailHelper.insertOrUpdate(studentDetail);
						}
					} else {
						result = false;
					}
					// Fired whenever the key was present, even if the record was rejected or the
					// write failed.
					if ( callback != null ){
						callback.executeSuccessUpdate(key);
					}
				}
				if ( callback != null ){
					callback.executeSuccess(key);
				}
				TaskHelper.getInstance().removeKeys(getKey());
				return result;
			}
			
			@Override
			public void OperateFailure(String err_msg) {
				if ( callback != null ){
					callback.executeFailure(GetStudentInfo);
				}
				TaskHelper.getInstance().removeKeys(getKey());
			}
		};
	}
	/**
	 * Returns true only when the current UsId has no un-uploaded items and no temporary topic data
	 * exists. For example, 2 pending uploads give false, and so does any temp topic data.
	 */
	private boolean isUpdateAll() {
		TUploadHelper uploadHelper = new TUploadHelper(mContext);
		// UsId is converted with NumberUtils.toInt before the count lookup.
		int num = uploadHelper.getUnuploadNum(NumberUtils.toInt(getZtyParam().getUsId()));
		TTempTopicHelper tempTopicHelper = new TTempTopicHelper(mContext);
		boolean unfinishTopic = tempTopicHelper.dataExist();
		if (num == 0 && !unfinishTopic){
			return true;
		}
		return false;
	}
	@Override
	public void executeTask() {
		if (!TaskHelper.getInstance().containsKey(getKey())) {
			TaskHelper.getInstance().addKey(getKey());
			GetStudentInfo();
		}
	}
	public String GetStudentInfoKey(){
		// Key format is up_id_GetStudentInfo_<XhQcId>_<UsId>, for example
		// up_id_GetStudentInfo_12_7.
		return "up_id_GetStudentInfo" + "_" + getZtyParam().getXhQcId() + "_" + getZtyParam().getUsId();
	}
	public void GetStudentInfo(){
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			@Override
			public void callback() {
				Map<String,String> type = buildMap();
				upid_key = GetStudentInfoKey();
				int dataNum = studentDetailHelper.dataExist();
				if ( dataNum > 1 )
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
				type.put("sys_data_update_functions", buildFunction());
				type.put("sys_operate_code", GetStudentInfo + "_" + getZtyParam().getXhQcId() + "_" + getZtyParam().getUsId());
				// Appending an empty string sends XhClId as text whatever its type.
				type.put("cl_id", getZtyParam().getXhClId() + "");
				ArrayList<String> arrayList = new ArrayList<String>();
				arrayList.add(GetStudentInfo);
				arrayList.add("sys_out_up_id");
				// Without a base service the request is skipped, failure is reported and the key
				// is released here.
				if (netEntity.getBaseService() == null){
					if ( callback != null ){
						callback.executeFailure(GetStudentInfo);
					}
					TaskHelper.getInstance().removeKeys(getKey());
				} else {
					InterfaceFunction.getInstance().function(StudentService.getInstance(), GetStudentInfoTask.this, getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), GetStudentInfo, "", type, arrayList, getZtyParam().getProcessxmldatatimeout());
				}
			}
		});
	}
	/**
	 * For XhQcId 12 and UsId 7 this returns GetStudentInfo_12_7,GetStudentListInfo_12, a
	 * comma-separated pair that is sent as sys_data_update_functions.
	 */
	private String buildFunction(){
		StringBuilder builder = new StringBuilder();
		builder.append(GetStudentInfo).append("_").append(getZtyParam().getXhQcId()).append("_").append(getZtyParam().getUsId()).append(",")
		.append("GetStudentListInfo").append("_").append(getZtyParam().getXhQcId());
		return builder.toString();
	}
	@Override
	public String getKey() {
		return GetStudentInfo;
	}
	
}
