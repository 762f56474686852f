/*
 * Stand-in for the Bat ad SDK's fetch of a placement's ads: a request to the ad server, which is
 * not served (AdRequestTask).
 */
package com.obrivio.impl.net;

import android.content.Context;

public final class AdFetchTask extends AdRequestTask {

    public AdFetchTask(Context context, String placementId, String creatives, int adsNum, AdRequestListener listener) {
        super(context, listener);
    }
}
