/*
 * Callback with one method, delCwp, that an implementer supplies for callers.
 */
package com.velrotro.zhitongyundotitle.callback;

public interface Mp3CallBack {
    void delCwp();
}
