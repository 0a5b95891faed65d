/*
 * Fetches the teacher's learning-time settings and saves the on/off status, start time and end
 * time through PreferenceUtil. executeTask registers the key with TaskHelper to skip overlapping
 * runs, then the openNetworkAndJudge callback builds a request carrying teacher and class ids and
 * sends it through InterfaceFunction. The result handler parses the reply, writes the three
 * preferences, notifies the callback and releases the key; the failure handler and the
 * missing-service branch release it as well.
 */
package com.velrotro.sxststudent.network.getTask;

import android.util.Log;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.entity.subject.TTeacherLearningTime;
import com.velrotro.sxststudent.parser.GetTeacherLearningTimeParser;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

public class GetTeacherLearningTimeTask extends BaseTask {

	public final static String GetTeacherLearningTime = "GetTeacherLearningTime";	
	
	public GetTeacherLearningTimeTask(NetEntity ne) {
		super(ne);
		initNetworkOperationResult();
	}
	
	private void initNetworkOperationResult(){
		
		mNetworkOperationResult = new INetworkOperationResult() {
			
			@Override
			public boolean OperateSuccess(String method, String oprateCode, Map map) {
				Log.d("GetTeachTimeTask", method);
				
				boolean result = true;
				
				// A null or empty payload skips parsing, so stored preferences keep their previous
				// values while executeSuccess below still fires.
				if(map.get(method) != null && !map.get(method).toString().equals("")){
					GetTeacherLearningTimeParser getTeacherLearningTimeParser = new GetTeacherLearningTimeParser();
					getTeacherLearningTimeParser.setContent(method, map.get(method).toString());
					
					TTeacherLearningTime teacherLearningTime = getTeacherLearningTimeParser.getTeacherLearningTime();
					
					// All three values come from one parsed object and are written one after
					// another, with status first.
					PreferenceUtil.setOpenOrClose(mContext, teacherLearningTime.getLearning_time_status());
					PreferenceUtil.setStartTime(mContext, teacherLearningTime.getLe_learning_stime());
					PreferenceUtil.setEndTime(mContext, teacherLearningTime.getLe_learning_etime());
								
					// executeSuccessUpdate fires only when new values were actually stored.
					if(callback != null)
					callback.executeSuccessUpdate(method);
				}
				if(callback!=null)
				callback.executeSuccess(method);
				TaskHelper.getInstance().removeKeys(getKey());
				return result;				
			}
			
			@Override
			public void OperateFailure(String message) {
				if(callback != null)
					callback.executeFailure(GetTeacherLearningTime);
				TaskHelper.getInstance().removeKeys(getKey());
			}
		};
	}
		

	@Override
	public void executeTask() {
		if(!TaskHelper.getInstance().containsKey(getKey())){
			TaskHelper.getInstance().addKey(getKey());
			GetTeacherLearningTime();		
		}
	}
	
	private void GetTeacherLearningTime(){
		this.openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			
			@Override
			public void callback() {
				Map<String,String> map = GetTeacherLearningTimeTask.this.buildMap();
				
				GetTeacherLearningTimeTask.this.upid_key = GetTeacherLearningTimeKey();
				
				GetTeacherLearningTimeTask.this.upid_value = 0;
				map.put("tr_id", getZtyParam().getXhTrId());
				// The same class id is sent under both "cl_id" and "st_cl_id".
				map.put("cl_id", getZtyParam().getXhClId() + "");
				map.put("st_cl_id", getZtyParam().getXhClId() + "");
				ArrayList<String> al = new ArrayList<String>();
				// Only the method's payload is asked back; unlike the student list request,
				// "sys_out_up_id" is not listed.
				al.add(GetTeacherLearningTime);
				
				// With no base service the request is dropped, failure is reported and the key is
				// freed so a later executeTask can retry.
				if(netEntity.getBaseService() == null){
					if(callback!=null)
					callback.executeFailure(GetTeacherLearningTime);
					TaskHelper.getInstance().removeKeys(getKey());
				}else{
					InterfaceFunction.getInstance().function(netEntity.getBaseService(), GetTeacherLearningTimeTask.this, 
							getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), GetTeacherLearningTime, "", map, al, getZtyParam().getProcessxmldatatimeout());
				}
				
			}
		});
	}
	
	public String GetTeacherLearningTimeKey(){
		// With an XhQcId of 7 this yields "up_id_GetTeacherLearningTime_7".
		return  "up_id_"+GetTeacherLearningTime+"_" + getZtyParam().getXhQcId();
	}

	@Override
	public String getKey() {
		return GetTeacherLearningTime;
	}
		
}
