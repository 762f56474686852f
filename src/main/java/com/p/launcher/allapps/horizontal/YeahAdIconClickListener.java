/*
 * Tap handler that shows a recommend view for the captured CTAdvanceNative. It logs two events,
 * inflates the recommend layout at full size, and shows the native ad in it for the recent
 * placement. It then adds the native ad view to the drag layer and gives it a fixed id. After
 * styling and rendering, YeahAdOutsideTouchListener handles dismissal, and an ad load is requested
 * with YeahAdClickReporter as its listener.
 */
package com.p.launcher.allapps.horizontal;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.charging.model.AdLoader;
import com.charging.views.FacebookAdRecommendView;
import com.cloudtech.ads.core.CTAdvanceNative;
import com.welrovan.plauncher.R;
import com.p.launcher.PagedView;
import com.p.launcher.Utilities;
import com.p.launcher.util.MobclickAgentEvent;

final class YeahAdIconClickListener implements View.OnClickListener {
    final CTAdvanceNative ctAdvanceNative;
    final AppsCustomizePagedView owner;

    YeahAdIconClickListener(AppsCustomizePagedView appsCustomizePagedView, CTAdvanceNative ctAdvanceNative) {
        this.owner = appsCustomizePagedView;
        this.ctAdvanceNative = ctAdvanceNative;
    }

    @Override
    public final void onClick(View v) {
        MobclickAgentEvent.onEvent(this.owner.mLauncher, "newad_recent_click_icon_para", "yeah");
        MobclickAgentEvent.onEvent(this.owner.mLauncher, "ad_recent_show_big_pic", "yeah");
        FacebookAdRecommendView recommendView = (FacebookAdRecommendView) LayoutInflater.from(this.owner.mLauncher).inflate(R.layout.charging_facebook_ad_recommend, null);
        LinearLayout layout = recommendView.findViewById(R.id.fb_recommend_container);
        recommendView.setLayoutParams(new PagedView.LayoutParams(PagedView.LayoutParams.MATCH_PARENT, PagedView.LayoutParams.MATCH_PARENT));
        recommendView.show(this.ctAdvanceNative, "recent");
        // The native ad view hosts the recommend view, so it is the one added to the drag layer
        this.owner.mLauncher.getDragLayer().addView(this.ctAdvanceNative);
        this.ctAdvanceNative.setId(R.id.fb_recommend_parent);
        // The corner radius is 5 dp converted to pixels for the current display density.
        recommendView.setCornerRadius(Utilities.pxFromDp(5.0f, this.owner.getResources().getDisplayMetrics()));
        recommendView.render();
        recommendView.setOnTouchListener(new YeahAdOutsideTouchListener(this, layout));
        // A new reporter and load request are created on each tap, so repeated taps ask for
        // repeated loads.
        AdLoader.getInstance(this.owner.mLauncher).loadAd(new YeahAdClickReporter(this));
    }
}
