/*
 * Stand-in for the vote client of the offer library: the library is not served, so this posts the
 * form itself, off the calling thread, to the address given (through ServerSetting).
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

    public static void post(final String url, final Bundle form) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                Uri.Builder body = new Uri.Builder();
                for (String key : form.keySet()) {
                    body.appendQueryParameter(key, String.valueOf(form.get(key)));
                }
                try {
                    HttpURLConnection c = (HttpURLConnection) new URL(ServerSetting.url(url)).openConnection();
                    c.setDoOutput(true);
                    c.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    try (OutputStream out = c.getOutputStream()) {
                        out.write(body.build().getEncodedQuery().getBytes("UTF-8"));
                    }
                    c.getResponseCode();
                    c.disconnect();
                } catch (Exception e) {
                    Log.w("UpvoteClient", "post " + url, e);
                }
            }
        }).start();
    }
}
