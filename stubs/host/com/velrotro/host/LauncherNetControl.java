/*
 * Stand-in for the device launcher's ("100fen") net-control service, a host program that can't be
 * had here (test scope): the binder the app binds with the intent
 * com.zalnerex.launcher.service.aidl.launcher. The network is always there under Robolectric, so
 * every call answers true; AppHost registers it for that intent.
 */
package com.velrotro.host;

import com.zalnerex.launcher.service.launcher;

public class LauncherNetControl extends launcher.Stub {

	@Override
	public boolean openNet(String unique, String opCode, String detail) {
		return true;
	}

	@Override
	public boolean autoLogin(String unique) {
		return true;
	}

	@Override
	public boolean networkIsConnected() {
		return true;
	}
}
