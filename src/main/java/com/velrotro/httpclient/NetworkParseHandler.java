package com.velrotro.httpclient;

/**
 * Http请求返回内容解析类
 */

public interface NetworkParseHandler<E> {

    /**
     * 内容解析类
     *
     * @param data
     * @return
     */
    E parse(String data);

    /**
     * 查询标识
     */
    String getKey();
}
