/*
 * Downloads reduce-score records for the current XhTrId and saves them through TReduceScoreHelper.
 * executeTask guards the run with the GetReduceScore key in TaskHelper. getReduceScore sends the
 * request once openNetworkAndJudge reports success. The handler from initNetworkOperationResult
 * parses and stores the reply, then releases the key.
 */
package com.velrotro.sxststudent.network.getTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.sxststudent.db.subject.TReduceScoreHelper;
import com.velrotro.sxststudent.entity.subject.TReduceScore;
import com.velrotro.sxststudent.parser.GetReduceScoreParser;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.service.TaskHelper;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;

import java.util.ArrayList;
import java.util.Map;

public class GetReduceScoreTask extends BaseTask {

	public static final String GetReduceScore = "GetReduceScore";

	/**
	 * Obtained once in the constructor from mContext; it supplies tr_id for the request and the
	 * ids handed to the parser.
	 */
	private ZTYParam ztyParam;

	private TReduceScoreHelper reduceScoreHelper;

	public GetReduceScoreTask(NetEntity netEntity) {
		super(netEntity);
		ztyParam = ZTYParam.getInstance(mContext);
		reduceScoreHelper = new TReduceScoreHelper(mContext);
		initNetworkOperationResult();
	}

	private void initNetworkOperationResult() {
		mNetworkOperationResult = new INetworkOperationResult() {
			@Override
			public boolean OperateSuccess(String key, String oprateCode, Map success_data_dic) {
				boolean result = true;
				// An empty-string payload counts as missing: nothing is parsed or stored and
				// executeSuccessUpdate is skipped. executeSuccess still fires and result stays
				// true.
				if (success_data_dic.containsKey(key) && !success_data_dic.get(key).toString().equals("")) {
					GetReduceScoreParser getReduceScoreParser = new GetReduceScoreParser(ztyParam.getXhTrId(), ztyParam.getUsId());
					getReduceScoreParser.setContent(key, success_data_dic.get(key).toString());
					ArrayList<TReduceScore> items = getReduceScoreParser.getReduceScores();
					boolean b = reduceScoreHelper.insertOrUpdate(items);
					if (!b) {
						result = false;
					}
					if ( callback != null ) {
						callback.executeSuccessUpdate(key);
					}
				}
				if ( callback != null ){
					callback.executeSuccess(key);
				}
				TaskHelper.getInstance().removeKeys(getKey());
				return result;
			}

			@Override
			public void OperateFailure(String err_msg) {
				if ( callback != null ){
					callback.executeFailure(GetReduceScore);
				}
				// Freeing the key on failure as well keeps the guard in executeTask from blocking
				// every later attempt.
				TaskHelper.getInstance().removeKeys(getKey());
			}
		};
	}

	@Override
	public void executeTask() {
		if (!TaskHelper.getInstance().containsKey(getKey())) {
			TaskHelper.getInstance().addKey(getKey());
			getReduceScore();
		}
	}

	private void getReduceScore() {
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			@Override
			public void callback() {
				Map<String, String> type = buildMap();
				// This task uses the plain GetReduceScore name as upid_key and fixes upid_value at
				// 0; the request carries no sys_in_up_id.
				upid_key = getKey();
				upid_value = 0;
				// Whatever getLastTime returns is sent unchanged as last_date, next to tr_id.
				String lastTime = reduceScoreHelper.getLastTime();
				type.put("tr_id", ztyParam.getXhTrId());
				type.put("last_date", lastTime);
				ArrayList<String> arrays = new ArrayList<>();
				// Only GetReduceScore is listed as an expected output; no sys_out_up_id entry is
				// requested.
				arrays.add(GetReduceScore);
				// Without a base service the request is dropped, the failure callback fires and
				// the key is freed, so a later executeTask can try again.
				if (netEntity.getBaseService() == null){
					if ( callback != null ){
						callback.executeFailure(GetReduceScore);
					}
					TaskHelper.getInstance().removeKeys(getKey());
				} else {
					InterfaceFunction.getInstance().function(StudentService.getInstance(),
							GetReduceScoreTask.this,
							getZtyParam().getURL() + ConstantsUtil.getStudentWebUrl(),
							GetReduceScore,
							"",
							type, arrays,
							getZtyParam().getProcessxmldatatimeout());
				}
			}
		});
	}

	@Override
	public String getKey() {
		return GetReduceScore;
	}
}
