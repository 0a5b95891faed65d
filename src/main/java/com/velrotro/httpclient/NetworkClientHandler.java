package com.velrotro.httpclient;

/**
 * Http请求返回内容处理类
 */

public interface NetworkClientHandler {

    /**
     * 是否中国移动
     *
     * @return boolean
     */
    boolean isCMCC();

    /**
     * 处理返回状态码
     *
     * @return int
     */
    int code();

    /**
     * 处理返回错误信息
     *
     * @return String
     */
    String message();

    /**
     * 处理返回的Json串
     *
     * @param content
     * @return String
     */
    String parse(String content);

    /**
     * 返回上次数据同步标记
     *
     * @return String
     */
    String upId();
}
