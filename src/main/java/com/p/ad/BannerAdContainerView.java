/*
 * Frame layout that inflates its banner layout on the first ad bind, then fills title, icon,
 * summary, button text and an ad-choices view from the ad and hands the inner container to the ad.
 * The child views are looked up once and reused on later binds, and this view is made visible only
 * when a bind gets through.
 */
package com.p.ad;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.squareup.picasso.Picasso;

public class BannerAdContainerView extends FrameLayout {
    private ImageView iconView;
    private TextView titleView;
    private TextView summaryView;
    private TextView installButton;
    private FrameLayout choiceContainer;
    /**
     * Null until the first bindAd call inflates the layout, which is why setContainerVisibility
     * checks it.
     */
    private ViewGroup container;

    public BannerAdContainerView(Context context) {
        super(context);
    }

    public BannerAdContainerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BannerAdContainerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public final void setContainerVisibility(int visibility) {
        if (container != null) {
            container.setVisibility(visibility);
        }
    }

    public final void bindAd(com.facebook.ads.ab ad) {
        if (ad == null) return;
        Context context = getContext();
        // Inflation happens only on the first bind; later binds reuse the cached child views.
        if (container == null) {
            LayoutInflater.from(context).inflate(R.layout.native_ad_banner, this);
            container = findViewById(R.id.app_icon_container);
            titleView = container.findViewById(R.id.textview_title);
            iconView = container.findViewById(R.id.imageView_icon);
            installButton = container.findViewById(R.id.button_install);
            choiceContainer = container.findViewById(R.id.ad_choice);
            summaryView = container.findViewById(R.id.textview_summary);
        }
        if (container == null) return;
        // When ad.d() returns false, nothing is filled and this view's visibility stays as it was.
        if (!ad.d()) {
            return;
        }
        titleView.setText(ad.g());
        String adCoverImageUrl = ad.e().a();
        // An empty URL leaves whatever icon the view already showed.
        if (!TextUtils.isEmpty(adCoverImageUrl)) {
            Picasso.with(context).load(adCoverImageUrl).into(iconView);
        }
        summaryView.setText(ad.i());
        installButton.setText(ad.j());
        // Old children are cleared so repeated binds don't stack ad-choices views.
        choiceContainer.removeAllViews();
        com.facebook.ads.b adChoicesView = new com.facebook.ads.b(context, ad, true);
        choiceContainer.addView(adChoicesView);

        ad.a(container);
        setVisibility(VISIBLE);
    }
}
