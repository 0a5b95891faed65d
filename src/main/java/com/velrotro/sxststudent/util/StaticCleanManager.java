/*
 * Collects every object registered for cleanup. clearAllStatic calls clean on each one in
 * registration order, empties the list and drops its own singleton, then resets static network
 * helpers and the ZTYParam and Util static state. After that call, the next getInstance builds a
 * fresh, empty manager.
 */
package com.velrotro.sxststudent.util;

import com.velrotro.sxststudent.interfaces.IClean;
import com.velrotro.util.ZTYParam;
import com.velrotro.velrotroAppInterface.network.BaseNetworkHelper;

import java.util.ArrayList;

public class StaticCleanManager {
    private static StaticCleanManager instance = null;
    private ArrayList<IClean> cleans = new ArrayList<IClean>();

    private StaticCleanManager() {
    }

    /**
     * Unlike the cache singletons, creation here is synchronized, so concurrent first calls share
     * one manager.
     */
    public synchronized static StaticCleanManager getInstance() {
        if (instance == null) {
            instance = new StaticCleanManager();
        }
        return instance;
    }

    public boolean add(IClean iClean) {
        if (cleans == null) {
            return false;
        }
        cleans.add(iClean);
        return true;
    }

    public void clearAllStatic() {
        if (instance == null) {
            return;
        }
        if (instance.cleans == null) {
            instance = null;
        }
        for (int i = 0; i < (instance == null ? 0 : instance.cleans.size());
             i++) {
            instance.cleans.get(i).clean();
        }
        instance.cleans.clear();
        instance = null;

        //清除服务端信息缓存
        BaseNetworkHelper.examUpidHelper = null;
        BaseNetworkHelper.splashUpidHelper = null;

        //主库清空静态对象
        ZTYParam.clean();
        Util.clean();
    }
}
