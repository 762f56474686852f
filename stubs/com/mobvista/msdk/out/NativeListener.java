/*
 * Stand-in for the Mobvista native-ad listeners.
 */
package com.mobvista.msdk.out;

import java.util.List;

public interface NativeListener {

    interface NativeAdListener {
        void onAdClick(Campaign campaign);

        void onAdFramesLoaded(List<Frame> frames);

        void onAdLoadError(String message);

        void onAdLoaded(List<Campaign> campaigns, int template);

        void onLoggingImpression(int adSourceType);
    }

    /** Hears the redirections of a click; the stand-in makes none. */
    interface NativeTrackingListener {
    }
}
