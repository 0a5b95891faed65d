/*
 * Builds an RsyExam from the session values in ZTYParam and from the service and package name in
 * NetEntity, then calls rsyExamsWithShowInsertUpdate with backListener. The instance is kept in a
 * field, and each call replaces the previous one.
 */
package com.velrotro.xh_sxstshared.util;

import android.app.Activity;

import com.zalnerex.rsyexams.RsyExam;
import com.velrotro.frame.util.CallBack;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroAppInterface.NetEntity;

public class SplashUpdateRsyExam {

	private RsyExam rsyExam;
	public void UpdateRsyExam(NetEntity netEntity, ZTYParam mzTYParam, CallBack backListener, Activity context){
		rsyExam = new RsyExam(netEntity.getBaseService(),context, mzTYParam.getURL(),
				mzTYParam.getUsId(), mzTYParam.getUsUId(), mzTYParam.getUsSessionId(), 
				mzTYParam.getUserType().getCode(), mzTYParam.getXhTrId(),   
				5, mzTYParam.getSingleKeyCode(), mzTYParam.getExMachineCode(), 
				mzTYParam.getProcessxmldatatimeout(), mzTYParam.getSchoolId(), 
				netEntity.getPackageName(), mzTYParam.getSingleCacheFlag(), true, false);
		rsyExam.rsyExamsWithShowInsertUpdate(backListener, null);
	}
}
