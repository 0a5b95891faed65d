/*
 * Extends ZhiTongInterface, redeclaring its two methods, and adds a logger and a VelroTroTools
 * instance that every implementer shares.
 */
package com.velrotro.frame.velrotro;

import android.content.Context;

import com.zalnerex.zhitongyuninterfaces.VelroTroTools;
import com.velrotro.frame.util.Logger;

public interface BaseVelroTro extends ZhiTongInterface {

    Logger logger = Logger.getLogger();
    /**
     * Interface fields are implicitly static final, so this one instance is created when the
     * interface is initialized and is never replaced.
     */
    VelroTroTools interfacesnativetool = new VelroTroTools();

    /**
     * 刷新界面
     *
     * @param datas
     */
    @Override
    void refreshUI(Object... datas);

    /**
     * 开始后台服务
     *
     * @param activity
     * @param clazz
     */
    @Override
    public abstract void startVelroTroService(Context activity, Class clazz);
}
