/*
 * Renders the launcher's search bar in one of several styles chosen from stored settings, and
 * routes taps to search, voice input, a calendar or the apps view. After inflation the view
 * replaces its children with a default search layout, caches the sub-views and two resource id
 * tables, then applies the style. setSearchStyle reads shape, colour and logo settings into fields
 * that updateTime relies on, and shows one of three content containers for shapes 0 to 5, none
 * otherwise. Receivers registered on attach and removed on detach reapply the style when a
 * style-change action arrives and refresh the date text when the date, time or time zone changes.
 */
package com.p.launcher.widget.custom;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.p.launcher.Launcher;
import com.p.launcher.Utilities;
import com.p.launcher.qsb.QsbWidgetHostView;
import com.p.launcher.setting.SearchDrawable;
import com.p.launcher.setting.SettingsProvider;
import com.p.launcher.util.UIUtils;

import java.util.Calendar;

public class SearchWidgetView extends FrameLayout implements View.OnClickListener,
        View.OnLongClickListener {

    private View mSearchContent;
    private View mSearchLogo;
    private ImageView mSearchVoice;
    private View mPixelContent;
    private View mPixelBg;
    private View mPixelDate;
    private TextView mDay;
    private TextView mYear;

    /**
     * mShape, mColor and mLogo cache the last values read by setSearchStyle; updateTime picks its
     * date format from mShape, and the icon code indexes the id tables with mLogo.
     */
    private int mShape;
    private int mColor;
    private int mLogo;
    private SearchDrawable mDrawable;
    private int[] mVoiceIds;
    private int[] mLogoIds;
    private View mSearchNoBgContent;
    private ImageView mSearchNoBgLogo;
    private ImageView mSearchNoBgVoice;
    private ImageView mSearchNoBgBox;


    public SearchWidgetView(Context context) {
        this(context, null);
    }

    public SearchWidgetView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchWidgetView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turns an array resource of drawable references into plain resource ids, with 0 for any entry
     * that is not a resource, keeping the array's order; the TypedArray is recycled, so it must
     * not be read after the loop.
     */
    private int[] getIds(int arrayRes){
        TypedArray typedArray = getResources().obtainTypedArray(arrayRes);
        int len = typedArray.length();
        int[] ids = new int[len];
        for(int i = 0; i < len; i++){
            ids[i] = typedArray.getResourceId(i, 0);
        }
        typedArray.recycle();
        return ids;
    }

    /**
     * Callers must use the returned drawable, because DrawableCompat.wrap may hand back a
     * different object from the one passed in.
     */
    private Drawable tintDrawable(Drawable drawable, int color) {
        drawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(drawable, color);
        return drawable;
    }

    /**
     * Only logos other than 0, 2 and 4 load and tint icons here; logo 6 with a shape other than 3
     * or 4 uses the small logo, and mLogo must be a valid index into both id tables.
     */
    private void resetDrawable(Context context) {
        if(mLogo != 0 && mLogo != 2 && mLogo != 4 ) {
            Drawable dG = null;
            if(mLogo == 6 && mShape != 3 && mShape != 4) {
                dG = ContextCompat.getDrawable(context, R.drawable.search_logo_small);
            }else{
                dG = ContextCompat.getDrawable(context, mLogoIds[mLogo]);
            }
            Drawable dVoice = ContextCompat.getDrawable(context, mVoiceIds[mLogo]);
            dG = tintDrawable(dG, 0xffbdbdbd);
            dVoice = tintDrawable(dVoice, 0xffbdbdbd);
        }
    }

    /**
     * Does nothing until onFinishInflate has found mSearchContent, and expects mLogoIds and
     * mVoiceIds to be loaded already.
     */
    void setSearchStyle(Context context) {
        if (mSearchContent != null) {
            // Defaults when a setting is unset: shape 3, colour white, logo 0.
            mShape = SettingsProvider.getIntCustomDefault(context,
                    "ui_desktop_search_bar_background", 3);
            mColor = SettingsProvider.getIntCustomDefault(context,
                    "ui_desktop_search_bar_color", Color.WHITE);
            mLogo = SettingsProvider.getIntCustomDefault(context,
                    "ui_desktop_search_bar_logo", 0);
            mDrawable = new SearchDrawable(context, mShape, mColor, mLogo);
            // All three containers are hidden first so the switch shows at most one; a shape
            // outside 0 to 5 leaves the widget empty.
            mSearchContent.setVisibility(View.GONE);
            mPixelContent.setVisibility(View.GONE);
            mSearchNoBgContent.setVisibility(View.GONE);
            switch (mShape) {
                case 0:
                case 1:
                case 2:
                    resetDrawable(context);
                    mSearchContent.setVisibility(View.VISIBLE);
                    mSearchContent.setBackground(mDrawable);
                    // Logo 6 uses the small logo resource; any other value indexes mLogoIds and
                    // mVoiceIds directly, so it must be below both tables' lengths.
                    if (mLogo == 6) {
                        mSearchLogo.setBackground(ContextCompat.getDrawable(context,
                                R.drawable.search_logo_small));
                    } else {
                        mSearchLogo.setBackground(ContextCompat.getDrawable(context,
                                mLogoIds[mLogo]));
                    }

                    mSearchVoice.setImageResource(mVoiceIds[mLogo]);
                    break;

                case 3:
                case 4:
                    // Only shape 3 resizes the background: logos 2 to 5 get a width of 100dp, any
                    // other logo 80dp, and the height is always 50dp; for example logo 1 gives
                    // 80dp by 50dp.
                    if(mShape == 3) {
                        ViewGroup.LayoutParams para = mPixelBg.getLayoutParams();
                        if (mLogo < 2 || mLogo > 5) {
                            para.width = Utilities.pxFromDp(80, getResources()
                                    .getDisplayMetrics());
                        } else {
                            para.width = Utilities.pxFromDp(100, getResources()
                                    .getDisplayMetrics());
                        }
                        para.height = Utilities.pxFromDp(50, getResources()
                                .getDisplayMetrics());
                        mPixelBg.setLayoutParams(para);
                    }
                    resetDrawable(context);
                    mPixelContent.setVisibility(View.VISIBLE);
                    mPixelBg.setBackground(mDrawable);
                    // The date text is filled now because the time receiver only refreshes it when
                    // the date, time or time zone changes.
                    updateTime();
                    break;

                case 5:
                    // An out-of-range logo skips the icon setup, but the container is still shown
                    // below.
                    if(mLogo < mLogoIds.length && mLogo < mVoiceIds.length) {
                        Drawable dG = ContextCompat.getDrawable(context, mLogoIds[mLogo]);
                        Drawable dVoice = ContextCompat.getDrawable(context, mVoiceIds[mLogo]);
                        // Logos 0, 2 and 4 keep their own colours and use the coloured box; any
                        // other logo, and the plain box, are tinted with the chosen bar colour,
                        // white by default.
                        if (mLogo == 0 || mLogo == 2 || mLogo == 4) {
                            Drawable dBox = ContextCompat.getDrawable(context,
                                    R.drawable.search_no_bg_color_box);
                            mSearchNoBgLogo.setBackground(dG);
                            mSearchNoBgVoice.setBackground(dVoice);
                            mSearchNoBgBox.setBackground(dBox);
                        }else{
                            Drawable dBox = ContextCompat.getDrawable(context,
                                    R.drawable.search_no_bg_box);
                            mSearchNoBgLogo.setBackground(tintDrawable(dG, mColor));
                            mSearchNoBgVoice.setBackground(tintDrawable(dVoice, mColor));
                            mSearchNoBgBox.setBackground(tintDrawable(dBox, mColor));
                        }
                    }
                    mSearchNoBgContent.setVisibility(View.VISIBLE);
                    break;
            }
        }
    }

    /**
     * Shape 3 uses the full month and weekday arrays, shape 4 the short and first-week arrays; for
     * any other shape both strings stay null and the TextViews show empty text.
     */
    void updateTime(){
        if(mDay != null) {
            String day = null;
            String year = null;
            Calendar c = Calendar.getInstance();
            int month_year = c.get(Calendar.YEAR);
            // Calendar.MONTH is zero-based, so one is added here and removed again when indexing;
            // March gives MONTH 2, month 3, months[2]. DAY_OF_WEEK runs from 1 for Sunday to 7, so
            // weeks[0] is Sunday's entry.
            int month = c.get(Calendar.MONTH) + 1;
            int day_month = c.get(Calendar.DAY_OF_MONTH);
            int day_week = c.get(Calendar.DAY_OF_WEEK);

            if(mShape == 3){
                String[] weeks = getResources().getStringArray(R.array.weeks);
                String[] months = getResources().getStringArray(R.array.months);
                day = String.format(getResources().getString(R.string.month_and_day),
                        months[month - 1], day_month);
                year = String.format(getResources().getString(R.string.week_and_year),
                        weeks[day_week - 1], month_year);
            }else if(mShape == 4){
                String[] weeks = getResources().getStringArray(R.array.first_weeks);
                String[] months = getResources().getStringArray(R.array.short_months);
                day = String.format(getResources().getString(R.string.week_and_day),
                        weeks[day_week - 1], day_month);
                year = String.format(getResources().getString(R.string.year_and_month),
                        month_year, months[month - 1]);
            }
            mDay.setText(day);
            mYear.setText(year);
        }
    }

    /**
     * Reapplies the whole style from settings when the style-change action is received;
     * TextUtils.equals lets a null action simply fail the check.
     */
    private BroadcastReceiver mSearchStyleReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if(TextUtils.equals(intent.getAction(), "search_style_action")){
                setSearchStyle(context);
            }
        }
    };

    /**
     * These flags let onDetachedFromWindow unregister only receivers that were registered, and
     * keep the time receiver from being registered twice.
     */
    private boolean isRegisterTimerBR;
    private boolean isRegisterSearchBR;
    private final BroadcastReceiver mTimeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Reads the stored shape rather than mShape, so the refresh is skipped once the saved
            // style is no longer 3 or 4.
            int shape = SettingsProvider.getIntCustomDefault(getContext(),
                    "ui_desktop_search_bar_background", 3);
            if(shape != 3 && shape != 4){
                return;
            }
            updateTime();
        }
    };

    @Override
    public void onClick(View v) {
        // The search bar, the date-style background and the no-background logo start a search; the
        // voice icons start voice input; the date opens a calendar; the no-background box opens
        // the apps view.
        if(v.getId() == R.id.search_content || v.getId() == R.id.search_g
                || v.getId() == R.id.search_no_bg_logo) {
            Launcher.getLauncher(v.getContext()).startSearch("", false, null, true);
        } else if(v.getId() == R.id.voice_button || v.getId() == R.id.search_no_bg_voice
                || v.getId() == R.id.search_no_bg_voice) {
            Launcher.getLauncher(v.getContext()).startVoice();
        }else if(v.getId() == R.id.search_date) {
            try {
                // Asks for a calendar viewer through the content URI with type time/epoch;
                // NEW_TASK lets the activity start from a context that may not be an activity, and
                // any failure, such as no matching activity, is printed rather than thrown.
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.addCategory(Intent.CATEGORY_DEFAULT);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.parse("content://com.android.calendar/");
                intent.setDataAndType(uri, "time/epoch");
                getContext().startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }else if(v.getId() == R.id.search_no_bg_box) {
            Launcher.getLauncher(v.getContext()).showAppsView(true, true, false);
        }
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated children are discarded in favour of the default search layout, which is added
        // only after its style has been applied.
        removeAllViews();
        View searchContentView = QsbWidgetHostView.getDefaultView(this);
        // The id tables must be loaded before setSearchStyle runs, because it indexes them by
        // logo.
        mLogoIds = getIds(R.array.pref_search_logo);
        mVoiceIds = getIds(R.array.pref_mic_logo);
        mSearchContent = searchContentView.findViewById(R.id.search_content);
        mSearchLogo = searchContentView.findViewById(R.id.search_button);
        mSearchVoice = searchContentView.findViewById(R.id.voice_button);
        mPixelContent = searchContentView.findViewById(R.id.search_g_content);
        mPixelBg = searchContentView.findViewById(R.id.search_g);
        mPixelDate = searchContentView.findViewById(R.id.search_date);
        mDay = searchContentView.findViewById(R.id.month_day);
        mYear = searchContentView.findViewById(R.id.year_week);

        mSearchNoBgContent = searchContentView.findViewById(R.id.search_no_bg_content);
        mSearchNoBgLogo = searchContentView.findViewById(R.id.search_no_bg_logo);
        mSearchNoBgVoice = searchContentView.findViewById(R.id.search_no_bg_voice);
        mSearchNoBgBox = searchContentView.findViewById(R.id.search_no_bg_box);

        // Long clicks on each container go through onLongClick so a locked desktop can show its
        // dialog.
        mSearchContent.setOnClickListener(this);
        mSearchContent.setOnLongClickListener(this);
        mSearchVoice.setOnClickListener(this);
        mPixelContent.setOnLongClickListener(this);
        mPixelBg.setOnLongClickListener(this);
        mPixelBg.setOnClickListener(this);
        mPixelDate.setOnClickListener(this);
        mPixelDate.setOnLongClickListener(this);

        mSearchNoBgContent.setOnLongClickListener(this);
        mSearchNoBgLogo.setOnClickListener(this);
        mSearchNoBgVoice.setOnClickListener(this);
        mSearchNoBgBox.setOnClickListener(this);

        setSearchStyle(getContext());
        addView(searchContentView);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The style receiver is registered on every attach; if registration throws, its flag stays
        // false and detach skips it.
        IntentFilter searchFilter = new IntentFilter();
        searchFilter.addAction("search_style_action");
        try {
            getContext().registerReceiver(mSearchStyleReceiver, searchFilter);
            isRegisterSearchBR = true;
        }catch(Exception e){}

        // The time receiver is only registered when the stored shape is a date style at attach
        // time.
        int shape = SettingsProvider.getIntCustomDefault(getContext(),
                "ui_desktop_search_bar_background", 3);
        if(shape != 3 && shape != 4){
            return;
        }

        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_DATE_CHANGED);
        filter.addAction(Intent.ACTION_TIME_CHANGED);
        filter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
        // The flag keeps a repeated attach from registering the time receiver a second time.
        if(!isRegisterTimerBR) {
            try {
                getContext().registerReceiver(mTimeReceiver, filter);
                isRegisterTimerBR = true;
            } catch (Exception e) {}
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Each receiver is unregistered only when its flag is set, and the flag is then cleared so
        // a later attach can register it again.
        if(isRegisterSearchBR) {
            try {
                getContext().unregisterReceiver(mSearchStyleReceiver);
            } catch (Exception e) {}
            isRegisterSearchBR = false;
        }
        if(isRegisterTimerBR) {
            try {
                getContext().unregisterReceiver(mTimeReceiver);
            } catch (Exception e) {}
            isRegisterTimerBR = false;
        }
    }

    @Override
    public boolean onLongClick(View v) {
        Launcher launcher = Launcher.getLauncher(v.getContext());
        // With the desktop lock setting on, shows the lock dialog and returns false so the long
        // click is not consumed; otherwise returns true and consumes it.
        if(SettingsProvider.getBooleanCustomDefault(launcher,
                "ui_desktop_lock_desktop", false)) {
            UIUtils.showDesktopLockDialog(launcher, launcher.isAlreadyOpenLockDialog);
            return false;
        }
        Rect toRect = new Rect();
        v.getGlobalVisibleRect(toRect);
        return true;
    }

}
