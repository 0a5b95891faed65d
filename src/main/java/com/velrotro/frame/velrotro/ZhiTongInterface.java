package com.velrotro.frame.velrotro;

import android.content.Context;

/**
 * Contract for components that refresh their UI from varargs data and start a background service.
 */
public interface ZhiTongInterface {
    /**
     * 刷新界面
     *
     * @param datas
     */
    void refreshUI(Object... datas);

    /**
     * 开始后台服务
     *
     * @param activity
     * @param clazz
     */
    public abstract void startVelroTroService(Context activity, Class clazz);
}
