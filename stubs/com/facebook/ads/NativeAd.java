/*
 * Stand-in for the Facebook Audience Network native ad (NativeAd; the code calls its getters by
 * their obfuscated letters, and the subclass ab is the same ad under its obfuscated name). The
 * network is not served: an ad exists only when the run builds one and hands it to the native-ads
 * manager (as.hand).
 */
package com.facebook.ads;

import android.view.View;

import java.util.Collections;
import java.util.List;

public class NativeAd implements a_2 {

    /** An image of the ad: a() is its URL. */
    public static final class Image {
        private final String url;

        Image(String url) {
            this.url = url;
        }

        public String a() {
            return url;
        }
    }

    private final String title;
    private final String body;
    private final String callToAction;
    private final Image icon;
    private final Image cover;
    boolean loaded;
    private i listener;

    public NativeAd(String title, String body, String callToAction, String iconUrl, String coverUrl) {
        this.title = title;
        this.body = body;
        this.callToAction = callToAction;
        this.icon = new Image(iconUrl);
        this.cover = new Image(coverUrl);
    }

    /** Whether a manager has loaded this ad. */
    public boolean d() {
        return loaded;
    }

    public Image e() {
        return icon;
    }

    public Image f() {
        return cover;
    }

    public String g() {
        return title;
    }

    public String i() {
        return body;
    }

    public String j() {
        return callToAction;
    }

    public void a(i listener) {
        this.listener = listener;
    }

    public void a(View view) {
        registerViewForInteraction(view, Collections.singletonList(view));
    }

    /** Counts an impression and makes the given views report clicks on the ad. */
    public void registerViewForInteraction(View view, List<View> views) {
        for (View clickable : views) {
            if (clickable != null) {
                clickable.setOnClickListener(this::click);
            }
        }
        // Fires as soon as views are registered, whereas Facebook's NativeAd logs an impression
        // only once the view shows on screen.
        if (listener != null) {
            listener.onLoggingImpression(this);
        }
    }

    private void click(View view) {
        if (listener != null) {
            listener.onAdClicked(this);
        }
    }
}
