/*
 * Shows a full-screen, untouchable, tinted window over everything as an eye-protection filter,
 * using the opacity stored in SettingData. addView reads the settings and either adds the overlay
 * or removes it. When scheduling is on, it is shown only between a stored start and end time.
 * mIsAddView records whether the window is attached, so repeated calls never add it twice. The
 * view and its window params are built lazily on first use and then reused by addView, removeView
 * and update.
 */
package com.p.launcher.setting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.PixelFormat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.BadTokenException;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;

import com.analytics.agent.AnalyticsAgent;
import com.welrovan.plauncher.R;
import com.p.launcher.Utilities;
import com.p.launcher.setting.data.SettingData;

import java.util.Calendar;

public final class ColorViewManager {

    private FrameLayout mColorView;

    public static ColorViewManager mInstance;

    private Context mContext = null;
    private WindowManager mWindowManager;
    private LayoutParams mParams;
    /**
     * True from a successful WindowManager.addView until removeView takes the window down.
     */
    private boolean mIsAddView = false;

    private ColorViewManager(Context mContext) {
        this.mContext = mContext;
    }

    public static ColorViewManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ColorViewManager(context.getApplicationContext());
        }
        return mInstance;
    }

    private void initColorView() {
        mWindowManager = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);
        // Oreo and later require TYPE_APPLICATION_OVERLAY for app overlays. 7.1 up to Oreo uses
        // TYPE_SYSTEM_OVERLAY, and older versions use TYPE_TOAST.
        int type = (Utilities.ATLEAST_NOUGAT_MR1 ?
                (Utilities.ATLEAST_OREO ? LayoutParams.TYPE_APPLICATION_OVERLAY : LayoutParams.TYPE_SYSTEM_OVERLAY) :
                LayoutParams.TYPE_TOAST);
        // The not-touchable and not-focusable flags let touches and keys pass through to the apps
        // underneath. The layout flags let the window extend over the system bars.
        mParams = new LayoutParams(type, LayoutParams.FLAG_FULLSCREEN
                | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | LayoutParams.FLAG_LAYOUT_NO_LIMITS
                | LayoutParams.FLAG_NOT_TOUCHABLE
                | LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        mParams.gravity = Gravity.TOP;
        DisplayMetrics metrics = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(metrics);
        mParams.width = LayoutParams.MATCH_PARENT;

        int realHeight = metrics.heightPixels;
        Resources res = mContext.getResources();
        int id = res.getIdentifier("navigation_bar_height", "dimen", "android");
        // getIdentifier returns 0 when the resource is missing. Example: 1920 px plus a 144 px
        // navigation bar gives 2064. With no bar, the height is just 1920.
        mParams.height = realHeight + (id > 0 && Utilities.hasNavBar(res) ?
                res.getDimensionPixelSize(id) : 0);
        mColorView = new FrameLayout(mContext);
        int alpha = SettingData.getColorViewAlpha(mContext);
        mColorView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.eye_protection_color));
        // Drawable alpha runs from 0 (clear) to 255 (opaque).
        mColorView.getBackground().setAlpha(alpha);
    }
    
    /**
     * True only when endHour:endMin is strictly later in the day than hour:min. isBigger(22, 0,
     * 23, 30) is true, while equal times such as 7:00 against 7:00 give false.
     */
    private static boolean isBigger(int hour, int min, int endHour, int endMin){
        if (endHour > hour){
            return true;
        }
        if (hour == endHour){
            if (endMin > min){
                return true;
            }
        }
        return false;
    }
    
    /**
     * Start and end times are "H:mm" strings split on ':'. A malformed value throws
     * NumberFormatException or ArrayIndexOutOfBoundsException, which is not caught here. When eye
     * protection is off, this method neither adds nor removes the overlay.
     */
    public final void addView() {
        if (SettingData.getEyeProtection(mContext)) {
            boolean timing = SettingData.getProtectionTimeing(mContext);
            String startTime = SettingData.getStartTime(mContext);
            String endTime = SettingData.getEndTime(mContext);
            if (timing) {
                Calendar calendar = Calendar.getInstance();
                int hour = calendar.get(Calendar.HOUR_OF_DAY);
                int min = calendar.get(Calendar.MINUTE);
                
                String startTimeStrArr[] = startTime.split(":");
                int startHour = Integer.valueOf(startTimeStrArr[0]);
                int startMin = Integer.valueOf(startTimeStrArr[1]);
                
                String endTimeStrArr[] = endTime.split(":");
                int endHour = Integer.valueOf(endTimeStrArr[0]);
                int endMin = Integer.valueOf(endTimeStrArr[1]);
                
                // the end time lies after the start time on the same day
                boolean isSameDay = false;
                // A window is same-day only when the end is strictly after the start. Otherwise it
                // wraps past midnight.
                if (isBigger(startHour, startMin, endHour, endMin)){
                    isSameDay = true;
                }
                
                // The overlay stays only while start <= now < end. With 9:00 to 17:00, 8:59 is
                // removed because it is before the start, and 17:00 is removed because it is not
                // before the end.
                if (isSameDay){
                    if (isBigger(hour, min, startHour, startMin)) {
                        removeView();
                        return;
                    }
                    if (!isBigger(hour, min, endHour, endMin)) {
                        removeView();
                        return;
                    }
                }else{
                	// Equal start and end times mean the overlay is never shown.
                	if (startHour == endHour && startMin == endMin){
                		removeView();
                        return;
                	}
                    // Overnight case, for example 22:00 to 6:00. At 12:00 the time is before the
                    // start and not before the end, so the overlay is removed. At 23:00 or 3:00
                    // one of those tests fails, so it is shown.
                    if (isBigger(hour, min, startHour, startMin) && !isBigger(hour, min, endHour, endMin)) {
                        removeView();
                        return;
                    }
                }
                
                if (!mIsAddView) {
                    if (mColorView == null || mWindowManager == null || mParams == null) {
                        initColorView();
                    }
                    // The flag is set before addView and cleared again if addView fails.
                    if (mColorView.getParent() == null) {
                        mIsAddView = true;
                        // The alpha is read again so any setting change since the view was built
                        // takes effect.
                        int alpha = SettingData.getColorViewAlpha(mContext);
                        mColorView.getBackground().setAlpha(alpha);
                        try {
                            mWindowManager.addView(mColorView, mParams);
                        } catch (BadTokenException e) {
                            mIsAddView = false;
                            AnalyticsAgent.onEvent(mContext, "Add Bad Token");
                        }
                    }
                }

            } else {
                // Without scheduling, the overlay is shown whenever eye protection is enabled.
                if (!mIsAddView) {
                    if (mColorView == null || mWindowManager == null || mParams == null) {
                        initColorView();
                    }
                    if (mColorView.getParent() == null) {
                        mIsAddView = true;
                        int alpha = SettingData.getColorViewAlpha(mContext);
                        mColorView.getBackground().setAlpha(alpha);
                        try {
                            mWindowManager.addView(mColorView, mParams);
                        } catch (BadTokenException e) {
                            mIsAddView = false;
                            AnalyticsAgent.onEvent(mContext, "Add Bad Token");
                        }
                    }
                }
            }
        }
    }

    /**
     * Does nothing unless the window was marked as added.
     */
    public final void removeView() {
        if (mIsAddView) {
            if (mColorView == null || mWindowManager == null || mParams == null) {
                initColorView();
            }
            // If the view has no parent, mIsAddView stays true.
            if (mColorView.getParent() != null) {
                try {
                    mWindowManager.removeView(mColorView);
                } catch (BadTokenException e) {
                    AnalyticsAgent.onEvent(mContext, "Remove Bad Token");
                }
                // The flag is cleared even when removal threw BadTokenException.
                mIsAddView = false;
            }
        }
    }

    /**
     * Changes only the live view's opacity and does not store it. addView later resets the alpha
     * from SettingData.
     */
    public final void update(int alpha) {
        if (mColorView == null || mWindowManager == null || mParams == null) {
            initColorView();
        }
        mColorView.getBackground().setAlpha(alpha);
    }
}
