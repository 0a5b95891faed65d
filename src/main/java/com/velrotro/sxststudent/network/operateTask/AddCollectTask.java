/*
 * Sends a request that adds a collect record for a tr_id/ho_id pair to the student web endpoint,
 * then relays the outcome to the task's callback. The constructor stores both ids and installs the
 * result handler. executeTask then calls AddCollect. AddCollect builds the parameter map inside
 * the callback given to openNetworkAndJudge and hands it to InterfaceFunction, together with this
 * task and the single key AddCollect. Success reports the key it receives, while the failure paths
 * report the constant AddCollect.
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
 * 收藏
 *
 */
public class AddCollectTask extends BaseTask {
	
	/**
	 * This operation name is used three ways: it is the only entry in the key list sent with the
	 * request, the value getKey returns, and the key reported on failure.
	 */
	public static final String AddCollect = "AddCollect";
	private int tr_id;
	private int ho_id;

	public AddCollectTask(NetEntity netEntity, int tr_id, int ho_id) {
		super(netEntity);
		this.tr_id = tr_id;
		this.ho_id = ho_id;
		// Installed in the constructor so the result handler is already set when executeTask hands
		// this task to InterfaceFunction.
		initNetworkOperationResult();
	}

	private void initNetworkOperationResult() {
	    mNetworkOperationResult = new INetworkOperationResult() {
            
            @SuppressWarnings("rawtypes")
            @Override
            public boolean OperateSuccess(String key, String oprateCode, Map updateMaps) {
                if (key.equals(AddCollect)) {
                    
                }
                // The callback may be null, so each notification is guarded; with no callback the
                // result is dropped.
                if (callback != null) {
                    callback.executeSuccess(key);
                }
                return true;
            }
            
            @Override
            public void OperateFailure(String failReason) {
                if (callback != null) {
                    callback.executeFailure(AddCollect);
                }
            }
        };
    }

	@Override
	public void executeTask() {
		AddCollect(tr_id, ho_id);
	}
	
	@SuppressWarnings("unchecked")
	public void AddCollect(final int tr_id, final int ho_id){
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			
			@Override
			public void callback() {
				Map<String, String> map = buildMap();
				map.put("sys_in_up_id", "");
				map.put("sys_operate_code", "");
				// Built as GetCollectInfo_<XhQcId>_<UsId>; with 3 and 17 it is
				// GetCollectInfo_3_17.
				String sys_data_update_functions = "GetCollectInfo_" + getZtyParam().getXhQcId() + "_" +
						getZtyParam().getUsId();
				map.put("sys_data_update_functions", sys_data_update_functions);
				map.put("ce_tr_id", tr_id + "");
				map.put("ce_ho_id", ho_id + "");
				// Both ids go as decimal strings, and ce_us_type is always 0 here.
				map.put("ce_us_type", 0 + "");
				
				ArrayList<String> keys = new ArrayList<String>();
				keys.add(AddCollect);
				// Without a base service, no request is made and failure is reported at once under
				// AddCollect. The map above is built even in that case.
				if (netEntity.getBaseService() == null) {
					if (callback != null) {
						callback.executeFailure(AddCollect);
					}
				} else {
					InterfaceFunction.getInstance().function(StudentService.getInstance(), AddCollectTask.this,
							getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(),
							AddCollect, "", map, keys, getZtyParam().getProcessxmldatatimeout());
				}
			}
		});
	}

	@Override
	public String getKey() {
		return AddCollect;
	}
}
