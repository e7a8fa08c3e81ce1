/*
 * Stand-in for the vivo ad SDK, which cannot be had here: an error the SDK answers with.
 */
package com.vivo.mobilead.unified.base;

public class VivoAdError {
    public static final int ERROR_EMPTY_ID = 402;
    private final int code;
    private final String msg;

    public VivoAdError(int code, String msg) {
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
