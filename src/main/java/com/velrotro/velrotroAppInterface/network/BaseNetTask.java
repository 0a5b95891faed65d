/*
 * Runs one request. executeTask first installs a result handler that forwards success or failure
 * to the subclass hooks and to the optional TaskCallback. It then opens the network and, once the
 * checks pass, builds the parameter map with the stored up-id for getKey and sends it through
 * InterfaceFunction. The reply reaches that handler through refreshUIOperation in the parent
 * class.
 */
package com.velrotro.velrotroAppInterface.network;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.TaskCallback;

import java.util.ArrayList;
import java.util.Map;

/**
 * 普通任务类
 */
public abstract class BaseNetTask extends BaseNetworkHelper {

	protected TaskCallback callback;
	protected int executeNum;
	
	public TaskCallback getCallback() {
		return callback;
	}

	public void setCallback(TaskCallback callback) {
		this.callback = callback;
	}

	public int getExecuteNum() {
		return executeNum;
	}

	public void setExecuteNumIncrement() {
		this.executeNum = this.executeNum +1;
	}

	public BaseNetTask(NetEntity netEntity) {
		super(netEntity);
	}

	public void executeTask(){
		// The handler must be set before the request goes out, because both the parent's reply
		// processing and the network-failure paths read mNetworkOperationResult.
		mNetworkOperationResult = new INetworkOperationResult() {
			@Override
			public boolean OperateSuccess(String method, String oprateCode,
					Map map) {
				boolean result = false;
				// NetworkSuccess runs only when the reply map holds an entry under the method
				// name, otherwise the result stays false. executeSuccess fires either way, so a
				// reply without data still reports success to the callback.
				if (map.containsKey(method)) {
					result = NetworkSuccess(map.get(method).toString());
					if(callback != null){
					    callback.executeSuccessUpdate(method);
					}
				}
				if(callback != null){
					callback.executeSuccess(method);
				}
				return result;
			}
			
			@Override
			public void OperateFailure(String failureReason) {
				NetworkFaliure(failureReason);
				if(callback != null){
					callback.executeFailure(getNetFunction());
				}
			}
			
		};
		executeTaskInterfaceFunction();
	}
	
	/**连网方法调用**/
	private void executeTaskInterfaceFunction(){
		openNetworkAndJudge(new mSuccessCallBack() {
			@Override
			public void callback() {
				Map<String, String> params = buildMap();
				// Keeping the key on the instance lets the parent save the returned sys_out_up_id
				// under the same key.
				upid_key = getKey();
				upid_value = upidHelper.getValue(upid_key);
				params.put("sys_in_up_id", ""+upid_value); 
				
				params.putAll(getExtraMap());
				
				ArrayList<String> answers = new ArrayList<String>();
				// The answer list names the fields expected back: the function's own result and
				// sys_out_up_id.
				answers.add(getNetFunction());
				answers.add("sys_out_up_id");
				if (getUrl() != null) {
					netEntity.setUrl(getUrl());
				}
				// Without a service, the callback gets a failure and the request is dropped. This
				// early exit happens only when a callback is set.
				if(netEntity.getBaseService()==null&&callback!=null){
					callback.executeFailure(getNetFunction());
					return;
				}
				InterfaceFunction.getInstance().function(netEntity.getBaseService(),
						BaseNetTask.this, getZtyParam().getURL()+ netEntity.getUrl(),getNetFunction(), "",params, answers,
						getZtyParam().getProcessxmldatatimeout());
			}
		});
	}
	
	/**
	 * 当想要重置upid时，调用这个方法，【慎用】
	 */
	public void UnUseUpid(){
		// Each send reassigns upid_key from getKey, so clearing it only matters between sending
		// and the reply. There it makes the parent skip storing sys_out_up_id.
		upid_key = null;
	}

	public abstract String getUrl();

	/**
	 * 操作的网络方法，即key的值
	 * 
	 * @return
	 */
	public abstract String getNetFunction();

	/**
	 * 对上层附加参数的获取
	 * 
	 * @return
	 */
	public abstract Map<String, String> getExtraMap();

	/**
	 * 获取upid_key 此方法不能返回空值
	 * 
	 * @return
	 */
	public abstract String getKey();

	/**
	 * 处理网络操作失败
	 * 
	 * @param failureReason
	 *            失败原因
	 */
	public abstract void NetworkFaliure(String failureReason);

	/**
	 * 处理网络操作成功
	 * 
	 * @param data
	 *            网络返回的数据
	 * @return 是否处理成功
	 */
	public abstract boolean NetworkSuccess(String data);

}
