/*
 * Stand-in for the offer module's report client (search terms, theme votes): the module is not
 * served, so this posts the bundle's strings as a form to the address, through the server setting,
 * on a worker thread, and drops the answer.
 */
package com.lib.lib;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.p.launcher.util.ServerSetting;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

public final class UpvoteClient {

    public static void send(String url, Bundle params) {
        post(url, params);
    }

    public static void post(final String url, Bundle params) {
        Uri.Builder form = new Uri.Builder();
        for (String key : params.keySet()) {
            form.appendQueryParameter(key, params.getString(key));
        }
        final byte[] body = form.build().getEncodedQuery().getBytes(StandardCharsets.UTF_8);
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = connection.getOutputStream()) {
                        out.write(body);
                    }
                    connection.getResponseCode();
                    connection.disconnect();
                } catch (Exception e) {
                    Log.w("UpvoteClient", "post to " + url + " failed", e);
                }
            }
        }, "upvote").start();
    }
}
