/*
 * Cycles the system screen-off timeout through 10s, 30s, 1m, 5m, 10m and never. getStat reads the
 * timeout in milliseconds and buckets it into one of those six steps, and the step doubles as the
 * icon index. onTap advances one step, and setStat writes the matching millisecond value when
 * write-settings permission is granted. An observer on the timeout setting redraws the icon when
 * it changes elsewhere.
 */
package com.p.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.welrovan.plauncher.R;
import com.p.launcher.switchwidget.SwitchTemplate;
import com.p.launcher.switchwidget.util.SwitchWidgetUtil;

public final class ScreenTimeoutSwitch extends SwitchTemplate {
    public ScreenTimeoutSwitch(Activity activity) {
        super(activity);
        // new Handler() binds to the looper of the constructing thread. The observer sets the icon
        // directly rather than calling onStatChange.
        this.screenOffObserver = new ContentObserver(new Handler()) {
            @Override
            public final void onChange(boolean selfChange) {
                super.onChange(selfChange);
                int stat = ScreenTimeoutSwitch.this.getStat();
                if (img != null) {
                    img.setImageResource(icons[stat]);
                }
            }
        };
        this.name = activity.getResources().getString(R.string.switch_screentimeoutswitch);
    }

    /**
     * Order matters: these codes index icons and define the tap sequence.
     */
    private final int TIME_TEN_SECONDS = 0;
    private final int TIME_THIRTY_SECONDS = 1;
    private final int TIME_ONE_MINUTE = 2;
    private final int TIME_FIVE_MINUTE = 3;
    private final int TIME_TEN_MINUTE = 4;
    private final int TIME_INFINITE = 5;

    private ContentObserver screenOffObserver;

    private int getScreenTimeout() {
        // A missing setting returns -1, which getStat shows as infinite.
        int timeout = -1;
        try {
            timeout = Settings.System.getInt(this.getContext().getContentResolver(), "screen_off_timeout");
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        return timeout;
    }

    int[] icons = new int[]{
            R.drawable.switch_screentimeout_10s,
            R.drawable.switch_screentimeout_30s,
            R.drawable.switch_screentimeout_1m,
            R.drawable.switch_screentimeout_5m,
            R.drawable.switch_screentimeout_10m,
            R.drawable.switch_screentimeout_infinity};

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final int getStat() {
        int timeout = this.getScreenTimeout();
        // Integer division truncates, so 15000 ms gives 15, which fails the 10 check and passes
        // the 30 check, returning TIME_THIRTY_SECONDS.
        int time = timeout
                / 1000;
        // Zero or negative means infinite, so 0 (stored by the infinite step on API 23+) reads back
        // as infinite. Any other value rounds up to the next step, and anything above 300s shows as
        // 10 minutes.
        return timeout <= 0 ? TIME_INFINITE : (time <= 10 ? TIME_TEN_SECONDS : ((time <= 30) ? TIME_THIRTY_SECONDS : ((time <= 60) ? TIME_ONE_MINUTE : ((time <= 300) ? TIME_FIVE_MINUTE : TIME_TEN_MINUTE))));
    }

    ImageView img;

    @Override
    public final void onCreate(ImageView im) {
        img = im;
        int m = this.getStat();
        im.setImageResource(this.icons[m]);
        try {
            // Registration failures are ignored; the icon is then set only once, here, and on
            // later taps.
            this.getContext().getContentResolver().registerContentObserver(Settings.System.getUriFor("screen_off_timeout"), true, this.screenOffObserver);
        } catch (Exception ex) {
        }
    }

    @Override
    public final void onDestroy() {
        if (this.screenOffObserver != null) {
            try {
                this.getContext().getContentResolver().unregisterContentObserver(this.screenOffObserver);
                // Clearing the field makes a second onDestroy skip the unregister.
                this.screenOffObserver = null;
            } catch (Exception ex) {
            }
        }
    }

    @Override
    public final void onStatChange(int oldStat, int newStat) {
        // Out-of-range codes leave the icon as it is but are still passed to the base class.
        if (newStat >= 0 && newStat < this.icons.length) {
            img.setImageResource(this.icons[newStat]);
        }
        super.onStatChange(oldStat, newStat);
    }

    @Override
    public final void onTap() {
        // Steps wrap around, for example from TIME_INFINITE (5) back to TIME_TEN_SECONDS (0).
        int s = (this.getStat() + 1) % this.icons.length;
        this.setStat(s);
    }

    @Override
    public final void setStat(int stat) {
        if (SwitchWidgetUtil.checkWritePermission(this.getContext())) {
            // TIME_INFINITE matches no case, so it keeps -1 and is handled by the branch below.
            int mData = -1;
            switch (stat) {
                case TIME_TEN_SECONDS:
                    mData = 10;
                    break;
                case TIME_THIRTY_SECONDS:
                    mData = 30;
                    break;
                case TIME_ONE_MINUTE:
                    mData = 60;
                    break;
                case TIME_FIVE_MINUTE:
                    mData = 300;
                    break;
                case TIME_TEN_MINUTE:
                    mData = 600;
                    break;
            }
            // Infinite is stored as 0 on API 23 and later, and as -1000 before that; getStat reads
            // both values back as infinite because it checks timeout <= 0.
            if (mData < 0 && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Settings.System.putInt(this.getContext().getContentResolver(), "screen_off_timeout", 0);
            } else {
                Settings.System.putInt(this.getContext().getContentResolver(), "screen_off_timeout", mData * 1000);
            }
            // The old state is always passed as 0; only the new state affects the icon.
            this.onStatChange(0, stat);
        }
        // The base class records the state even when permission was missing and nothing was
        // written.
        super.setStat(stat);
    }
}
