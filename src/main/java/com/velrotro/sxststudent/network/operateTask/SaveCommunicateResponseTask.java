/*
 * Posts one reply to a communication thread to the teacher web endpoint and, depending on the
 * server answer, also saves it locally. SaveCommunicateResponse builds an XML payload from the
 * TCommunicateResponse, compresses it and sends it with InterfaceFunction. The success handler
 * copies a block value from the update map into the shared static Constants.BLOCK_DAY. Only when
 * that value is empty is the reply written through CommunicateController, and the callback is
 * notified in both cases.
 */
package com.velrotro.sxststudent.network.operateTask;

import com.velrotro.baseapplication.frame.service.InterfaceFunction;
import com.velrotro.frame.util.CompressString;
import com.velrotro.sxststudent.controller.CommunicateController;
import com.velrotro.sxststudent.entity.subject.TCommunicateResponse;
import com.velrotro.sxststudent.service.StudentService;
import com.velrotro.sxststudent.util.Constants;
import com.velrotro.sxststudent.util.ConstantsUtil;
import com.velrotro.util.BASE64;
import com.velrotro.velrotroAppInterface.NetEntity;
import com.velrotro.velrotroAppInterface.network.BaseTask;
import com.velrotro.velrotroAppInterface.network.INetworkOperationResult;
import com.velrotro.velrotroAppInterface.network.NetworkHelper;
import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

import java.util.ArrayList;
import java.util.Map;

/**
 * 保存交流回复内容
 *
 */
public class SaveCommunicateResponseTask extends BaseTask {
	
	public static final String SaveCommunicateResponse = "SaveCommunicateResponse";
	private TCommunicateResponse communicateResponse;
	private CommunicateController controller;

	public SaveCommunicateResponseTask(NetEntity netEntity, TCommunicateResponse communicateResponse) {
		super(netEntity);
		controller = new CommunicateController(netEntity.getContext());
		this.communicateResponse = communicateResponse;
		initNetworkOperationResult();
	}

	private void initNetworkOperationResult() {
	    setmNetworkOperationResult(new INetworkOperationResult() {
            
            @SuppressWarnings("rawtypes")
            @Override
            public boolean OperateSuccess(String key, String oprateCode, Map updateMaps) {
                // A non-null value for this key replaces Constants.BLOCK_DAY, which is static and
                // shared with other code. When the map has no value, the previous BLOCK_DAY stays
                // in force.
                if (updateMaps.get(SaveCommunicateResponse) != null) {
                    String day = (String) updateMaps.get(SaveCommunicateResponse);
                    Constants.BLOCK_DAY = day;
                }
                // The local save depends on BLOCK_DAY being empty, so a value left over from an
                // earlier reply also skips saving this one.
                if (Constants.BLOCK_DAY.equals("")) {
                    controller.operateCommunicateResponse(communicateResponse);
                }
                if (callback != null) {
                    callback.executeSuccess(key);
                }
                return true;
            }
            
            @Override
            public void OperateFailure(String failReason) {
                if (callback != null) {
                    callback.executeFailure(SaveCommunicateResponse);
                }
            }
        });
    }

	@Override
	public void executeTask() {
		SaveCommunicateResponse();
	}

	@SuppressWarnings("unchecked")
	public void SaveCommunicateResponse(){
		openNetworkAndJudge(new NetworkHelper.mSuccessCallBack() {
			
			@Override
			public void callback() {
				int cmId = communicateResponse.getCmId();
				String answer = communicateResponse.getAnswer();
				int answerType = communicateResponse.getAnswerType();
				
				// The payload has a single SaveCommunicateResponse element with four fields: user
				// type, thread id, answer and answer type.
				StringBuilder payContent = new StringBuilder();
				
				payContent.append("<SaveCommunicateResponses remark='保存交流回复内容'>\n");
				payContent.append("<SaveCommunicateResponse remark='一条回复内容\n'>");
				payContent.append("<SaveCommunicateResponse_cr_us_type remark='0学生, 1教师'>");
				// User type is always 0; the remark lists 0 as student.
				payContent.append(0);
				payContent.append("</SaveCommunicateResponse_cr_us_type>\n");
				payContent.append("<SaveCommunicateResponse_cr_cm_id remark='交流id'>");
				payContent.append(cmId);
				payContent.append("</SaveCommunicateResponse_cr_cm_id>\n");
				payContent.append("<SaveCommunicateResponse_cr_answer remark='回答内容'>");
				// The answer text is turned into bytes with the platform default charset and
				// Base64-encoded, so the XML carries no raw answer characters.
				String b64 = BASE64.encode(answer.getBytes());
				payContent.append(b64);
				payContent.append("</SaveCommunicateResponse_cr_answer>");
				payContent.append("<SaveCommunicateResponse_cr_answer_type remark='回答类型:0输入,1手写'>");
				payContent.append(answerType);
				payContent.append("</SaveCommunicateResponse_cr_answer_type>\n");
				payContent.append("</SaveCommunicateResponse>\n");
				payContent.append("</SaveCommunicateResponses>");
				LogDevelopmentKit.v("payContent : " + payContent.toString());
				
				Map<String, String> map = buildMap();
				map.put("sys_in_up_id", "");
				map.put("sys_operate_code", "");
				// Two update functions, comma separated: with XhQcId 5 and cmId 8 the value is
				// GetCommunicateList_5,GetCommunicateResponse_5_8.
				String sys_data_update_functions = "GetCommunicateList_" + getZtyParam().getXhQcId() + ",";
				sys_data_update_functions += "GetCommunicateResponse_" + getZtyParam().getXhQcId() + "_" + cmId;
				map.put("sys_data_update_functions", sys_data_update_functions);
				// The finished XML goes through CompressString.gzipCompressString before it is put
				// in the map as payContent.
				map.put("payContent", CompressString.gzipCompressString(payContent.toString()));
				LogDevelopmentKit.v("map : " + map.toString());
				ArrayList<String> keys = new ArrayList<String>();
				keys.add(SaveCommunicateResponse);
				if (netEntity.getBaseService() == null) {
					if (callback != null) {
						callback.executeFailure(getKey());
					}
				} else {
					// Unlike the collect, judge and PK tasks, this one sends to the teacher web
					// URL.
					InterfaceFunction.getInstance().function(StudentService.getInstance(), SaveCommunicateResponseTask.this,
							getZtyParam().getURL() + ConstantsUtil.getTeacherWebUrl(),
							SaveCommunicateResponse, "", map, keys, getZtyParam().getProcessxmldatatimeout());
				}
			}
		});
	}

	@Override
	public String getKey() {
		return SaveCommunicateResponse;
	}
}
