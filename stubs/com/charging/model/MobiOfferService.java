/*
 * Stand-in for the offer module's reporting service: the module and its server are not served, so
 * the impressions it is told of go to the log.
 */
package com.charging.model;

import android.content.Context;
import android.util.Log;

public final class MobiOfferService {

    /** An offer was shown: campaign, placement, package and offer source. */
    public static void a(Context context, String campId, String placement, String packageName,
            String source) {
        Log.d("MobiOfferService", "show " + campId + " " + placement + " " + packageName + " " + source);
    }
}
