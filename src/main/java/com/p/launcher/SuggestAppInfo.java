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
 * A suggestion in the drawer's first row: a new install (101) or an ad (102-109) with what its
 * click needs. Picasso hands it its icon.
 */
public class SuggestAppInfo extends AppInfo implements Target {
    public int infoType;
    public ab mNativeAdWeak;
    public Ad mBatAd;
    public CTAdvanceNative mYeahNative;
    public Campaign mCampaign;
    public String mPidHead;
    public String mOfferSource;
    public String mPkgName;
    public String mMarketUrl;
    public String mClickCallbackUrl;
    public String campId;

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        iconBitmap = bitmap;
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
    }
}
