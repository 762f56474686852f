/*
 * Receives Mobvista native-ad callbacks for TertiaryNativeAdLoader, and only a successful load
 * does anything: it replaces the loader's campaign list. Unlike the other two listeners, a click
 * neither logs an event nor finishes the held activity.
 */
package com.p.ad;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.NativeListener.NativeAdListener;

import java.util.List;

final class TertiaryAdListener implements NativeAdListener {

	final TertiaryNativeAdLoader owner;
	
	TertiaryAdListener(final TertiaryNativeAdLoader owner){
		this.owner = owner;
	}

    @Override
    public final void onAdClick(final Campaign campaign) {
    }
    
    @Override
    public final void onAdFramesLoaded(final List<Frame> list) {
    }
    
    @Override
    public final void onAdLoadError(final String s) {
    }
    
    @Override
    public final void onAdLoaded(final List<Campaign> list, final int n) {
    	if (list != null) {
    		this.owner.campaigns = list;
        }
    	// Stamped even when the list is null, so an empty cache still reloads through the size
    	// check in getCampaigns.
    	this.owner.lastLoadTime = System.currentTimeMillis();
    }
    
    @Override
    public final void onLoggingImpression(final int n) {
    }

}
