/*
 * Base checked exception for network failures; its static check method maps an integer code to the
 * matching subtype, which carries the given message.
 */
package com.velrotro.httpclient.exception;

import android.content.Context;

public class NetWorkError extends Exception {

    /**
     * Chooses the subtype by code: 6 gives HostError, 7 ServerError, 12 or 28 TimeoutError, 89
     * NoConnectionError, and any other code a plain NetWorkError.
     */
    public static NetWorkError check(Context context, int code, String machineMessage) {
        NetWorkError exception = null;

        switch (code) {
            case 6:
                exception = new HostError(machineMessage);
                break;
            case 7:
                exception = new ServerError(machineMessage);
                break;
            case 12:
            case 28:
                exception = new TimeoutError(machineMessage);
                break;
            case 89:
                exception = new NoConnectionError(machineMessage);
                break;
            // Code 35 makes check return null, so callers must handle a null result.
            case 35:
                break;
            default:
                exception = new NetWorkError(machineMessage);
                break;
        }

        return exception;
    }

    public NetWorkError() {
        super();
    }

    public NetWorkError(String detailMessage) {
        super(detailMessage);
    }
}
