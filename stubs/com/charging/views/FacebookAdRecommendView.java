/*
 * Stand-in for the charging module's native-ad card: it fills the card views of its layout
 * (fb_recommend_container holding fb_ad_title, fb_ad_summary_textview, fb_ad_action_call,
 * fb_detail_icon and cover_image) from a Facebook ad, an own offer or a CloudTech ad. It has one
 * look for every style and show type.
 */
package com.charging.views;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.cloudtech.ads.core.CTAdvanceNative;
import com.facebook.ads.ab;
import com.squareup.picasso.Picasso;
import com.welrovan.plauncher.R;

import java.util.Arrays;

public class FacebookAdRecommendView extends FrameLayout {
    private View container;
    private FBTextView title;
    private FBTextView summary;
    private FBTextView action;
    private FBImageView icon;
    private FBImageView cover;
    private com.charging.model.OfferInfo offer;
    private CTAdvanceNative yeahAd;

    public FacebookAdRecommendView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        initView();
    }

    public void initView() {
        container = findViewById(R.id.fb_recommend_container);
        title = (FBTextView) findViewById(R.id.fb_ad_title);
        summary = (FBTextView) findViewById(R.id.fb_ad_summary_textview);
        action = (FBTextView) findViewById(R.id.fb_ad_action_call);
        icon = (FBImageView) findViewById(R.id.fb_detail_icon);
        cover = (FBImageView) findViewById(R.id.cover_image);
    }

    public void setNativeAd(ab ad, Context context) {
        fill(ad.g(), ad.i(), ad.j(), ad.e().a(), ad.f().a());
    }

    /** Fills the card and makes its views the ad's. */
    public void setFacebookAd(ab ad, Activity activity) {
        setNativeAd(ad, activity);
        ad.registerViewForInteraction(this, Arrays.<View>asList(title, summary, action, icon, cover));
    }

    public void setOffer(com.charging.model.OfferInfo offer) {
        this.offer = offer;
    }

    public void initOfferView() {
        fill(null, null, null, null, offer.imageUrl);
    }

    /** The CloudTech ad's view hosts this card. */
    public void setYeahAd(CTAdvanceNative ad, String place) {
        yeahAd = ad;
        ad.addView(this);
    }

    public void show(CTAdvanceNative ad, String place) {
        setYeahAd(ad, place);
    }

    public void initYeahView() {
        fill(yeahAd.getTitle(), null, null, yeahAd.getIconUrl(), null);
    }

    public void render() {
        initYeahView();
    }

    /** Tells the listener which view of the card was clicked. */
    public void setCallback(OnClickListener callback) {
        for (FBTextView text : new FBTextView[] {title, summary, action}) {
            text.adClickListener = callback;
        }
        icon.setAdClickListener(callback);
        cover.setAdClickListener(callback);
    }

    public void setStyle(int style) {
    }

    public void setShowType(int showType) {
    }

    public void setContentPadding(int horizontal, int vertical) {
        container.setPadding(horizontal, vertical, horizontal, vertical);
    }

    public void setUniformPadding(int padding) {
        setContentPadding(padding, padding);
    }

    public void setIconSize(int size) {
        icon.getLayoutParams().width = size;
        icon.getLayoutParams().height = size;
    }

    public void setCornerRadius(int radius) {
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(radius);
        container.setBackground(background);
    }

    private void fill(String titleText, String summaryText, String actionText, String iconUrl, String coverUrl) {
        title.setText(titleText);
        summary.setText(summaryText);
        action.setText(actionText);
        load(icon, iconUrl);
        load(cover, coverUrl);
    }

    private static void load(ImageView view, String url) {
        if (!TextUtils.isEmpty(url)) {
            Picasso.with(view.getContext()).load(url).into(view);
        }
    }
}
