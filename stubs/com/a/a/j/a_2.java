/*
 * Stand-in for the HTTP request library (com.a.a): a POST request. a(callback) calls the callback's
 * start hook on the calling thread, POSTs the parameters form-encoded in UTF-8 on a background
 * thread and hands the body to the callback on the main thread. A failure is logged and handed to the
 * callback's error hook on the main thread.
 */
package com.a.a.j;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.a.a.i.d_2;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class a_2<T> extends com.a.a.j.a.c_2<T, a_2<T>> {
    private static final String TAG = "http";
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(runnable -> {
        Thread thread = new Thread(runnable, "http");
        thread.setDaemon(true);
        return thread;
    });

    public a_2(String url) {
        super(url);
    }

    @SuppressWarnings("unchecked")
    public void a(final com.a.a.c.c_2 callback) {
        callback.a((com.a.a.j.a.c_2) this);
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            try {
                final String body = post();
                mainHandler.post(() -> callback.c(new d_2<>(body)));
            } catch (IOException e) {
                Log.w(TAG, "POST " + url + " failed", e);
                mainHandler.post(() -> callback.b(new d_2<>(null)));
            }
        });
    }

    private String post() throws IOException {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, String> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            form.append(URLEncoder.encode(param.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(param.getValue(), "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(form.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + status);
            }
            try (InputStream in = connection.getInputStream()) {
                ByteArrayOutputStream body = new ByteArrayOutputStream();
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    body.write(buffer, 0, n);
                }
                return new String(body.toByteArray(), StandardCharsets.UTF_8);
            }
        } finally {
            connection.disconnect();
        }
    }
}
