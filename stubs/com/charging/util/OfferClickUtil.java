/*
 * Stand-in for the charging module's offer click: opens the offer's market URL and reports the
 * click to the offer service.
 */
package com.charging.util;

import android.content.Context;

import com.charging.model.MobiOfferService;

public final class OfferClickUtil {

    public static void handleClick(Context context, String url, String campId, String offerSource, String deviceInfo,
                                   String pkg, String place) {
        MobiOfferService.openUrl(context, url);
        MobiOfferService.reportAdAction(context, campId, place, pkg, offerSource, "click");
    }
}
