/*
 * Stand-in for the HTTP request library (com.a.a): the request type that holds the URL and the
 * form parameters; a callback's start hook receives it.
 */
package com.a.a.j.a;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class c_2<T, R extends c_2> {
    protected final String url;
    protected final Map<String, String> params = new LinkedHashMap<>();

    protected c_2(String url) {
        this.url = url;
    }

    /** Adds form parameters and returns this request. */
    @SuppressWarnings("unchecked")
    public R a(Map<String, String> params) {
        this.params.putAll(params);
        return (R) this;
    }
}
