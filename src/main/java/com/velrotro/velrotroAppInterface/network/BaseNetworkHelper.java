/*
 * Adds up-id bookkeeping to NetworkHelper. Each request carries the locally stored up-id for a
 * key, and the reply's sys_out_up_id decides whether the result data is passed on and whether a
 * new up-id is saved. Three static TUpidHelper stores are shared by all instances; one is chosen
 * by DBType and created lazily by the constructor. refreshUI hands the reply parameters to an
 * AsyncTask, whose background thread runs refreshUIOperation to compare up-ids, call the
 * INetworkOperationResult handler and post messages to the shared Handler.
 */
package com.velrotro.velrotroAppInterface.network;

import android.os.AsyncTask;
import android.os.Message;

import com.velrotro.util.FileUtil;
import com.velrotro.util.SessionMD5;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.db.TUpid;
import com.velrotro.velrotroAppInterface.db.TUpidHelper;
import com.velrotro.velrotroBaseDB.DBType;

import java.util.HashMap;
import java.util.Map;

/**
 * @Descripton:对网络请求所需要的key管理 所有的网络请求都需要继承此类 <p>注意：这个类慎用</p>
 */
public class BaseNetworkHelper extends NetworkHelper {
	protected NetworkOperateResultAsynTask networkOperateResultAsynTask;
	/**
	 * Static and shared across instances. Each store is created at most once by the constructor
	 * and then reused.
	 */
	public static TUpidHelper upidHelper;
	public static TUpidHelper examUpidHelper;
	public static TUpidHelper splashUpidHelper;
	private DBType dbType;
	/**
	 * When true, reply summaries and full reply data are appended to the network log files through
	 * FileUtil.
	 */
	public static boolean isDebugNetworkLogFile = false;
	protected NetEntity netEntity;

	/**
	 * Key and value of the up-id sent with the current request. refreshUIOperation compares the
	 * reply against upid_value and saves the new value under upid_key.
	 */
	protected String upid_key;
	protected int upid_value;

	public BaseNetworkHelper(NetEntity netEntity) {
		// DBType.subject falls into the constructor's last branch, so such helpers use upidHelper.
		this(netEntity,DBType.subject);
	}
	public BaseNetworkHelper(NetEntity netEntity,DBType dbType) {
		super(netEntity.getContext());
		this.dbType = dbType;
		// Only the store for this instance's DBType is created. Any DBType other than bookexamupid
		// or main uses upidHelper.
		if(dbType==DBType.bookexamupid){
			if(examUpidHelper==null){
				examUpidHelper = new TUpidHelper(mContext,DBType.bookexamupid);
			}
		}else if(dbType==DBType.main){
			if(splashUpidHelper==null){
				splashUpidHelper = new TUpidHelper(mContext,DBType.main);
			}
		}else{
			if(upidHelper == null){
				upidHelper = new TUpidHelper(netEntity.getContext());
			}
		}
		
		this.netEntity = netEntity;
	}

	/**
	 * Session fields added to every request. us_session_id is hashed from the session id and key
	 * code by SessionMD5 rather than sent as stored.
	 */
	protected HashMap<String, String> buildMap() {
		HashMap<String, String> params = new HashMap<String, String>();
		params.put("sys_in_machine_code",  getZtyParam().getExMachineCode());
		params.put("sys_app_package", netEntity.getPackageName());
		params.put("sys_co_id", getZtyParam().getXhCoId()+"");
		params.put("us_id", getZtyParam().getUsId());
		params.put("us_uid", getZtyParam().getUsUId());
		params.put("us_session_id", SessionMD5.getMd5Session(getZtyParam().getUsSessionId(), getZtyParam().getKeyCode()));
		return params;
	}
	
	@Override
	public void refreshUI(Object... param) {
		super.refreshUI(param);
		// A new AsyncTask is made per call, because an AsyncTask instance can be executed only
		// once.
		networkOperateResultAsynTask = new NetworkOperateResultAsynTask();
		networkOperateResultAsynTask.execute(param);
	}
	
	/**
	 * param layout: [0] Integer result code, [1] method name, [2] operate code, [3] the reply map
	 * on success or a message on failure.
	 */
	public void refreshUIOperation(Object... param){
		System.out.println("task:"+param[0]+"_"+param[1]+"_"+param[3]);
		int result = (Integer) param[0];
		String method = (String) param[1];
		String oprateCode = (String) param[2];
		// -3001 is treated as success; every other code goes to the failure branch.
		if (result == -3001) {
			Map map = (Map) param[3];
			mHandler.sendEmptyMessage(OperationSuccess);	
			boolean isUpdateLocalUpid;
			// With no handler installed, a success reply ends after the OperationSuccess message,
			// which the shared Handler ignores.
			if (mNetworkOperationResult != null) {
				
				// The up-id comparison applies only when the reply carries sys_out_up_id and a key
				// was recorded for this request.
				if (map.containsKey("sys_out_up_id")&& upid_key != null) {
					int up_id = 0;
					// An unparsable value leaves up_id at 0, which never counts as a match.
					try {
						up_id = Integer.parseInt(map.get("sys_out_up_id").toString());
					} catch (Exception e) {
						e.printStackTrace();
					}

					// Matching non-zero up-ids mean the local data is current. The handler gets an
					// empty map, so BaseNetTask skips NetworkSuccess, and nothing is saved.
					// Example: local 5 and reply 5 give an empty map, while local 5 and reply 6
					// pass the full map.
					if (upid_value == up_id && up_id != 0) {
						mNetworkOperationResult.OperateSuccess(method,
								oprateCode, new HashMap());
						if (isDebugNetworkLogFile) {
							FileUtil.write2NetworkDetail(mContext,
									"refreshUI:result:" + param[0] + "\tmethod:"
											+ param[1] + "\t up_id:" + upid_value);
							FileUtil.write2NetworkSummary(mContext,
									"refreshUI:result:" + param[0] + "\tmethod:"
											+ param[1] + "\t up_id:" + upid_value);
						}
					} else {
						// Copied to a local so the save below uses the key this request was sent
						// with.
						String tmp_upip_key = upid_key;
						// For the bookexamupid store, a first fetch (local 0, reply positive) also
						// gets an empty map. The handler's return value still decides whether the
						// new up-id is saved.
						if(dbType==DBType.bookexamupid&&upid_value==0&&up_id>0){
							isUpdateLocalUpid = mNetworkOperationResult.OperateSuccess(
									method, oprateCode, new HashMap());
						}else{
							isUpdateLocalUpid = mNetworkOperationResult.OperateSuccess(
									method, oprateCode, map);
							System.out.println("task--up_id: " + up_id + ", upid_value: " + upid_value);
							System.out.println("task--query——key: " + method + ", up_id: " + up_id);
							if (isDebugNetworkLogFile) {
								int len = 0;
								if(map.containsKey(method)){
									len = map.get(method).toString().length();
								}
								FileUtil.write2NetworkDetail(mContext,
										"refreshUI:result:" + param[0] + "\tmethod:"
												+ param[1] + "\t local_upid:" + upid_value + "\t sys_out_up_id:" + up_id + "\t\t" +param[3]);
								FileUtil.write2NetworkSummary(mContext,
										"refreshUI:result:" + param[0] + "\tmethod:"
												+ param[1] + "\t local_upid:" + upid_value + "\t sys_out_up_id:" + up_id + "\t\tdatalength:"+len);
								
							}
						}

						/** 如果返回了upid_id且有更新本地upid */
						if (isUpdateLocalUpid && up_id >= 0) {
							// Saved only when the handler returned true, and written to the store
							// that matches this instance's DBType.
							TUpid upid = new TUpid(tmp_upip_key,up_id);
							if(dbType==DBType.bookexamupid){
								examUpidHelper.insertOrUpdate(upid);
							}else if(dbType==DBType.main){
								splashUpidHelper.insertOrUpdate(upid);
							}else{
								upidHelper.insertOrUpdate(upid);
							}
						}
					}
				} else {
					// No up-id is compared or saved here. bookexamupid helpers get an empty map,
					// while the others get the full reply.
					if(dbType==DBType.bookexamupid){
						mNetworkOperationResult.OperateSuccess(method, oprateCode, new HashMap());
					}else{
						mNetworkOperationResult.OperateSuccess(method,
								oprateCode, map);
					}
					if (isDebugNetworkLogFile) {
						FileUtil.write2NetworkSummary(mContext,
								"refreshUI:result:" + param[0] + "\tmethod:"
										+ param[1]);
						FileUtil.write2NetworkDetail(mContext,
								"refreshUI:result:" + param[0] + "\tmethod:"
										+ param[1] + "\t\t"
										+ param[3]);

					}
				}

			}
		} else {
			if (isDebugNetworkLogFile) {
				FileUtil.write2NetworkSummary(mContext,
						"refreshUI:result:" + param[0] + "\tmethod:" + param[1]);
				FileUtil.write2NetworkDetail(mContext,
						"refreshUI:result:" + param[0] + "\tmethod:" + param[1]
								+ "\t\t" + param[3]);
			}
			
			String msgData;
			// A non-empty failure payload is shown as it is and passed on as the reason. Otherwise
			// the generic MSG_OperationError is used.
			if (param[3] != null && !param[3].toString().equals("")) {
				Message msg = new Message();
				msg.what = OperationOther;
				msg.obj = param[3];
				msgData = param[3].toString();
				mHandler.sendMessage(msg);
			} else {
				msgData = MSG_OperationError;
				mHandler.sendEmptyMessage(OperationError);
			}
			if (mNetworkOperationResult != null) {
				mNetworkOperationResult.OperateFailure(msgData);
			}
		}
	}
	
	/**
	 * Runs refreshUIOperation off the main thread, so the handler callbacks and the up-id database
	 * writes run on a background thread.
	 */
	private class NetworkOperateResultAsynTask extends AsyncTask<Object, Void, Void>{

		@Override
		protected Void doInBackground(Object... params) {
			refreshUIOperation(params);
			return null;
		}
		

	}
}
