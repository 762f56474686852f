/*
 * Receives Mobvista native-ad callbacks for PrimaryNativeAdLoader and writes the results into the
 * loader's fields. A successful load replaces the loader's campaign list and stamps the load time
 * that its staleness check reads. A click logs an analytics event and closes the activity
 * registered through setActivity. The frame, error and impression callbacks do nothing.
 */
package com.p.ad;

import android.app.Activity;

import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.Frame;
import com.mobvista.msdk.out.NativeListener.NativeAdListener;
import com.p.launcher.LauncherApplication;
import com.p.launcher.util.MobclickAgentEvent;

import java.util.List;

final class PrimaryAdListener implements NativeAdListener {

	final PrimaryNativeAdLoader owner;
	
	PrimaryAdListener(final PrimaryNativeAdLoader owner){
		this.owner = owner;
	}

    @Override
    public final void onAdClick(final Campaign campaign) {
        MobclickAgentEvent.onEvent(LauncherApplication.getContext(),
            "new_pop_ad_click_channel_para", "mobvista");
        
		if (this.owner.activityRef != null
				&& this.owner.activityRef.get() != null) {
			Activity activity = this.owner.activityRef.get();
			if(!activity.isFinishing()){
				activity.finish();
			}
			// Cleared, so later clicks finish nothing until setActivity is called again.
			this.owner.activityRef = null;
		}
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
    	// Stamped even for a null list; an empty cache still forces a reload because the loader
    	// also checks the list size.
    	this.owner.lastLoadTime = System.currentTimeMillis();
    }
    
    @Override
    public final void onLoggingImpression(final int n) {
    }

}
