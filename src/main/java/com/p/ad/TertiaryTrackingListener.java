package com.p.ad;

import com.mobvista.msdk.out.NativeListener;

/**
 * Hears the redirections of a click on TertiaryNativeAdLoader's campaigns; none needs handling.
 */
final class TertiaryTrackingListener implements NativeListener.NativeTrackingListener {

    /**
     * Takes its loader as owner but keeps no reference to it.
     */
    TertiaryTrackingListener(final TertiaryNativeAdLoader owner) {
    }
}
