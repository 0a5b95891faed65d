/*
 * Sends a PK operation, a pk_id with a flag, to the student web endpoint and reports the outcome
 * through the task's callback. The constructor stores both values and installs the result handler.
 * executeTask passes them to OperatePK, which builds the map inside the callback given to
 * openNetworkAndJudge. It then hands the map to InterfaceFunction with this task.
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
 * PK操作
 *
 */
public class OperatePKTask extends BaseTask {
	
	public static final String OperatePK = "OperatePK";
	private int pk_id;
	/**
	 * Sent as the flag parameter; it also decides which success notifications the callback gets.
	 */
	private int flag;

	public OperatePKTask(NetEntity netEntity, int pk_id, int flag) {
		super(netEntity);
		this.pk_id = pk_id;
		this.flag = flag;
		initNetworkOperationResult();
	}

	private void initNetworkOperationResult() {
	    mNetworkOperationResult = new INetworkOperationResult() {
            
            @SuppressWarnings("rawtypes")
            @Override
            public boolean OperateSuccess(String key, String oprateCode, Map updateMaps) {
                if (key.equals(OperatePK)) {
                    
                }
                // With flag 1 the callback gets executeSuccessUpdate first and then
                // executeSuccess; any other flag gets executeSuccess only.
                if (flag == 1 && callback != null) {
                    callback.executeSuccessUpdate(key);
                }
                if (callback != null) {
                    callback.executeSuccess(key);
                }
                return true;
            }
            
            @Override
            public void OperateFailure(String failReason) {
                if (callback != null) {
                    callback.executeFailure(OperatePK);
                }
            }
        };
    }

	@Override
	public void executeTask() {
		OperatePK(pk_id, flag);
	}
	
	@SuppressWarnings("unchecked")
	public void OperatePK(final int pk_id, final int flag){
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			
			@Override
			public void callback() {
				Map<String, String> map = buildMap();
				map.put("sys_in_up_id", "");
				map.put("sys_operate_code", "");
				// The update function is GetPKHistory_<XhQcId>, e.g. GetPKHistory_5.
				String sys_data_update_functions = "GetPKHistory_" + getZtyParam().getXhQcId();
				map.put("sys_data_update_functions", sys_data_update_functions);
				map.put("pk_id", pk_id + "");
				map.put("flag", flag + "");
				
				ArrayList<String> keys = new ArrayList<String>();
				// The key sent is the bare OperatePK, while getKey appends pk_id.
				keys.add(OperatePK);
				if (netEntity.getBaseService() == null) {
					if (callback != null) {
						callback.executeFailure(OperatePK);
					}
				} else {
					InterfaceFunction.getInstance().function(StudentService.getInstance(), OperatePKTask.this,
							getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(),
							OperatePK, "", map, keys, getZtyParam().getProcessxmldatatimeout());
				}
			}
		});
	}

	@Override
	public String getKey() {
		// Unlike the key list and the failure key, this value includes the id: pk_id 12 gives
		// OperatePK12, so PK tasks with different ids have different keys.
		return OperatePK + pk_id;
	}
}
