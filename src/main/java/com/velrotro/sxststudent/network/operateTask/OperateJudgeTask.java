/*
 * Sends a student's judge decision (flag) on one TJudge to the student web endpoint and, after the
 * request succeeds, applies the same decision locally through JudgeController. The constructor
 * keeps the judge, the flag and a controller built from the entity's context, then installs the
 * result handler. executeTask calls operateAppeal, which fills the map using getUpdateFunctions
 * and getFullScore. The success handler then resets the current-judge preference, records the
 * decision and a TJudgeContent, and updates the benefit before notifying the callback.
 */
package com.velrotro.sxststudent.network.operateTask;

import android.content.Context;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.controller.JudgeController;
import com.velrotro.sxststudent.db.TTopicHelper;
import com.velrotro.sxststudent.entity.subject.TJudge;
import com.velrotro.sxststudent.entity.subject.TJudgeContent;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.sxststudent.util.PreferenceUtil;
import com.velrotro.util.NumberUtils;
import com.velrotro.xh_sxstshared.util.TopicUtil;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;
import com.velrotro.zhitongyundotitle.enity.ZuotiProblem;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Map;

public class OperateJudgeTask extends BaseTask {
	
	public static final String OperateJudge = "OperateJudge";

	private Context context;

	/**
	 * Decision value, sent as the flag parameter and stored as the TJudgeContent result.
	 */
	private int flag = 0;

	private JudgeController controller;

	private TJudge judge;

	public OperateJudgeTask(NetEntity netEntity, TJudge judge, int flag) {
		super(netEntity);
		context = netEntity.getContext();
		controller = new JudgeController(context);
		this.flag = flag;
		this.judge = judge;
		initNetworkOperationResult();
	}

	private void initNetworkOperationResult() {
		setmNetworkOperationResult(new INetworkOperationResult() {

			@SuppressWarnings("rawtypes")
			@Override
			public boolean OperateSuccess(String key, String oprateCode, Map updateMaps) {
				if (updateMaps.containsKey(key)) {
					
				}
				// Local changes happen only after success, in this order: set the current-judge
				// preference to 0, apply the decision to the judge, save a content row, then
				// update the benefit. The callback is told last, so it sees the local data already
				// changed.
				PreferenceUtil.updateCurJudge(context, 0);
				
				controller.operationJudge(judge, flag);
				TJudgeContent judgeContent = new TJudgeContent();
				judgeContent.setResult(flag);
				// The user id comes from getUsId through NumberUtils.toInt with 0 as the fallback;
				// user type is fixed at 0.
				judgeContent.setUsId(NumberUtils.toInt(getZtyParam().getUsId(), 0));
				judgeContent.setUsType(0);
				judgeContent.setJuId(judge.getJuId());
				controller.saveJudgeContent(judgeContent);
				
				controller.updateBenefit();
				
				if (callback != null) {
					callback.executeSuccess(key);
				}
				
				return true;
			}

			@Override
			public void OperateFailure(String failReason) {
				if (callback != null) {
					// Failure changes no local data and only reports the OperateJudge key.
					callback.executeFailure(OperateJudge);
				}
			}
		});
	}

	@Override
	public void executeTask() {
		operateAppeal();
	}

	/**
	 * Returns a comma-separated list of four update functions. For example, with XhQcId 5 and a
	 * judge whose UsId is 9, it gives
	 * GetAppealList_5,GetJudgeAndAppealList_5,GetStudentInfo_5_9,GetJudgeList_5. A null judge
	 * yields an empty string.
	 */
	public String getUpdateFunctions(){
		if (judge == null) {
			return "";
		}
		String sys_data_update_functions = "GetAppealList_" + getZtyParam().getXhQcId() + ",";
		sys_data_update_functions += "GetJudgeAndAppealList_" + getZtyParam().getXhQcId() + ",";
		sys_data_update_functions += "GetStudentInfo_" + getZtyParam().getXhQcId() + "_" + judge.getUsId()
				+ ",";
		sys_data_update_functions += "GetJudgeList_" + getZtyParam().getXhQcId();
		
		return sys_data_update_functions;
	}
	
	@SuppressWarnings("unchecked")
	public void operateAppeal() {
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {

			@Override
			public void callback() {
				Map<String, String> map = buildMap();
				map.put("sys_in_up_id", "");
				map.put("sys_operate_code", "");
				String sys_data_update_functions = getUpdateFunctions();
				map.put("sys_data_update_functions", sys_data_update_functions);
				map.put("ju_id", judge.getJuId() + "");
				// full_score is derived from the topic's level, and benefit_offset is always 2.
				map.put("full_score", getFullScore() + "");
				map.put("flag", flag + "");
				map.put("benefit_offset", 2 + "");
				LogDevelopmentKit.v("map : " + map.toString());
				ArrayList<String> keys = new ArrayList<String>();
				keys.add(OperateJudge);
				if (netEntity.getBaseService() == null) {
					if (callback != null) {
						callback.executeFailure(getKey());
					}
				} else {
					InterfaceFunction.getInstance().function(StudentService.getInstance(), OperateJudgeTask.this,
							getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(), OperateJudge, "", map, keys,
							getZtyParam().getProcessxmldatatimeout());
				}
			}
		});
	}

	/**
	 * Looks up the topic for the judge's HoId through TTopicHelper's cached query and converts its
	 * level to a score with TopicUtil. If the lookup throws, the trace is printed and 1 is
	 * returned as the score.
	 */
	private int getFullScore(){
		int hoid = judge.getHoId();
		TTopicHelper topicHelper = TTopicHelper.newInstance();
		ZuotiProblem topicProblem = null;
		try {
			topicProblem = topicHelper.queryWithLruCache(hoid);
		} catch (Exception e) {
			e.printStackTrace();
			return 1;
		}
		int level = topicProblem.getLevel();
		int score = TopicUtil.calculateScoreFromLevel(level);
		return score;
	}
	@Override
	public String getKey() {
		return OperateJudge;
	}
}
