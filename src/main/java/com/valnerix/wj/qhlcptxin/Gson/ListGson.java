package com.valnerix.wj.qhlcptxin.Gson;

import java.util.List;

/** A reply whose data is a list of T: each list bean extends it with its own item type. */
public class ListGson<T> {
    private int code;
    private List<T> data;

    public int getCode() {
        return code;
    }

    public List<T> getData() {
        return data;
    }
}
