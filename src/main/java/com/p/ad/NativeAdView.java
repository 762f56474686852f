/*
 * Fills an inflated ad card with text, images and click wiring from one of two ad sources, then
 * makes the card's container visible. onFinishInflate caches the child views, and setNativeAd and
 * setCampaign write into them. setAdListener passes the stored ad and a click listener on to each
 * child, and performClick sends clicks on the card itself to that same listener. initView,
 * setSponsoredMargin and setCornerRadius only change layout and background.
 */
package com.p.ad;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.charging.views.FBImageView;
import com.charging.views.FBTextView;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.NativeAd;
import com.welrovan.plauncher.R;
import com.mobvista.msdk.out.Campaign;
import com.p.launcher.Utilities;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * Shows one native ad card, filled either from a Facebook NativeAd (setNativeAd) or a Mobvista
 * Campaign (setCampaign). Child views are looked up in onFinishInflate, so both set methods
 * expect the layout to be inflated first.
 */
public class NativeAdView extends FrameLayout {

	/**
	 * Root of the visible card: setNativeAd, setCampaign and render make it VISIBLE, and
	 * setCornerRadius gives it its background.
	 */
	private LinearLayout recommendContainer;
	private FBImageView coverImage;
	private FBImageView iconImage;
	private FBTextView titleText;
	private FBTextView summaryText;
	private FBTextView actionText;
	private FBTextView smallActionText;
	private TextView sponsoredText;
	
	/**
	 * Used only when a summary is too wide for one line; these hold the first and second parts of
	 * the split text.
	 */
	private FBTextView summaryText1;
	private FBTextView summaryText2;

	private boolean initialized = false;

	private Rect bounds = new Rect();

	/**
	 * Last ad passed to setNativeAd, null included; setAdListener hands this to the children.
	 */
	private NativeAd nativeAd;

	/**
	 * Stored by setAdListener and called by performClick for clicks on the card itself.
	 */
	private OnClickListener clickListener;

	public NativeAdView(Context context) {
		super(context);
	}

	public NativeAdView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public NativeAdView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
	}

	/**
	 * Clears the container's side margins and sets 10 px top and bottom margins, then paints the
	 * view with id ef gray, so the layout is expected to contain that view.
	 */
	public final void initView() {
		if (recommendContainer != null) {
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) recommendContainer
					.getLayoutParams();
			layoutParams.leftMargin = 0;
			layoutParams.rightMargin = 0;
			layoutParams.topMargin = 10;
			layoutParams.bottomMargin = 10;
		}
		findViewById(R.id.ef).setBackgroundColor(getResources()
				.getColor(R.color.gray));
		
	}

	/**
	 * Changes only the right margin in the sponsored label's existing layout params; setCampaign
	 * later copies this value to the left margin.
	 */
	public final void setSponsoredMargin(final int margin){
		if(sponsoredText!= null){
			FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) sponsoredText.getLayoutParams();
			layoutParams.rightMargin = margin;
		}
	}
	
	/**
	 * Passes the stored nativeAd and the listener to every child view that exists. Call this after
	 * setNativeAd, or the children get the previous ad or null.
	 */
	public final void setAdListener(OnClickListener clickListener) {
		if (smallActionText != null) {
			smallActionText.setNativeAd(nativeAd);
			smallActionText.adClickListener = clickListener;
		}
		if (actionText != null) {
			actionText.setNativeAd(nativeAd);
			actionText.adClickListener = clickListener;
		}
		if (titleText != null) {
			titleText.setNativeAd(nativeAd);
			titleText.adClickListener = clickListener;
		}
		if (summaryText != null) {
			summaryText.setNativeAd(nativeAd);
			summaryText.adClickListener = clickListener;
		}
		if (summaryText1 != null) {
			summaryText1.setNativeAd(nativeAd);
			summaryText1.adClickListener = clickListener;
		}
		if (summaryText2 != null) {
			summaryText2.setNativeAd(nativeAd);
			summaryText2.adClickListener = clickListener;
		}
		if (coverImage != null) {
			coverImage.setNativeAd(nativeAd);
			coverImage.setAdClickListener(clickListener);
		}
		if (iconImage != null) {
			iconImage.setNativeAd(nativeAd);
			iconImage.setAdClickListener(clickListener);
		}
		this.clickListener = clickListener;
	}

	/**
	 * The ad is stored before any check, so a null ad, or one whose d() is false, still replaces
	 * the ad that setAdListener will hand out, but it leaves the views as they were.
	 */
	public final void setNativeAd(NativeAd ad) {
		this.nativeAd = ad;
		
		if (this.nativeAd == null)
			return;
		
		if (!this.nativeAd.d())
			return;

		// Cover height is half the screen width, e.g. 540 px on a screen 1080 px wide.
		coverImage.getLayoutParams().height = getContext().getResources()
				.getDisplayMetrics().widthPixels / 2;

		titleText.setText(this.nativeAd.g());
		String summary = this.nativeAd.i();
		
		// Collects every view that should count as part of the ad; they are registered together at
		// the end.
		List<View> views = new ArrayList<View>();
		
		if (summaryText != null && !TextUtils.isEmpty(summary)) {
			
				// Newlines become spaces so that measureText measures the summary as a single
				// line.
				summary = summary.replace("\n", " ");
                // Width available for one line: the screen width minus the ad_summary_padding
                // dimension, e.g. 1080 - 60 = 1020 px.
                int length = (int) ((getResources().getDisplayMetrics().widthPixels) - getResources().getDimension(R.dimen.ad_summary_padding));
                float textLineLength = summaryText.getPaint().measureText(summary);
                // A summary wider than one line is split over two text views
                if (textLineLength > length) {
                    // The split point is estimated from the width ratio, as if all characters were
                    // equally wide: 1020 / 1530 px on a 90-character summary gives (int)(0.667 *
                    // 90) - 1 = 59, so 59 characters go to the first view and 31 to the second.
                    int index = (int) ((length / textLineLength) * summary.length()) - 1;
                    // An index outside the string falls back to showing the whole summary in the
                    // single summary view.
                    if (index < 0 || index >= summary.length()) {
                        summaryText.setText(summary);
                        summaryText.setNativeAd(nativeAd);
                        views.add(summaryText);
                    } else {
                    	// The single-line view is hidden while the two split views carry the text.
                    	summaryText.setVisibility(View.GONE);
                        String summary1 = summary.substring(0, index);
                        if (summaryText1 != null) {
                        	summaryText1.setText(summary1);
                        	summaryText1.setNativeAd(nativeAd);
                            views.add(summaryText1);
                        }
                        String summary2 = summary.substring(index, summary.length());
                        if (summaryText2 != null) {
                        	summaryText2.setText(summary2);
                        	summaryText2.setNativeAd(nativeAd);
                            views.add(summaryText2);
                        }
                    }
                } else {
                	summaryText.setText(summary);
                	summaryText.setNativeAd(nativeAd);
                    views.add(summaryText);
                }
			
		}

		// Both call-to-action labels get the same text.
		actionText.setText(this.nativeAd.j());
		smallActionText.setText(this.nativeAd.j());

		// The icon shows the launcher icon while it loads; the cover has no placeholder.
		Picasso.with(getContext()).load(this.nativeAd.e().a())
				.placeholder(R.mipmap.ic_launcher_application).into(iconImage);

		Picasso.with(getContext()).load(this.nativeAd.f().a()).into(coverImage);

		recommendContainer.setVisibility(View.VISIBLE);
		
		// The AdChoices view from the Facebook SDK is added to the sponsored label's parent.
		AdChoicesView adView = new AdChoicesView(getContext(), nativeAd, true);

        ViewGroup viewGroup = (ViewGroup) sponsoredText.getParent();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.LEFT;
        params.leftMargin = Utilities.pxFromDp(3.0F, getContext().getResources().getDisplayMetrics());
        viewGroup.addView(adView);

		// The title, both action labels, the cover and the icon always join the set, after any
		// summary views.
		views.add(titleText);
		views.add(smallActionText);
		views.add(actionText);
		
		views.add(coverImage);
		views.add(iconImage);
		
		// Registers the card and the collected views with the Facebook SDK, so taps on them count
		// as ad clicks.
		this.nativeAd.registerViewForInteraction(this, views);
	}
	
	/**
	 * Fills the same views from a Mobvista Campaign, and a null campaign changes nothing. Unlike
	 * setNativeAd, it registers no views for interaction and never uses the split summary views.
	 */
	public final void setCampaign(Campaign campaign){
		if (campaign == null)
			return;
		
		coverImage.getLayoutParams().height = getContext().getResources()
				.getDisplayMetrics().widthPixels / 2;
		
		titleText.setText(campaign.getAppName());
		summaryText.setText(campaign.getAppDesc());
		actionText.setText(campaign.getAdCall());
		smallActionText.setText(campaign.getAdCall());
			
		// An image loads only when its URL is present, so an empty URL leaves the image the view
		// already had.
		if (!TextUtils.isEmpty(campaign.getIconUrl())) {
			Picasso.with(getContext()).load(campaign.getIconUrl())
				.placeholder(R.mipmap.ic_launcher_application).into(iconImage);
		}
			
		if (!TextUtils.isEmpty(campaign.getImageUrl())) {
			Picasso.with(getContext()).load(campaign.getImageUrl()).into(coverImage);
		}
		
		// Moves the sponsored label to the start side and mirrors its right margin to the left,
		// e.g. a right margin of 12 set by setSponsoredMargin becomes a left margin of 12.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) sponsoredText
				.getLayoutParams();
		if (params != null) {
			params.gravity = Gravity.START;
			params.leftMargin = params.rightMargin;
			sponsoredText.setLayoutParams(params);
		}

		recommendContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Only shows the container; the content has to be set beforehand by one of the set methods.
	 */
	public final void render(){
		if(recommendContainer != null)
			recommendContainer.setVisibility(View.VISIBLE);
	}

	/**
	 * Rounds the card's corners on a white background.
	 */
	public final void setCornerRadius(int radius) {
		// The radius is in pixels, as GradientDrawable takes it, and recommendContainer must be
		// present in the layout.
		GradientDrawable background = new GradientDrawable();
		background.setColor(Color.WHITE);
		background.setCornerRadius(radius);
		recommendContainer.setBackground(background);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// Any id missing from the layout leaves its field null. initView's container step,
		// setSponsoredMargin and setAdListener allow for that; the set methods expect
		// recommendContainer, coverImage, titleText, actionText, smallActionText, iconImage and
		// sponsoredText to be present.
		recommendContainer = findViewById(R.id.fb_recommend_container);
		coverImage = findViewById(R.id.cover_image);
		iconImage = findViewById(R.id.fb_detail_icon);
		titleText = findViewById(R.id.fb_ad_title);
		summaryText = findViewById(R.id.fb_ad_summary_textview);
		actionText = findViewById(R.id.fb_ad_action_call);
		smallActionText = findViewById(R.id.fb_ad_action_call_small);
		sponsoredText = findViewById(R.id.cover_ad_sponsored);
		
		summaryText1 = findViewById(R.id.fb_ad_summary_textview_1);
		summaryText2 = findViewById(R.id.fb_ad_summary_textview_2);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	/**
	 * Calls the stored ad listener first; the framework call that follows still fires any listener
	 * set through setOnClickListener.
	 */
	@Override
	public boolean performClick() {
		if (clickListener != null) {
			clickListener.onClick(this);
		}
		return super.performClick();
	}

}
