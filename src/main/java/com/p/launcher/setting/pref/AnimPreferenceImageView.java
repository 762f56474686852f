package com.p.launcher.setting.pref;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Handler;
import android.util.AttributeSet;
import android.widget.ViewAnimator;

import com.kk.preferencelib.preferences.PreferenceImageView;

/**
 * Image view that plays a periodic stretch-then-squash bounce while attached to a window.
 */
public class AnimPreferenceImageView extends PreferenceImageView {

    Handler mHandler;

    /**
     * Simple constructor to use when creating a view from code.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     */
    public AnimPreferenceImageView(Context context) {
        this(context, null);
    }

    /**
     * Constructor that is called when inflating a view from XML. This is called
     * when a view is being constructed from an XML file, supplying attributes
     * that were specified in the XML file. This version uses a default style of
     * 0, so the only attribute values applied are those in the Context's Theme
     * and the given AttributeSet.
     *
     * <p/>
     * The method onFinishInflate() will be called after all children have been
     * added.
     *
     * @param context The Context the view is running in, through which it can
     *                access the current theme, resources, etc.
     * @param attrs   The attributes of the XML tag that is inflating the view.
     */
    public AnimPreferenceImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public AnimPreferenceImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Bound to the main looper so the runnable can start animators and change scale from
        // posted callbacks.
        mHandler = new Handler(context.getMainLooper());
    }

    AnimatorSet mAnimatorSet;

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // On re-attach the existing set is reused: it is cancelled, which resets scale to 1, and
        // restarted after 400 ms instead of being rebuilt.
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
            mHandler.removeCallbacks(animRunnable);
            // removeCallbacks first keeps a single pending runnable, so repeated attaches never
            // stack loops.
            mHandler.postDelayed(animRunnable, 400);
            return;
        }
        mAnimatorSet = new AnimatorSet();

        AnimatorSet squashAnimatorSet = new AnimatorSet();
        // Each keyframe array returns to 1, so the view ends at normal scale after every run.
        ObjectAnimator yAnimator = ObjectAnimator.ofFloat(this, ViewAnimator.SCALE_Y, new float[]{1f, 0.5f, 1f});
        ObjectAnimator xAnimator = ObjectAnimator.ofFloat(this, ViewAnimator.SCALE_X, new float[]{1f, 1.5f, 1f});
        yAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator valueAnimator) {

            }
        });
        squashAnimatorSet.playTogether(yAnimator, xAnimator);
        squashAnimatorSet.setDuration(100);


        AnimatorSet stretchAnimatorSet = new AnimatorSet();

        Animator xStretchAnimator = ObjectAnimator.ofFloat(this, ViewAnimator.SCALE_X, new float[]{1f, 0.5f, 1f});
        Animator yStretchAnimator = ObjectAnimator.ofFloat(this, ViewAnimator.SCALE_Y, new float[]{1f, 1.5f, 1f});
        stretchAnimatorSet.playTogether(xStretchAnimator, yStretchAnimator);
        stretchAnimatorSet.setDuration(100);


        mAnimatorSet.playSequentially(stretchAnimatorSet, squashAnimatorSet);
        // Applies 200 ms to each child set, overriding their 100 ms, so one sequential run lasts
        // about 400 ms.
        mAnimatorSet.setDuration(200);
        mAnimatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationCancel(Animator animation) {
                super.onAnimationCancel(animation);
                // Cancelling can stop mid-keyframe; scale is reset so the view never stays
                // distorted.
                AnimPreferenceImageView.this.setScaleX(1f);
                AnimPreferenceImageView.this.setScaleY(1f);
            }
        });
        // The first run waits 2 seconds after the first attach.
        mHandler.postDelayed(animRunnable, 2000);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (mAnimatorSet != null) {
            mAnimatorSet.cancel();
        }
        // Stops the self-rescheduling loop; without it the handler keeps posting every 5 seconds
        // after detach.
        mHandler.removeCallbacks(animRunnable);
    }

    Runnable animRunnable = new Runnable() {
        @Override
        public void run() {
            if (mHandler != null) {
                // Skips starting when a run is still in progress, while the next attempt is still
                // scheduled.
                if (mAnimatorSet != null && !mAnimatorSet.isRunning()) {
                    mAnimatorSet.start();
                }
                // Reschedules itself every 5 seconds until removed in onDetachedFromWindow.
                mHandler.postDelayed(animRunnable, 5000);
            }
        }
    };
}
