/*
 * Sends a request that saves a communication record for a tr_id/ho_id pair to the teacher web
 * endpoint and relays the result to the task's callback. The constructor stores both ids and
 * installs the handler. executeTask passes them to SaveCommunicate, which builds the map inside
 * the callback given to openNetworkAndJudge. It then hands the map to InterfaceFunction with this
 * task.
 */
package com.velrotro.sxststudent.network.operateTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * 保存交流
 *
 */
public class SaveCommunicateTask extends BaseTask {
	
	public static final String SaveCommunicate = "SaveCommunicate";
	private int tr_id;
	private int ho_id;

	public SaveCommunicateTask(NetEntity netEntity, int tr_id, int ho_id) {
		super(netEntity);
		this.tr_id = tr_id;
		this.ho_id = ho_id;
		initNetworkOperationResult();
	}

	private void initNetworkOperationResult() {
	    mNetworkOperationResult = new INetworkOperationResult() {
            
            @SuppressWarnings("rawtypes")
            @Override
            public boolean OperateSuccess(String key, String oprateCode, Map updateMaps) {
                if (updateMaps.containsKey(key)) {
                    
                }
                // Success reports the received key, while failure always reports SaveCommunicate.
                if (callback != null) {
                    callback.executeSuccess(key);
                }
                return true;
            }
            
            @Override
            public void OperateFailure(String failReason) {
                if (callback != null) {
                    callback.executeFailure(SaveCommunicate);
                }
            }
        };
    }

	@Override
	public void executeTask() {
		SaveCommunicate(tr_id, ho_id);
	}
	
	@SuppressWarnings("unchecked")
	public void SaveCommunicate(final int tr_id, final int ho_id){
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			
			@Override
			public void callback() {
				Map<String, String> map = buildMap();
				map.put("sys_in_up_id", "");
				map.put("sys_operate_code", "");
				// The update function is GetCommunicateList_<XhQcId>, e.g. GetCommunicateList_5.
				String sys_data_update_functions = "GetCommunicateList_" + getZtyParam().getXhQcId();
				map.put("sys_data_update_functions", sys_data_update_functions);
				// tr_id is sent under the name exam_tr_id, ho_id under its own name, and us_type
				// is fixed at 0.
				map.put("exam_tr_id", tr_id + "");
				map.put("ho_id", ho_id + "");
				map.put("us_type", 0 + "");
				
				ArrayList<String> keys = new ArrayList<String>();
				keys.add(SaveCommunicate);
				// No base service means an immediate failure under getKey() and no request.
				if (netEntity.getBaseService() == null) {
					if (callback != null) {
						callback.executeFailure(getKey());
					}
				} else {
				InterfaceFunction.getInstance().function(StudentService.getInstance(), SaveCommunicateTask.this,
						getZtyParam().getURL() + ConstantsUtil.getTeacherWebUrl(),
						SaveCommunicate, "", map, keys, getZtyParam().getProcessxmldatatimeout());
				}
			}
		});
	}

	@Override
	public String getKey() {
		return SaveCommunicate;
	}
}
