package com.valnerix.wj.qhlcptxin.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class ClickGuard {
    private static final int MIN_CLICK_INTERVAL = 1000;
    private static long lastClickTime;

    /** True when the last call was less than a second ago; the tap is then dropped. */
    public static boolean isFastClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < MIN_CLICK_INTERVAL;
        lastClickTime = now;
        return fast;
    }

    /** Unix seconds as yyyy-MM-dd HH:mm. */
    public static String formatTime(int unixSeconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date(unixSeconds * 1000L));
    }
}
