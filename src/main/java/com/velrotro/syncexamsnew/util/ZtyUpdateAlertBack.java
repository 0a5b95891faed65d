/*
 * Receives the user's answer to the update prompt: doAccess for confirm, doRefuse for cancel.
 */
package com.velrotro.syncexamsnew.util;

/** 显示更新提示选择回调 **/
public interface ZtyUpdateAlertBack {

    public void doAccess();

    public void doRefuse();
}
