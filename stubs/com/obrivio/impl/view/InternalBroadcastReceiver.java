/*
 * Stand-in for the Bat ad SDK's receiver of install referrers: it keeps the last tracked click.
 */
package com.obrivio.impl.view;

import com.obrivio.impl.model.AdClickInfo;

public final class InternalBroadcastReceiver {
    static AdClickInfo clickInfo;

    public static void setClickInfo(AdClickInfo info) {
        clickInfo = info;
    }

    public static void clearClickInfo() {
        clickInfo = null;
    }
}
