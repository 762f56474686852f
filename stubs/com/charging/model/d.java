/*
 * Stand-in for the offer module's native-ad client (obfuscated name d): the ad SDK is not served,
 * so it loads no ad and a registered view gets no ad behaviour.
 */
package com.charging.model;

import android.content.Context;
import android.util.Log;
import android.view.View;

public final class d {

    /** The client. */
    public static d a(Context context) {
        return new d();
    }

    /** The client, set to preload (true) or not. */
    public d a(boolean preload) {
        return this;
    }

    /** Ties the ad to the view that shows it. */
    public void registerView(View view, Object ad) {
        Log.d("OfferClient", "register " + ad);
    }
}
