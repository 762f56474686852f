package com.p.ad;

import com.mobvista.msdk.out.NativeListener;

/**
 * Hears the redirections of a click on SecondaryNativeAdLoader's campaigns; none needs handling.
 */
final class SecondaryTrackingListener implements NativeListener.NativeTrackingListener {

    /**
     * Takes its loader as owner but keeps no reference to it.
     */
    SecondaryTrackingListener(final SecondaryNativeAdLoader owner) {
    }
}
