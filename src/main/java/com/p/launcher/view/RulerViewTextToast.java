/*
 * Shows a popup that marks the current ruler entry over a DragLayer, then fades it out. The
 * constructor builds two bold, centered white TextViews, each with an AnimatorSet that fades it to
 * transparent. Each set's listener removes its view from the layer. show() cancels and clears both
 * popups, then adds only mText1 at the given position and starts mAnim1. The entry "1" is shown as
 * the recent-apps icon instead of text.
 */
package com.p.launcher.view;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.p.launcher.LauncherAnimUtils;
import com.p.launcher.dragndrop.DragLayer;
import com.p.launcher.util.Themes;

public final class RulerViewTextToast {
	/**
	 * Recent-apps icon shown in place of text for "1"; tinted white below.
	 */
	private Drawable mRecentDrawable;
	private float mSize;
	public RulerViewTextToast(Context context, DragLayer dragLayer) {
	    mDragLayer = dragLayer;
        mText1 = new TextView(context);
        mText1.setTextSize(42);
        // Truncated to int and used for both the width and the height of the popup.
        mTextBgSize = (int) context.getResources().getDimension(R.dimen.container_fastscroll_popup_size);
        mText1.setTypeface(Typeface.DEFAULT_BOLD);
        int colorPrimary = Themes.getDarkModeColor(context, 2);
        Drawable drawable = context.getResources().getDrawable(R.drawable.container_fastscroll_popup_bg);
        // A theme color other than white tints the background with SRC_ATOP; with white, the
        // resource is used untinted.
        if (colorPrimary != Color.WHITE) {
            drawable.setColorFilter(colorPrimary, PorterDuff.Mode.SRC_ATOP);
            mText1.setBackgroundDrawable(drawable);
        } else {
            mText1.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.container_fastscroll_popup_bg));
        }
        mText1.setTextColor(context.getResources().getColor(android.R.color.white));
        mText1.setFocusable(false);
        mText1.setGravity(Gravity.CENTER);
        
        mAnim1 = LauncherAnimUtils.createAnimatorSet();
        float alpha = 1.0f;
        // The hardware layer makes the alpha fade cheaper; the listener resets it to none
        // afterwards.
        mText1.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(mText1, "alpha", alpha, 0f);
        // Holds full opacity for 200 ms, then fades to 0 over 500 ms.
        mAnim1.setStartDelay(200);
        alphaAnim.setDuration(500);
        mAnim1.play(alphaAnim);
        mAnim1.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Animator.cancel() calls onAnimationCancel and then onAnimationEnd, so on cancel
                // this removal runs as well.
                mText1.setLayerType(View.LAYER_TYPE_NONE, null);
                mDragLayer.removeView(mText1);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mText1.setLayerType(View.LAYER_TYPE_NONE, null);
                mDragLayer.removeView(mText1);
            }
        });
        
        mText2 = new TextView(context);
        mText2.setTextSize(64);
        mText2.setTypeface(Typeface.DEFAULT_BOLD);
        mText2.setTextColor(context.getResources().getColor(android.R.color.white));
        mText2.setFocusable(false);
        mText2.setGravity(Gravity.CENTER);
        
        mAnim2 = LauncherAnimUtils.createAnimatorSet();
        mText2.setLayerType(View.LAYER_TYPE_HARDWARE, null);
        ObjectAnimator alphaAnim2 = ObjectAnimator.ofFloat(mText2, "alpha", alpha, 0f);
        // The second popup waits 1000 ms and fades over 1000 ms.
        mAnim2.setStartDelay(1000);
        alphaAnim2.setDuration(1000);
        mAnim2.play(alphaAnim2);
        mAnim2.addListener(new Animator.AnimatorListener() {

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                mText2.setLayerType(View.LAYER_TYPE_NONE, null);
                mDragLayer.removeView(mText2);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
                mText2.setLayerType(View.LAYER_TYPE_NONE, null);
                mDragLayer.removeView(mText2);
            }
        });
        
        mRecentDrawable = context.getResources().getDrawable(R.drawable.ic_drawer_recent_section);
        // -1 is the ARGB int for opaque white, so SRC_IN turns the icon solid white.
        mRecentDrawable.setColorFilter(-1, PorterDuff.Mode.SRC_IN);
        mSize = context.getResources().getDimension(R.dimen.container_fastscroll_popup_size);
    }

    private int mTextBgSize;
	TextView mText1;
	TextView mText2;
	DragLayer mDragLayer;
	private AnimatorSet mAnim1;
    private AnimatorSet mAnim2;
	/**
	 * Cancels both animations and removes and hides both popups, so quick repeated calls restart
	 * cleanly. A null screenPosition only hides them.
	 */
	public final void show(int screenPosition[], String text) {
		if (mAnim1 != null) {
            mAnim1.cancel();
        }
        mDragLayer.removeView(mText1);
        mText1.setAlpha(0f);
        
        if (mAnim2 != null) {
            mAnim2.cancel();
        }
        mDragLayer.removeView(mText2);
        mText2.setAlpha(0f);
		if (screenPosition != null) {
		    // "1" is the recent apps section, shown as an icon instead of a letter
		    if (TextUtils.equals("1", text)) {
		        mText1.setText("");
                // Uses the TextView's current height. Example: height 160 → icon bounds (0, 40,
                // 80, 120). Before the first layout the height is 0 and the bounds are empty.
                int height = mText1.getHeight();
                mRecentDrawable.setBounds(0, height / 4, height / 2, height / 4 * 3);
                mText1.setCompoundDrawables(null, mRecentDrawable, null, null);
            } else {
                mText1.setText(text);
                mText1.setCompoundDrawables(null, null, null, null);
            }
            mDragLayer.addView(mText1);
            
			DragLayer.LayoutParams lp = new DragLayer.LayoutParams(0, 0);
			lp.width = mTextBgSize;
			lp.height = mTextBgSize;
			// The popup's right edge sits at the given x, and it is centered on the given y.
			// Example: position (1000, 300), size 120 → x 880, y 240.
			lp.x = screenPosition[0] - lp.width;
			lp.y = screenPosition[1] - lp.height/2;
			lp.customPosition = true;
			mText1.setLayoutParams(lp);
			// The popup starts opaque before mAnim1 begins its fade.
			mText1.setAlpha(1.0f);
			mAnim1.start();
			
		}
	}
}
