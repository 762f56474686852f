/*
 * Keeps a cache of Mobvista native campaigns for a second ad unit behind a lazily created
 * singleton, and SecondaryAdListener fills it asynchronously. preload triggers an SDK preload when
 * the cache is empty or stale, then calls isCampaignReady to start a native load. pollCampaign
 * takes one cached campaign, while isCampaignReady only checks the cache. Both start a load and
 * report nothing available when the cache is empty or stale, so callers try again later.
 */
package com.p.ad;

import android.content.Context;
import android.text.TextUtils;

import com.lib.ch.ChargingVersionService;
import com.mobvista.msdk.MobVistaSDK;
import com.mobvista.msdk.out.Campaign;
import com.mobvista.msdk.out.MobVistaSDKFactory;
import com.mobvista.msdk.out.MvNativeHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class SecondaryNativeAdLoader extends AdActivityHolder {

	private static SecondaryNativeAdLoader instance;
	
    private MvNativeHandler nativeHandler;
    
    /**
     * Swapped as a whole by SecondaryAdListener.onAdLoaded; pollCampaign removes from the front.
     */
    List<Campaign> campaigns = new ArrayList<Campaign>();
    long lastLoadTime;
    
    private SecondaryNativeAdLoader() {
    }
    
    public static SecondaryNativeAdLoader getInstance(final Context context){
    	Context appContext = context.getApplicationContext();
    	if(instance == null){
    		instance = new SecondaryNativeAdLoader();
    	}
    	return instance;
    }
    
    /**
     * Each call replaces the handler with a new one that asks for 2 ads; the results arrive later
     * through the listeners.
     */
    private void loadAds(final Context context) { 
        Map<String, Object> properties = MvNativeHandler.getNativeProperties("YOUR_SECONDARY_UNIT_ID");
        properties.put("ad_num", 2);
        
        this.nativeHandler = new MvNativeHandler(properties, context);
        this.nativeHandler.setAdListener(new SecondaryAdListener(this));
        this.nativeHandler.setTrackingListener(new SecondaryTrackingListener(this));
        this.nativeHandler.load();
    }
    
	/**
	 * Stale means older than getFBAdIntermit minutes, e.g. 15 gives 900,000 ms; a missing handler
	 * or an empty cache also counts.
	 */
	private boolean needsReload(final Context context) {
		return this.nativeHandler == null || this.campaigns.size() == 0
				|| (System.currentTimeMillis() - this.lastLoadTime) > ChargingVersionService
						.getFBAdIntermit(context) * 60000L;
	}
	
	public MvNativeHandler getNativeHandler(){
		return this.nativeHandler;
	}
	
	public void preload(Context context) {

		if (TextUtils.isEmpty("YOUR_SECONDARY_UNIT_ID")) {
			return;
		}

		if (needsReload(context)) {
			if (ChargingVersionService.isUseMobVistaSdk(context)) {
    			MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
				Map<String, Object> preloadMap = new HashMap<String, Object>();
                preloadMap.put("layout_type", 0);
                preloadMap.put("unit_id", "YOUR_SECONDARY_UNIT_ID");
				preloadMap.put("ad_num", 2);
                sdk.preload(preloadMap);
            }
		}
		
		// The return value is ignored; the call is made so that it starts a load when the cache is
		// empty or stale.
		isCampaignReady(context);
	}
	
	public Campaign pollCampaign(final Context context){
		Context appContext = context.getApplicationContext();
        if (!(ChargingVersionService.isUseMobVistaSdk(appContext))) {
        	return null;
        }
        if (TextUtils.isEmpty("YOUR_SECONDARY_UNIT_ID")) {
            return null;
        }
		if (this.nativeHandler == null || campaigns.size() == 0
				|| needsReload(appContext)) {
			loadAds(appContext);
			return null;
		}
		
		// Removes the first cached campaign; with 2 ads per load, the third poll finds the cache
		// empty and starts a new load.
		Campaign campaign = campaigns.get(0);
		this.campaigns.remove(campaign);
		
		return campaign;
	}
	
	/**
	 * Returns true only for a fresh, non-empty cache. A stale or empty cache starts a load; with the
	 * Mobvista SDK switched off, nothing is loaded.
	 */
	public boolean isCampaignReady(final Context context){
		Context appContext = context.getApplicationContext();
        if (!(ChargingVersionService.isUseMobVistaSdk(appContext))) {
            return false;
        }
        if (TextUtils.isEmpty("YOUR_SECONDARY_UNIT_ID")) {
            return false;
        }
		if (this.nativeHandler == null || campaigns.size() == 0
				|| needsReload(appContext)) {
			loadAds(appContext);
			return false;
		}
		
		return true;
	}
}
