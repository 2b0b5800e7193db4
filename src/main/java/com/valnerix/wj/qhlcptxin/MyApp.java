/*
 * Stores the application context in a static field once onCreate runs and passes it to c_2. It
 * also supplies the fixed app type that account requests and AccountTest use.
 */
package com.valnerix.wj.qhlcptxin;

import android.app.Application;
import android.content.Context;

import com.blankj.utilcode.util.c_2;

public class MyApp extends Application {
    /** This app's identifier, sent as "type" with every account request. */
    private static final String APP_TYPE = "qhlcptxin";
    /**
     * Set in onCreate, so getContext returns null to any code that runs before the Application is
     * created.
     */
    private static Context context;

    @Override
    public void onCreate() {
        super.onCreate();
        context = getApplicationContext();
        c_2.setContext(context);
    }

    public static String getAppType() {
        return APP_TYPE;
    }

    public static Context getContext() {
        return context;
    }
}
