package com.p.ad;

import com.mobvista.msdk.out.NativeListener;

/**
 * Hears the redirections of a click on PrimaryNativeAdLoader's campaigns; none needs handling.
 */
final class PrimaryTrackingListener implements NativeListener.NativeTrackingListener {

    /**
     * Takes its loader as owner but keeps no reference to it.
     */
    PrimaryTrackingListener(final PrimaryNativeAdLoader owner) {
    }
}
