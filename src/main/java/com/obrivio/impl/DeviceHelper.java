package com.obrivio.impl;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.IBinder;
import android.os.Looper;
import android.text.TextUtils;

import com.obrivio.Ad;
import com.obrivio.BatAdBuild;
import com.obrivio.core.AdIdInfo;
import com.obrivio.core.AdIdService;
import com.obrivio.core.ServiceBinder;
import com.obrivio.impl.model.AdConfig;
import com.obrivio.impl.model.AdConfig.ResponseTracking;
import com.obrivio.impl.model.Campaign2;
import com.obrivio.impl.net.AdRequestTask;
import com.obrivio.impl.request.UrlRequestQueue;
import com.obrivio.impl.type.AdType;
import com.obrivio.impl.util.AdUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

/**
 * Handles the fetch response and provides device helpers.
 */
public final class DeviceHelper implements AdRequestTask.AdRequestListener {

    private NativeAdManager adManager;

    DeviceHelper(NativeAdManager manager) {
        this.adManager = manager;
    }

    /**
     * Blocks waiting on a bound service, so it must run off the main thread; checked failures are
     * rethrown unchecked.
     */
    public static AdIdInfo getAdvertisingId(Context context) {
        try {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                throw new IllegalStateException(Constants.ERROR_MAIN_THREAD);
            }

            try {
                // Throws when the package is absent, ending the lookup before any bind.
                context.getPackageManager().getPackageInfo(Constants.PKG_NAME_CHECK, 0);
            } catch (Exception e) {
                throw e;
            }

            ServiceBinder binder = new ServiceBinder();
            Intent intent = new Intent(Constants.ACTION_SERVICE);
            intent.setPackage(Constants.SERVICE_PACKAGE);
            boolean success = context.bindService(intent, binder, Context.BIND_AUTO_CREATE);
            if (!success)
                throw new IOException(Constants.ERROR_BIND_FAILED);

            try {
                // the bound service can be taken only once
                if (binder.retrieved) {
                    throw new IllegalStateException();
                }
                binder.retrieved = true;
                // Blocks until the service connects.
                IBinder service = binder.queue.take();
                AdIdService adIdService = new AdIdService(service);
                String id = adIdService.getId();
                adIdService.getTrackingFlag();
                AdIdInfo adIdInfo = new AdIdInfo(id);
                return adIdInfo;
            } catch (Exception e) {
                throw e;
            } finally {
                // Unbinds on every path once bound, including failures.
                context.unbindService(binder);
            }
        } catch (Throwable e) {
            throw sneakyThrow(e);
        }
    }

    /**
     * Checks every PATH entry, normalised to end with a separator, for the binary; true if any has
     * it.
     */
    public static boolean isRooted() {
        String binaryName = Constants.BINARY_NAME;
        List<String> foundPaths = new ArrayList<String>();
        // Throws if the environment variable is unset.
        String[] paths = System.getenv(Constants.ENV_PATH_VAR).split(Constants.PATH_SEPARATOR);
        for (String path : Arrays.asList(paths)) {
            if (!path.endsWith(Constants.PATH_SUFFIX))
                path += Constants.PATH_SUFFIX_APPEND;
            if (AdUtils.fileExists(path + binaryName))
                foundPaths.add(path);
        }
        return foundPaths.size() > 0;
    }

    public static boolean isPackageInstalled(Context context, String pkgName) {
        boolean ret = false;
        PackageManager pm = context.getPackageManager();
        try {
            pm.getPackageInfo(pkgName, 0);
            ret = true;
        } catch (Exception e) {
            ret = false;
        }
        return ret;
    }

    public static Bitmap loadCachedBitmap(Context context, String url) {
        Bitmap bitmap = null;
        try {
            // Cache file name comes from the URL hash, so distinct URLs can collide.
            File cacheFile = new File(context.getCacheDir(), String.format(Constants.CACHE_FILE_FORMAT, Integer.valueOf(url.hashCode())));
            bitmap = BitmapFactory.decodeFile(cacheFile.getAbsolutePath());
        } catch (OutOfMemoryError e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    @Override
    public final void onAdResponse(AdConfig response, boolean success) {
        // 200 prefetches and handles directly; 300 parses here with cached fallback; anything else
        // loads the cache.
        if (response != null && response.statusCode == 200) {
            adManager.prefetchAds(true, null);
            adManager.handleAdResponse(response, false, adManager.adBuild);
        } else if (response != null && response.statusCode == 300) {
            BatAdBuild adBuild = adManager.adBuild;
            try {
                if (response.adData == null) {
                    adManager.loadCachedAds();
                } else {
                    // Without a listener a 300 response with data is dropped and no cache fallback
                    // runs.
                    if (adManager.listener != null) {
                        String placementId = adBuild.mPlacementId;
                        String requestId = UUID.randomUUID().toString();
                        ResponseTracking tracking = response.tracking;

                        List<Ad> ads = AdUtils.parseAds(false, adManager.context, response.adData, adManager.getAdsNum(), adManager.adBuild.mCreatives, placementId, tracking, requestId, response.adSettings, response.cached);
                        StringBuilder adIdBuilder = new StringBuilder();
                        int adsCount = 0;
                        if (ads != null) {
                            adsCount = ads.size();
                            for (Campaign2 ad : (List<Campaign2>) (List) ads) {
                                adIdBuilder.append(Constants.CAMP_ID_SEPARATOR_B).append(ad.getCampId());
                            }

                            if (adIdBuilder.length() > 0) {
                                adIdBuilder.deleteCharAt(0);
                            }
                        }

                        // Empty or unparsable data falls back to the cache instead of reporting an
                        // error.
                        if (ads == null || adsCount <= 0) {
                            adManager.loadCachedAds();
                        } else {
                            if (tracking != null && !TextUtils.isEmpty(tracking.url)) {
                                Uri.Builder resultUrlB = AdUtils.buildTrackingUri(tracking.url, placementId, requestId, adIdBuilder.toString());
                                if (resultUrlB != null) {
                                    resultUrlB.appendQueryParameter(Constants.PARAM_ADS_NUM_ALT, String.valueOf(adManager.getAdsNum()));
                                    resultUrlB.appendQueryParameter(Constants.PARAM_LOADED_NUM_ALT, String.valueOf(adsCount));
                                    String creative = "";
                                    if (!TextUtils.isEmpty(adManager.adBuild.mCreatives)) {
                                        creative = adManager.adBuild.mCreatives;
                                    }
                                    resultUrlB.appendQueryParameter(Constants.PARAM_CREATIVES_ALT, creative);
                                    UrlRequestQueue.getInstance(adManager.context).add(resultUrlB.toString());
                                }
                            }
                            adManager.prefetchAds(true, null);
                            adManager.ads = ads;
                            if (adManager.adType == AdType.NATIVEAD.value) {
                                adManager.hasNativeAds = true;
                            }
                            adManager.listener.onAdsLoaded(ads);
                        }
                    }
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        } else {
            adManager.loadCachedAds();
        }
    }

    /**
     * Throws any Throwable unchecked; the return type lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
