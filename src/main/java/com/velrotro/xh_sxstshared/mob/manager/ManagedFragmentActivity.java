/*
 * Passes this activity to the ActivityManager singleton on each lifecycle callback, on new intents
 * and on activity results, so subclasses report to that registry by extending it.
 */
package com.velrotro.xh_sxstshared.mob.manager;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

/** A support FragmentActivity that reports its lifecycle to the ActivityManager registry. */
public class ManagedFragmentActivity extends FragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The registry hears of the activity only after super.onCreate has run.
		ActivityManager.getInstance().onCreate(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		ActivityManager.getInstance().onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ActivityManager.getInstance().onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Unlike the other callbacks, which notify after super, destroy notifies first, before the
		// activity's own teardown.
		ActivityManager.getInstance().onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		ActivityManager.getInstance().onNewIntent(this, intent);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		ActivityManager.getInstance().onActivityResult(this, requestCode, resultCode, data);
	}
}
