/*
 * Stand-in for the charging module's offer click under the name the drawer uses (OfferClickUtil).
 */
package com.charging.util;

import android.content.Context;

public final class OfferUtils {

    public static void openOffer(Context context, String url, String campId, String offerSource, String deviceInfo,
                                 String pkg, String place) {
        OfferClickUtil.handleClick(context, url, campId, offerSource, deviceInfo, pkg, place);
    }
}
