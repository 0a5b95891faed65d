package com.velrotro.sxststudent;

import com.velrotro.host.AppHost;

/**
 * The app's Application as Robolectric starts it for every test (it takes Test + the manifest's
 * class name from the same package): on a device each start is a new process, here the app's
 * statics from the test before are reset first.
 */
public class TestMainApplication extends MainApplication {

	@Override
	public void onCreate() {
		AppHost.reset();
		super.onCreate();
	}
}
