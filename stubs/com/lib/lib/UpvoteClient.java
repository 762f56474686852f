/*
 * Stand-in for the vote client of the charging/offer library: that library is not served, so this
 * posts the form itself, url-encoded, on a thread of its own, to the address the app's server
 * setting gives.
 */
package com.lib.lib;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.p.launcher.util.ServerSetting;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public final class UpvoteClient {

    public static void post(final String url, final Bundle params) {
        final Uri.Builder form = new Uri.Builder();
        for (String key : params.keySet()) {
            form.appendQueryParameter(key, String.valueOf(params.get(key)));
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(form.build().getEncodedQuery().getBytes("UTF-8"));
                    }
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    Log.w("UpvoteClient", e);
                }
            }
        }).start();
    }
}
