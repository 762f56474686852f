/*
 * Stand-in for the Bat ad SDK's load request: the placement, how many ads, which creatives, and
 * who hears the result and the click's resolution.
 */
package com.obrivio;

import android.content.Context;

import com.obrivio.core.AdListener;

public class BatAdBuild {

    /** Hears a click's URL being resolved. */
    public interface ClickUrlListener {
        void onAnalysisStart();

        void onAnalysisFinish();
    }

    private final Context context;
    public final String mPlacementId;
    public String mCreatives;
    public int mAdsNum;
    public AdListener mAdListener;
    public ClickUrlListener mClickUrl;

    public BatAdBuild(Context context, String placementId) {
        this.context = context;
        this.mPlacementId = placementId;
    }

    public Context getContext() {
        return context;
    }
}
