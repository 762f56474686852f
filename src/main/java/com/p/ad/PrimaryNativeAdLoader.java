/*
 * Keeps a small cache of Mobvista native campaigns for one ad unit, shared through a lazily
 * created singleton. preload asks the SDK to preload, and it starts a native load when the cache
 * is empty or stale. loadAds builds a new handler whose PrimaryAdListener later fills campaigns
 * and lastLoadTime. pollCampaign hands out cached campaigns one at a time, or starts a load and
 * returns null, so callers try again later.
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

public final class PrimaryNativeAdLoader extends AdActivityHolder {

	private static PrimaryNativeAdLoader instance;
	
    private MvNativeHandler nativeHandler;
    
    /**
     * Replaced as a whole by PrimaryAdListener.onAdLoaded; pollCampaign removes from the front.
     */
    List<Campaign> campaigns = new ArrayList<Campaign>();
    long lastLoadTime;
    
    private PrimaryNativeAdLoader() {
    }
    
    public static PrimaryNativeAdLoader getInstance(final Context context){
    	Context appContext = context.getApplicationContext();
    	if(instance == null){
    		instance = new PrimaryNativeAdLoader();
    	}
    	return instance;
    }
    
    /**
     * Each call builds a fresh handler that asks for 2 ads and replaces any earlier handler; the
     * results arrive later through the listeners.
     */
    private void loadAds(final Context context) { 
        Map<String, Object> properties = MvNativeHandler.getNativeProperties("YOUR_PRIMARY_UNIT_ID");
        properties.put("ad_num", 2);
        
        this.nativeHandler = new MvNativeHandler(properties, context);
        this.nativeHandler.setAdListener(new PrimaryAdListener(this));
        this.nativeHandler.setTrackingListener(new PrimaryTrackingListener(this));
        this.nativeHandler.load();
    }
    
	/**
	 * Stale means older than getFBAdIntermit minutes, e.g. 30 gives 30 * 60000 = 1,800,000 ms; a
	 * missing handler or an empty cache also counts.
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

		if (TextUtils.isEmpty("YOUR_PRIMARY_UNIT_ID")) {
			return;
		}
		
		// The SDK-level preload runs only while the cache needs reloading and the SDK is switched
		// on.
		if(needsReload(context)){
            if (ChargingVersionService.isUseMobVistaSdk(context)) {
                MobVistaSDK sdk = MobVistaSDKFactory.getMobVistaSDK();
                Map<String, Object> preloadMap = new HashMap<String, Object>();
                preloadMap.put("layout_type", 0);
                preloadMap.put("unit_id", "YOUR_PRIMARY_UNIT_ID");
				preloadMap.put("ad_num", 2);
                sdk.preload(preloadMap);
            }
		}
		
		Context appContext = context.getApplicationContext();
        // Starts a load whenever the cache is stale and the Mobvista SDK is
        // switched on.
        if (ChargingVersionService.isUseMobVistaSdk(appContext) && !TextUtils.isEmpty("YOUR_PRIMARY_UNIT_ID")
                && (this.nativeHandler == null || campaigns.size() == 0 || needsReload(appContext))) {
            loadAds(appContext);
        }
	}
	
	/**
	 * Returns null whenever the SDK is off or the cache cannot serve a campaign yet; only the
	 * second case starts a load.
	 */
	public Campaign pollCampaign(final Context context){
		Context appContext = context.getApplicationContext();
        if (!ChargingVersionService.isUseMobVistaSdk(appContext)) {
            return null;
        }
        if (TextUtils.isEmpty("YOUR_PRIMARY_UNIT_ID")) {
            return null;
        }
		if (this.nativeHandler == null || campaigns.size() == 0
				|| needsReload(appContext)) {
			loadAds(appContext);
			return null;
		}
		// Takes the first cached campaign and removes it, so two polls after a 2-ad load return
		// both ads and a third poll starts a new load.
		Campaign campaign = campaigns.get(0);
		this.campaigns.remove(campaign);
		
		return campaign;
	}
}
