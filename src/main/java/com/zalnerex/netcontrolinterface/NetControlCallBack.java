/*
 * Receives the result code and the result object of a network-control operation.
 */
package com.zalnerex.netcontrolinterface;

/**
 * 网控操作回调
 */
public interface NetControlCallBack {
    void back(int result, Object obj);
}
