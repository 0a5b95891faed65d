/*
 * Requests a re-download of exam topics for one table id through a WSDL-described interface,
 * tracking progress with a stored update id per user and table. ReDownExamtopic builds the request
 * once the network check succeeds, sending the last stored update id, and deleteUpid clears that
 * id for a table.
 */
package com.zalnerex.rsyexams.net;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseNetworkHelper;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;
import com.velrotro.velrotroBaseDB.DBType;

import java.util.ArrayList;
import java.util.Map;

public class ReDownExamtopicHelper extends BaseNetworkHelper {
	public final static String ReDownExamtopic = "ReDown_Examtopic";
	public static boolean DEBUG = false;

	public ReDownExamtopicHelper(NetEntity netEntity) {
		super(netEntity, DBType.bookexamupid);
	}

	private final String url = "interfaces_public/semester_course_class_student_list_interfaces.php?wsdl";

	/**
	 * Example: user id 7 and tr_id 64 give up_id_ReDown_Examtopic_7_64.
	 */
	public String getReDownExamtopicKey(String tr_id) {
		String key = "up_id_ReDown_Examtopic_" + getZtyParam().getUsId() + "_" + tr_id;
		return key;
	}

	public void ReDownExamtopic(final String tr_id) {
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {

			@Override
			public void callback() {
				Map<String, String> requestParams = buildMap();
				requestParams.put("sys_co_id", "0");
				// The stored update id for this user and table goes out as sys_in_up_id, and the
				// response fields requested below are ReDown_Examtopic and sys_out_up_id.
				upid_key = getReDownExamtopicKey(tr_id);
				upid_value = examUpidHelper.getValue(upid_key);
				requestParams.put("sys_in_up_id", upid_value + "");
				requestParams.put("sys_data_update_functions", "");
				// Example: tr_id 64 gives the operate code ReDown_Examtopic_64.
				requestParams.put("sys_operate_code", ReDownExamtopic + "_" + tr_id);
				ArrayList<String> paramsOr = new ArrayList<String>();
				paramsOr.add(ReDownExamtopic);
				paramsOr.add("sys_out_up_id");
				// Without a bound service no request is sent; a registered result listener gets a
				// failure instead.
				if (netEntity.getBaseService() == null) {
					if (mNetworkOperationResult != null)
						mNetworkOperationResult.OperateFailure(ReDownExamtopic);
				} else {
					InterfaceFunction.getInstance().function(netEntity.getBaseService(), ReDownExamtopicHelper.this,
							getZtyParam().getURL() + url, ReDownExamtopic, "", requestParams, paramsOr,
							getZtyParam().getProcessxmldatatimeout());
				}
			}
		});
	}

	public boolean deleteUpid(String tr_id) {
		boolean isDelete = examUpidHelper.delete(getReDownExamtopicKey(tr_id));
		return isDelete;
	}

	@Override
	public void refreshUI(Object... objects) {
		super.refreshUI(objects);
	}
}
