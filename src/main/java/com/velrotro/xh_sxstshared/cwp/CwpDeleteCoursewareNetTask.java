/*
 * Network task that asks the server to remove one courseware from a homework or exam. The
 * constructor stores the id in the shared cache. executeTask installs a result handler and then
 * sends the request once the network check passes. On success the returned jpkj_list is written to
 * the cache and the task callback gets executeSuccess; on failure it gets executeFailure with the
 * method name.
 */
package com.velrotro.xh_sxstshared.cwp;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

/**
 * 删除课件网络任务
 */
public class CwpDeleteCoursewareNetTask extends BaseTask {

	public static final String DeleteCourseware = "OperateTeacherHomeWorkExamTransferCourseWare";
	public CwpDeleteCoursewareCache cache;

	private int ho_id;
	private String cwpUrl;

	/**
	 * 作业或者考试课件删除
	 * 
	 * @param netEntity
	 *            基本实体参数
	 * @param ho_id
	 *            当前操作的作业或者考试id
	 * @param cwpUrl
	 *            要删除的课件
	 */
	public CwpDeleteCoursewareNetTask(NetEntity netEntity, int ho_id,
			String cwpUrl) {
		super(netEntity);
		this.ho_id = ho_id;
		this.cwpUrl = cwpUrl;
		// The id goes into the shared cache right away, before any request is sent.
		cache = CwpDeleteCoursewareCache.getInstance();
		cache.setHo_id(ho_id);
	}

	@Override
	public void executeTask() {
		mNetworkOperationResult = new INetworkOperationResult() {
			@Override
			public boolean OperateSuccess(String method, String operateCode, Map map) {
				// The list is cached only for this method's reply.
				if (method.equals(DeleteCourseware)) {
					String jpkj_list = map.get("jpkj_list").toString();
					cache.setJpkj_list(jpkj_list);
				}

				if (callback != null) {
					callback.executeSuccess(method);
				}
				return true;
			}

			@Override
			public void OperateFailure(String message) {

				if (callback != null) {
					callback.executeFailure(DeleteCourseware);
				}
			}
		};
		// Called after the handler is set, so the reply has a handler to reach.
		DeleteCourseware();
	}

	/**
	 * 删除课件
	 */
	public void DeleteCourseware() {
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			@Override
			public void callback() {
				// The sys_ fields are sent as empty strings next to the courseware URL and id.
				Map<String, String> map = buildMap();
				map.put("sys_in_up_id", "");
				map.put("sys_operate_code", "");
				map.put("sys_date_update_functions", "");

				getZtyParam().getXhLinkUrl();
				map.put("parameter", cwpUrl);
				map.put("ho_id", ho_id + "");
				ArrayList<String> keys = new ArrayList<>();
				keys.add(DeleteCourseware);
				// The method name and jpkj_list are the reply keys asked for, so the success map
				// can hold jpkj_list.
				keys.add("jpkj_list");
				InterfaceFunction.getInstance().function(netEntity.getBaseService(), CwpDeleteCoursewareNetTask.this, getZtyParam().getURL()+"interfaces_teacher_homework/teacherhomework_exam_make_courseware_interfaces.php", DeleteCourseware,
						"", map, keys, getZtyParam().getProcessxmldatatimeout());
			}
		});
	}

	@Override
	public String getKey() {
		return DeleteCourseware;
	}
}
