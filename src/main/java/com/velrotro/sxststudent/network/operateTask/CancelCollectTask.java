/*
 * Sends a request that removes one collect record, identified by ce_id, and passes the result to
 * the task's callback. The constructor stores the id and installs the result handler. executeTask
 * calls CancelCollect, which builds the map inside the callback given to openNetworkAndJudge. The
 * map then goes to InterfaceFunction along with this task and the key list.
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
 * 取消收藏
 *
 */
public class CancelCollectTask extends BaseTask {
	
	/**
	 * The wire name is "DeleteCollect", not the class name. It is the key sent, the getKey value
	 * and the failure key, so callers comparing keys should use this constant rather than the
	 * literal CancelCollect.
	 */
	public static final String CancelCollect = "DeleteCollect";
	private int ce_id;

	public CancelCollectTask(NetEntity netEntity, int ce_id) {
		super(netEntity);
		this.ce_id = ce_id;
		initNetworkOperationResult();
	}

	private void initNetworkOperationResult() {
	    mNetworkOperationResult = new INetworkOperationResult() {
            
            @SuppressWarnings("rawtypes")
            @Override
            public boolean OperateSuccess(String key, String oprateCode, Map updateMaps) {
                if (key.equals(CancelCollect)) {
                    
                }
                if (callback != null) {
                    // Success reports whatever key arrives, while failure always reports the
                    // constant.
                    callback.executeSuccess(key);
                }
                return true;
            }
            
            @Override
            public void OperateFailure(String failReason) {
                if (callback != null) {
                    callback.executeFailure(CancelCollect);
                }
            }
        };
        
    }

	@Override
	public void executeTask() {
		CancelCollect();
	}
	
	@SuppressWarnings("unchecked")
	public void CancelCollect(){
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			
			@Override
			public void callback() {
				Map<String, String> map = buildMap();
				map.put("sys_in_up_id", "");
				map.put("sys_operate_code", "");
				// Same update-function string that AddCollectTask sends,
				// GetCollectInfo_<XhQcId>_<UsId>, for example GetCollectInfo_3_17.
				String sys_data_update_functions = "GetCollectInfo_" + getZtyParam().getXhQcId() + "_" + getZtyParam().getUsId();
				map.put("sys_data_update_functions", sys_data_update_functions);
				// Only the record id is sent; no tr_id or ho_id is needed to remove it.
				map.put("ce_id", ce_id + "");
				
				ArrayList<String> keys = new ArrayList<String>();
				keys.add(CancelCollect);
				// A missing base service ends the call with a failure under getKey(), which equals
				// CancelCollect, and nothing is sent.
				if (netEntity.getBaseService() == null) {
					if (callback != null) {
						callback.executeFailure(getKey());
					}
				} else {
					InterfaceFunction.getInstance().function(StudentService.getInstance(), CancelCollectTask.this,
							getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(),
							CancelCollect, "", map, keys, getZtyParam().getProcessxmldatatimeout());
				}
			}
		});
	}

	@Override
	public String getKey() {
		return CancelCollect;
	}
}
