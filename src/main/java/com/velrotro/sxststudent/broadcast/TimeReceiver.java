/*
 * On each broadcast it receives, builds a WrongStateController for the given context and calls
 * updateTime with the user id read from the ZTYParam singleton.
 */
package com.velrotro.sxststudent.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.velrotro.sxststudent.controller.WrongStateController;
import com.velrotro.util.ZTYParam;

/**
 * 用于定时刷新错题时间
 * */
public class TimeReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        WrongStateController wrongStateController=new WrongStateController(context);
        ZTYParam ztyParam= ZTYParam.getInstance(context);
        wrongStateController.updateTime(ztyParam.getUsId());

    }
}
