/*
 * Two no-argument callbacks, show and dismiss, and nothing else.
 */
package com.velrotro.httpclient;

/**
 * 与客户端绑定的回调处理
 *
 */
public interface NetworkViewHandler {

    void show();

    void dismiss();
}
