/*
 * Caches Mobvista native campaigns for a third ad unit behind a lazily created singleton, and
 * hands out the whole list instead of one campaign at a time. getCampaigns starts a load through
 * loadAds when the cache is empty or older than getFBAdIntermit minutes. TertiaryAdListener fills
 * campaigns and lastLoadTime when the load completes. This loader has no preload step.
 */
package com.p.ad;

import android.content.Context;
import android.text.TextUtils;

import com.lib.ch.ChargingVersionService;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class TertiaryNativeAdLoader extends AdActivityHolder {

	private static TertiaryNativeAdLoader instance;
	
    private MvNativeHandler nativeHandler;
    
    List<Campaign> campaigns = new ArrayList<Campaign>();
    long lastLoadTime;
    
    private TertiaryNativeAdLoader() {
    }
    
    public static TertiaryNativeAdLoader getInstance(final Context context){
    	Context appContext = context.getApplicationContext();
    	if(instance == null){
    		instance = new TertiaryNativeAdLoader();
    	}
    	return instance;
    }
    
    private void loadAds(final Context context) { 
        Map<String, Object> properties = MvNativeHandler.getNativeProperties("YOUR_TERTIARY_UNIT_ID");
        properties.put("ad_num", 2);
        
        this.nativeHandler = new MvNativeHandler(properties, context);
        this.nativeHandler.setAdListener(new TertiaryAdListener(this));
        this.nativeHandler.setTrackingListener(new TertiaryTrackingListener(this));
        this.nativeHandler.load();
    }
    
	public MvNativeHandler getNativeHandler(){
		return this.nativeHandler;
	}
	
	public List<Campaign> getCampaigns(final Context context){
		Context appContext = context.getApplicationContext();
        if (!ChargingVersionService.isUseMobVistaSdk(appContext)) {
            return null;
        }
        if (TextUtils.isEmpty("YOUR_TERTIARY_UNIT_ID")) {
            return null;
        }
		// An empty cache starts a load and returns null rather than an empty list.
		if (this.nativeHandler == null || campaigns.size() == 0) {
			loadAds(appContext);
			return null;
		} else {
			// Stale after getFBAdIntermit minutes, e.g. 20 gives 1,200,000 ms since the last load.
			boolean needsReload = this.nativeHandler == null || campaigns.size() == 0
					|| (System.currentTimeMillis() - this.lastLoadTime) > ChargingVersionService
							.getFBAdIntermit(appContext) * 60000L;
			
			if(needsReload){
				loadAds(appContext);
			}
		}
		
		// Returns the cached list object itself, even when it is stale. The caller keeps holding
		// the old list after onAdLoaded swaps the field.
		return campaigns;
	}
}
