/*
 * Stand-in for the utility library's string helpers (com.blankj.utilcode.util, obfuscated name).
 */
package com.blankj.utilcode.util;

public class b_2 {

    /** True for null or empty text. */
    public static boolean a(CharSequence text) {
        return text == null || text.length() == 0;
    }
}
