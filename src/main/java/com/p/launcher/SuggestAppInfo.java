package com.p.launcher;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.cloudtech.ads.core.CTAdvanceNative;
import com.facebook.ads.ab;
import com.mobvista.msdk.out.Campaign;
import com.obrivio.Ad;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

/**
 * An entry of the drawer's recent row: a new install (type 101) or an ad (102 to 109), with what
 * each ad source hands over and its click needs. Picasso hands it its icon.
 */
public class SuggestAppInfo extends AppInfo implements Target {
    /**
     * Only the new-install type is named here; the ad types 102 to 109 are used as plain numbers.
     */
    public static final int TYPE_NEW_INSTALL = 101;

    public int infoType;
    public ab mNativeAdWeak;
    public Ad mBatAd;
    public CTAdvanceNative mYeahNative;
    public Campaign mCampaign;
    public String campId;
    public String mPkgName;
    public String mOfferSource;
    public String mMarketUrl;
    public String mPidHead;
    public String mClickCallbackUrl;

    public SuggestAppInfo() {
    }

    /**
     * The app as an entry of the given type.
     */
    SuggestAppInfo(AppInfo app, int infoType) {
        this.infoType = infoType;
        // References are shared, not copied: the intent and the bitmap are the app's own objects.
        componentName = app.componentName;
        intent = app.intent;
        user = app.user;
        title = app.title;
        contentDescription = app.contentDescription;
        iconBitmap = app.iconBitmap;
        // The package comes from the component, so an app without one throws here.
        mPkgName = componentName.getPackageName();
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // Replaces the field only, never the app's own bitmap. Picasso keeps a Target only weakly,
        // so the entry must stay referenced until the load ends.
        iconBitmap = bitmap;
    }

    /**
     * A failed load keeps the copied icon.
     */
    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
