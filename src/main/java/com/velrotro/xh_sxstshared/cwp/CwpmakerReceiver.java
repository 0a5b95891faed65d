/*
 * Receives a broadcast, reads its ho_id and jpkj_list string extras and only logs them; no state
 * changes.
 */
package com.velrotro.xh_sxstshared.cwp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.zhitongyuntool.xdevelopmentkit.util.LogDevelopmentKit;

public class CwpmakerReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
		String ho_id = intent.getStringExtra("ho_id");
		String jpkj_list = intent.getStringExtra("jpkj_list");
		// A missing extra is null and shows up as the text "null" in the log line.
		LogDevelopmentKit.i("cwp--Receiver,message:" + ho_id + "_" + jpkj_list);
	}
}
