package com.velrotro.httpclient;

/**
 * 与客户端绑定的回调处理
 *
 */
public interface HttpResponseHandler<E> {

    /**
     * 开始
     */
    void start();

    /**
     * 完成
     */
    void finish(int code, String reasonCode);

    /**
     * 异常
     */
    void onError(Throwable error);

    /**
     * 成功
     * @param e
     * @param message upId
     */
    void onSuccess(E e, String  message);
}
