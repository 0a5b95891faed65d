/*
 * Marks whether network control is used: disable (code 0) makes openNetControl and closeNetControl
 * report SUCCESS without the service. toUseNetControlSwitch maps a code back: 1 gives use, and 5
 * gives Unknown.
 */
package com.zalnerex.netcontrolinterface;

/**
 * 使用网络控制功能标识
 */
public enum UseNetControlSwitch {
    Unknown(-1),//未知
    use(1),//使用
    disable(0),//屏蔽
    ;

    private int code = 0;

    UseNetControlSwitch(int code) {
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    public static UseNetControlSwitch toUseNetControlSwitch(int code) {
        UseNetControlSwitch result = Unknown;

        for (UseNetControlSwitch s : UseNetControlSwitch.values()) {
            if (s.getCode() == code) {
                result = s;
                break;
            }
        }

        return result;
    }
}
