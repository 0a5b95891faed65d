package com.zalnerex.netcontrolinterface;

/**
 * 开关网控制
 */
public enum OprateNetType {
    /**
     * name() of each constant is sent to the service as operType, so renaming one changes the
     * value sent.
     */
    opennet,//开网
    closenet,//关网
}
