/*
 * Stand-in for the HTTP request library (com.a.a): a response.
 */
package com.a.a.i;

public class d_2<T> {
    private final T body;

    public d_2(T body) {
        this.body = body;
    }

    /** The body. */
    public T a() {
        return body;
    }
}
