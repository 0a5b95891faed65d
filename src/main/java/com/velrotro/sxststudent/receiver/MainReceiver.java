/*
 * Closes every activity tracked by BaseActivity whenever any broadcast arrives, whatever its
 * intent action.
 */
package com.velrotro.sxststudent.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrotro.xh_sxstshared.base.BaseActivity;

public class MainReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        BaseActivity.closeAllActivity();
    }

}
