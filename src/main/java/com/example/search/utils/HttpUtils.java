/*
 * Starts a new thread for each request. That thread opens the connection, reads the whole body as
 * UTF-8 and reports through the callback. Callbacks run on that worker thread, so they must post
 * any view work to the UI thread themselves.
 */
package com.example.search.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.p.launcher.util.ServerSetting;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * GET requests to the search servers on a worker thread; the answer goes to a callback on that
 * thread.
 */
public final class HttpUtils {

    public interface Callback {
        void onSuccess(String body);

        void onFailure(IOException e);
    }

    /** Sends the params as the query of url; an address that does not parse throws at once. */
    public static void request(Context context, Callback callback, String url, Bundle params) throws IOException {
        // The path first goes through ServerSetting.url. Then every Bundle key is appended as a
        // query parameter, which Uri.Builder URL-encodes.
        Uri.Builder builder = Uri.parse(ServerSetting.url(url)).buildUpon();
        for (String key : params.keySet()) {
            builder.appendQueryParameter(key, params.getString(key));
        }
        new Thread(new Request(new URL(builder.build().toString()), callback), "search_http").start();
    }

    private static final class Request implements Runnable {
        private final URL url;
        private final Callback callback;

        Request(URL url, Callback callback) {
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void run() {
            try {
                HttpURLConnection connection = (HttpURLConnection) url.openConnection();
                // Waits up to 12 s to connect and 10 s between reads; a timeout arrives as an
                // IOException and so reaches onFailure.
                connection.setConnectTimeout(12000);
                connection.setReadTimeout(10000);
                // getInputStream throws for HTTP error statuses such as 404, so those also reach
                // onFailure rather than onSuccess.
                try (InputStream in = connection.getInputStream()) {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                    }
                    callback.onSuccess(out.toString("UTF-8"));
                } finally {
                    connection.disconnect();
                }
            } catch (IOException e) {
                callback.onFailure(e);
            }
        }
    }
}
