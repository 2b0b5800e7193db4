package com.valnerix.wj.qhlcptxin.util;

/**
 * The API server's URLs, all built from one host setting: the system property api.host.
 */
public class ApiUrls {
    public static final String HOST = System.getProperty("api.host", "http://localhost:8080");

    public static final String BASE_URL = HOST + "/";
    public static final String USER_URL = BASE_URL;
    public static final String SMS_URL = BASE_URL;
    public static final String REGISTER_URL = BASE_URL;
    public static final String BANNER_URL = HOST + "/banner";
}
