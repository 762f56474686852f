/*
 * Shows the same eye-protection tint and time schedule as ColorViewManager, but displays the view
 * through a Toast instead of adding a window itself. Through reflection, show() reads the Toast's
 * private mTN object and its show and hide methods, sets that object's window params to a
 * full-screen, untouchable window, and then calls its show method directly. removeView and update
 * rely on the mTN, show and hide references that show() leaves behind. mIsAddView prevents a
 * second show until removeView hides the view.
 */
package com.p.launcher.setting;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.welrovan.plauncher.R;
import com.p.launcher.Utilities;
import com.p.launcher.setting.data.SettingData;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Calendar;

public final class ColorViewToast {

    public static ColorViewToast mInstance;

    private Context mContext = null;
    private boolean mIsAddView = false;
    private WindowManager mWindowManager;
    private LayoutParams mParams;
    private Toast mToast;
    private FrameLayout mColorView;
    /**
     * show, mTN and hide stay null until show() has run. They also stay null if the reflection
     * there failed.
     */
    private Method show;
    private Object mTN;
    private Method hide;

    private ColorViewToast(Context mContext) {
        this.mContext = mContext;
    }

    public static ColorViewToast getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new ColorViewToast(context.getApplicationContext());
        }
        return mInstance;
    }
    
    /**
     * Only the view is built here. The window params come from the Toast inside show().
     */
    private void initColorView() {
        mColorView = new FrameLayout(mContext);
        int alpha = SettingData.getColorViewAlpha(mContext);
        mColorView.setBackgroundColor(ContextCompat.getColor(mContext, R.color.eye_protection_color));
        mColorView.getBackground().setAlpha(alpha);
    }
    
    /**
     * True only when endHour:endMin is strictly later in the day than hour:min. For example, 6:00
     * against 6:00 gives false.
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
    
    private void show(){
        if (!mIsAddView){
            if (mToast == null){
                mToast = new Toast(mContext);
            }
            mToast.setView(mColorView);
            try {
                // mTN, mParams and mNextView are private platform fields. If any one is missing,
                // the exception is printed and the remaining steps in this block are skipped.
                Field mTNField = mToast.getClass().getDeclaredField("mTN");
                mTNField.setAccessible(true);
                mTN = mTNField.get(mToast);
                show = mTN.getClass().getMethod("show");
                hide = mTN.getClass().getMethod("hide");
                mWindowManager = (WindowManager) mContext.getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
                Field mParamsField = mTN.getClass().getDeclaredField("mParams");
                mParamsField.setAccessible(true);
                mParams = (LayoutParams) mParamsField.get(mTN);
                // These flags replace the toast's own flags rather than adding to them, which
                // makes the window untouchable, unfocusable and full screen.
                mParams.flags = LayoutParams.FLAG_NOT_FOCUSABLE
                        | LayoutParams.FLAG_FULLSCREEN
                        | LayoutParams.FLAG_LAYOUT_IN_SCREEN
                        | LayoutParams.FLAG_NOT_TOUCHABLE;
                mParams.gravity = Gravity.TOP;

                DisplayMetrics metrics = new DisplayMetrics();
                mWindowManager.getDefaultDisplay().getMetrics(metrics);
                mParams.width = LayoutParams.MATCH_PARENT;
                // The window height is the display height plus the navigation bar height.
                mParams.height = metrics.heightPixels + Utilities.getNavBarHeight(mContext.getResources());
                
                Field mNextViewField = mTN.getClass().getDeclaredField("mNextView");
                mNextViewField.setAccessible(true);
                mNextViewField.set(mTN, mToast.getView()); 
            } catch (Exception e) {
                e.printStackTrace();
            }
            
            // If the reflection failed, show is null. The resulting exception is caught by the
            // last clause.
            try {
                show.invoke(mTN);// 显示Toast
            } catch (IllegalAccessException e1) {
                e1.printStackTrace();
            } catch (InvocationTargetException e1) {
                e1.printStackTrace();
            } catch (Exception e){
                e.printStackTrace();
            }
            // The flag is set even when the reflective calls failed, so addView will not retry
            // until removeView runs.
            mIsAddView = true;
        }
    }

    /**
     * Same schedule as ColorViewManager. The view shows while start <= now < end, an end before
     * the start wraps past midnight, and equal times never show. Malformed "H:mm" strings throw
     * from the parsing.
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
                if (isBigger(startHour, startMin, endHour, endMin)){
                    isSameDay = true;
                }
                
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
                	if (startHour == endHour && startMin == endMin){
                		removeView();
                        return;
                	}
                    if (isBigger(hour, min, startHour, startMin) && !isBigger(hour, min, endHour, endMin)) {
                        removeView();
                        return;
                    }
                }
                
                // show() needs mColorView, so the view is built first.
                if (!mIsAddView) {
                    if (mColorView == null) {
                        initColorView();
                    }
                    show();
                }
            } else {
                if (!mIsAddView) {
                    if (mColorView == null) {
                        initColorView();
                    }
                    show();
                }
            }
        }
    }

    public final void removeView() {
        if (mIsAddView) {
            // With no view yet, the view is created and shown first so that mTN and hide exist
            // before hiding.
            if (mColorView == null) {
                initColorView();
                show();
            }
            if (mIsAddView){
                try {
                    // If the reflection in show() failed, hide is null and the exception is caught
                    // below.
                    hide.invoke(mTN);// 隐藏Toast
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                } catch (InvocationTargetException e) {
                    e.printStackTrace();
                } catch (Exception e){
                    e.printStackTrace();
                }
                // The flag is cleared whether or not the hide call succeeded.
                mIsAddView = false;
            }
        }
    }

    /**
     * If no view exists yet, this creates and shows the overlay without checking the
     * eye-protection setting or the schedule. It then applies the given alpha, from 0 to 255, to
     * the view's background.
     */
    public final void update(int alpha) {
        if (mColorView == null) {
            initColorView();
            show();
        }
        mColorView.getBackground().setAlpha(alpha);
    }
}
