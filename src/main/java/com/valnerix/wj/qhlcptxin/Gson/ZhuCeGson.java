/*
 * Gson target for a reply that carries only a numeric code.
 */
package com.valnerix.wj.qhlcptxin.Gson;

public class ZhuCeGson {
    private int code;

    public int getCode() {
        return code;
    }
}
