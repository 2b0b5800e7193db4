/*
 * Stand-in for the HTTP request library that the app calls under the obfuscated package com.a.a,
 * which no registry serves: entry point that makes a request.
 */
package com.a.a;

public class a_2 {

    /** A POST request to url. */
    public static <T> com.a.a.j.a_2<T> a(String url) {
        return new com.a.a.j.a_2<>(url);
    }
}
