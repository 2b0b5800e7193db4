/*
 * Stand-in for the utility library's toast helper (com.blankj.utilcode.util, obfuscated name).
 * The application hands it its context with setContext.
 */
package com.blankj.utilcode.util;

import android.content.Context;
import android.widget.Toast;

public class c_2 {
    private static Context context;

    public static void setContext(Context applicationContext) {
        context = applicationContext;
    }

    /** Shows text in a short toast. */
    public static void a(CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
