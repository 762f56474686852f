/*
 * Shows and cycles the screen brightness through four levels: low, middle, high and automatic.
 * getStat reads the system brightness mode and level and maps them to a level index, and that
 * index also selects the icon. onTap moves to the next level, and setStat writes the matching
 * system settings. A single ContentObserver, registered in onCreate and removed in onDestroy,
 * refreshes the icon whenever brightness or its mode changes.
 */
package com.p.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.database.ContentObserver;
import android.net.Uri;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.welrovan.plauncher.R;
import com.p.launcher.switchwidget.SwitchTemplate;
import com.p.launcher.switchwidget.util.SwitchWidgetUtil;

public final class BrightnessSwitch extends SwitchTemplate {
    private ImageView img;

    public BrightnessSwitch(Activity activity) {
        super(activity);
        this.name = activity.getResources().getString(R.string.switch_brightnessswitch);
    }

    /**
     * These values are both state codes and indices into icons, so their order must match the
     * drawable array: 0 low, 1 middle, 2 high, 3 auto.
     */
    private final int BRIGHTNESS_AUTO = 3;
    private final int BRIGHTNESS_OFF = 0;
    private final int BRIGHTNESS_MID = 1;
    private final int BRIGHTNESS_ON = 2;

    private int[] icons = new int[]{
            R.drawable.switch_brightness_low,
            R.drawable.switch_brightness_middle,
            R.drawable.switch_brightness_high,
            R.drawable.switch_brightness_auto};

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final int getStat() {
        try {
            int mode = Settings.System.getInt(this.getContext().getContentResolver(), "screen_brightness_mode");
            // In automatic mode the level is not read at all; the -1 falls into the first check
            // below and yields BRIGHTNESS_AUTO. In manual mode a value of 128 passes the 96 check
            // and stops at the 160 check, giving BRIGHTNESS_MID.
            int mBrightness = (mode == Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC) ? -1 : Settings.System.getInt(this.getContext().getContentResolver(), "screen_brightness");
            if (mBrightness <= 0)
                return BRIGHTNESS_AUTO;
            if (mBrightness <= 96)
                return BRIGHTNESS_OFF;
            if (mBrightness <= 160)
                return BRIGHTNESS_MID;
            if (mBrightness > 160)
                return BRIGHTNESS_ON;
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
        }
        // The checks above cover every int, so this fallback is reached only when a setting is
        // missing and the exception was caught.
        return super.getStat();
    }

    @Override
    public final void onCreate(ImageView img) {
        this.img = img;
        // The same observer watches both the level and the mode URI, so the single unregister in
        // onDestroy removes both registrations.
        img.setImageResource(this.icons[this.getStat()]);
        this.getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS), true, this.moonObserver);
        this.getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS_MODE), true, this.moonObserver);
    }

    @Override
    public final void onDestroy() {
        this.getContext().getContentResolver().unregisterContentObserver(this.moonObserver);
    }

    @Override
    public final void onStatChange(int oldStat, int newStat) {
        this.img.setImageResource(this.icons[newStat]);
        super.onStatChange(oldStat, newStat);
    }

    @Override
    public final void onTap() {
        // Taps cycle low, middle, high, auto, then back to low.
        switch (this.getStat()) {
            case BRIGHTNESS_OFF:
                this.setStat(BRIGHTNESS_MID);
                break;
            case BRIGHTNESS_MID:
                this.setStat(BRIGHTNESS_ON);
                break;
            case BRIGHTNESS_ON:
                this.setStat(BRIGHTNESS_AUTO);
                break;
            case BRIGHTNESS_AUTO:
                this.setStat(BRIGHTNESS_OFF);
                break;
        }
    }

    @Override
    public final void setStat(int stat) {
        // Without write-settings permission nothing is written, but super.setStat still runs
        // below.
        if (SwitchWidgetUtil.checkWritePermission(this.getContext())) {
            // The level written is 64 for low, 128 for middle, 192 for high and 1 for auto. Read
            // back through getStat's 96 and 160 thresholds, these give low, middle and high again,
            // and auto is recognised by the mode rather than the level.
            int paramState = 1;
            switch (stat) {
                case BRIGHTNESS_AUTO:
                    Settings.System.putInt(this.getContext().getContentResolver(), "screen_brightness_mode", 1);
                    break;
                case BRIGHTNESS_OFF:
                    // The mode is written only for auto and low. Middle and high follow low in the
                    // tap cycle, so manual mode is already set when they are reached by tapping.
                    Settings.System.putInt(this.getContext().getContentResolver(), "screen_brightness_mode", 0);
                    paramState = 64;
                    break;
                case BRIGHTNESS_MID:
                    paramState = 128;
                    break;
                case BRIGHTNESS_ON:
                    paramState = 192;
                    break;
            }
            Settings.System.putInt(this.getContext().getContentResolver(), "screen_brightness", paramState);
            Uri brightnessUri = Settings.System.getUriFor("screen_brightness");
            // Announcing the change makes registered observers, including moonObserver, re-read
            // the state and redraw.
            this.getContext().getContentResolver().notifyChange(brightnessUri, null);
        }
        super.setStat(stat);
    }

    private ContentObserver moonObserver = new ContentObserver(new Handler()) {
        @Override
        public final void onChange(boolean selfChange) {
            // The real previous state is not tracked, so the old value passed is the level that
            // comes before the new one in the tap cycle.
            switch (BrightnessSwitch.this.getStat()) {
                case BRIGHTNESS_OFF:
                    BrightnessSwitch.this.onStatChange(BRIGHTNESS_AUTO, BRIGHTNESS_OFF);
                    break;
                case BRIGHTNESS_MID:
                    BrightnessSwitch.this.onStatChange(BRIGHTNESS_OFF, BRIGHTNESS_MID);
                    break;
                case BRIGHTNESS_ON:
                    BrightnessSwitch.this.onStatChange(BRIGHTNESS_MID, BRIGHTNESS_ON);
                    break;
                case BRIGHTNESS_AUTO:
                    BrightnessSwitch.this.onStatChange(BRIGHTNESS_ON, BRIGHTNESS_AUTO);
                    break;
            }
        }
    };

}
