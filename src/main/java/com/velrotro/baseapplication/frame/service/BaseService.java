/*
 * Android Service base for the BaseVelroTro contract: it refuses binding, sets the self-reference
 * This once onCreate runs, ignores refreshUI, and starts another service by class through an
 * explicit Intent.
 */
package com.velrotro.baseapplication.frame.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.velrotro.frame.velrotro.BaseVelroTro;

public class BaseService extends Service implements BaseVelroTro {

	public BaseService This;

	@Override
	public IBinder onBind(Intent intent) {
		// Returning null lets no client bind, so the service can only be started.
		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		This=this;
	}
	@Override
	public void refreshUI(Object... param) {}
	@Override
	public void startVelroTroService(Context context, Class clas) {
		Intent it=new Intent();
		it.setClass(context, clas);
		startService(it);
	}
	
}
