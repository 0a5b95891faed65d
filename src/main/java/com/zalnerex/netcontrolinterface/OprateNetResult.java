/*
 * The result of a network open or close, with each value tied to an int code. toOprateNetResult
 * maps a code back: 2 gives ERROR, and an unlisted code such as 0 gives Unknown.
 */
package com.zalnerex.netcontrolinterface;

/**
 * 开网/关网结果
 */
public enum OprateNetResult {
    Unknown(-1),//未知
    SUCCESS(1),//成功
    ERROR(2),//失败

    ;

    private int code = 0;

    OprateNetResult(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /**
     * code转换为OprateNetResult类型
     */
    public static OprateNetResult toOprateNetResult(int code) {
        OprateNetResult result = Unknown;

        for (OprateNetResult s : OprateNetResult.values()) {
            if (s.getCode() == code) {
                result = s;
                break;
            }
        }

        return result;
    }
}
