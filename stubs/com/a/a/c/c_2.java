/*
 * Stand-in for the HTTP request library (com.a.a): the callback that receives a response body as
 * a String.
 */
package com.a.a.c;

import com.a.a.i.d_2;

public abstract class c_2 {

    /** Called on the main thread with the response. */
    public abstract void c(d_2<String> response);

    /** Called on the calling thread before the request is sent. */
    public void a(com.a.a.j.a.c_2<String, ? extends com.a.a.j.a.c_2> request) {
    }

    /** Called on the main thread when the request fails; the response has no body. */
    public void b(d_2<String> response) {
    }
}
