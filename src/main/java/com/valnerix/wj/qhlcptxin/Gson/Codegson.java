/*
 * Gson target for a bare reply with a numeric code and msg.
 */
package com.valnerix.wj.qhlcptxin.Gson;

public class Codegson {
    private int code;
    private String msg;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
