package com.p.launcher;

import com.cloudtech.ads.core.CTAdvanceNative;
import com.facebook.ads.ab;
import com.mobvista.msdk.out.Campaign;

/**
 * An entry of the drawer's recent row: a new install (type 101) or an ad (102 to 109), with what
 * each ad source hands over.
 */
public class SuggestAppInfo extends AppInfo {
    public static final int TYPE_NEW_INSTALL = 101;

    public int infoType;
    public ab mNativeAdWeak;
    public Object mBatAd;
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
        componentName = app.componentName;
        intent = app.intent;
        user = app.user;
        title = app.title;
        contentDescription = app.contentDescription;
        iconBitmap = app.iconBitmap;
        mPkgName = componentName.getPackageName();
    }
}
