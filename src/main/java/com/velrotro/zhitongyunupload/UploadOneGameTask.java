/*
 * Sends one upload request built from payContent and function to the service named by
 * interfaceName, and reports the outcome to the task's callback. The constructor stores the three
 * values, and executeTask installs the result handler before calling UploadOneGame. UploadOneGame
 * waits for openNetworkAndJudge's success callback, then builds the request map and passes it to
 * InterfaceFunction with this task as the receiver.
 */
package com.velrotro.zhitongyunupload;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseIntervalTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

public class UploadOneGameTask extends BaseIntervalTask {

	public static String UploadOneGame="UploadOneGame";	

	private String payContent;
	
	private String interfaceName;
	
	/**
	 * Sent as sys_data_update_functions; it is read only when the request map is built, so
	 * setFunction takes effect if called before the network check succeeds.
	 */
	private String function;

	
	public String getFunction() {
		return function;
	}

	public void setFunction(String function) {
		this.function = function;
	}

	
	public UploadOneGameTask(NetEntity netEntity,String interfaceName,String payContent,String function) {
		super(netEntity);
		// UploadOneGame is static and keeps the latest name; this task's request code, getKey and
		// the failure callback use its own interfaceName.
		UploadOneGame=interfaceName;
		this.interfaceName=interfaceName;
		this.payContent=payContent;
		this.function=function;
	}

	@Override
	public String getPayContent() {
		return payContent;
	}

	@Override
	public void executeTask() {
		
		

		// The handler is assigned before UploadOneGame runs, because the request is issued from
		// inside that call.
		mNetworkOperationResult = new INetworkOperationResult() {

			
			@SuppressWarnings("rawtypes")
			@Override
			public boolean OperateSuccess(String oprateCode, String oprateResult, Map action) {
				if(oprateCode.equals(interfaceName)){
					
				}
				// Success reports the code the service returned and always returns true; failure
				// reports interfaceName instead, since the error string carries no code.
				if(callback!=null){
					callback.executeSuccess(oprateCode);
				}
				return true;
			}

			@Override
			public void OperateFailure(String error) {			
				if(callback!=null){
					callback.executeFailure(interfaceName);
				}
			}
		};
		UploadOneGame(payContent);
		
	}
	

	public void UploadOneGame(final String paycontent) {

		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {

			@Override
			public void callback() {
			
				Map<String, String> dataMap = buildMap();
				// Both system keys are always sent as empty strings.
				dataMap.put("sys_in_up_id", "");
				dataMap.put("sys_operate_code", "");
				dataMap.put("sys_data_update_functions", function);
				
				dataMap.put("payContent", paycontent);
	
				
				ArrayList<String> list=new ArrayList<String>();
				list.add(interfaceName);
				
				// The endpoint is the ZTY base URL with the entity's path appended, and the
				// timeout comes from the same ZTY parameters.
				InterfaceFunction.getInstance().function(netEntity.getBaseService(),
						UploadOneGameTask.this,getZtyParam().getURL()
								+ netEntity.getUrl(), interfaceName, "",
						dataMap,list,getZtyParam().getCheckurltimeout());
			}
		});
	}
	

	/**
	 * The key is the same interfaceName used as the request code.
	 */
	@Override
	public String getKey() {
		return interfaceName;
	}

}
