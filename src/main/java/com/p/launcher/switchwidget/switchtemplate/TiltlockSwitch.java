/*
 * Quick-settings toggle for the system auto-rotate setting, drawn as an icon that follows whether
 * the accelerometer rotation setting is 0 (locked) or 1 (rotating). onCreate draws the current
 * icon and registers an observer on that setting, so changes made here or elsewhere return through
 * onChange and redraw via onStatChange. onTap reads the setting and requests the opposite through
 * setStat. onDestroy unregisters the observer.
 */
package com.p.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.content.Context;
import android.database.ContentObserver;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.view.WindowManager;
import android.widget.ImageView;

import com.welrovan.plauncher.R;
import com.p.launcher.switchwidget.SwitchTemplate;
import com.p.launcher.switchwidget.util.SwitchWidgetUtil;

public final class TiltlockSwitch extends SwitchTemplate {
    private ContentObserver autoRotateObserver;
    /**
     * 俩状态
     * 0 -> 锁定
     * 1 -> 开锁
     */
    private final int LOCK_ON = 0;
    private final int LOCK_OFF = 1;

    private ImageView img;

    /**
     * Indexed directly by state: index 0 (LOCK_ON) shows the auto-rotate-off image and index 1
     * (LOCK_OFF) the auto-rotate-on image.
     */
    private int[] icons = {R.drawable.switch_auto_rotate_off, R.drawable.switch_auto_rotate_on};

    public TiltlockSwitch(Activity activity) {
        super(activity);
        // The observer learns only that the setting changed, not its old value, so it reads the
        // new value and passes the other state as the old one; a stored 0 yields onStatChange(1,
        // 0).
        autoRotateObserver = new ContentObserver(new Handler()) {
            @Override
            public void onChange(boolean selfChange) {
                super.onChange(selfChange);
                switch (getStat()) {
                    case LOCK_ON:
                        onStatChange(LOCK_OFF, LOCK_ON);
                        break;
                    case LOCK_OFF:
                        onStatChange(LOCK_ON, LOCK_OFF);
                }
            }
        };
        name = activity.getResources().getString(R.string.switch_tiltlockswitch);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getStat() {
        // A missing setting counts as LOCK_OFF; otherwise the raw stored value is returned, and it
        // lines up with the constants: 0 locked, 1 rotating.
        int stat = LOCK_ON;
        try {
            stat = Settings.System.getInt(getContext().getContentResolver(), Settings.System.ACCELEROMETER_ROTATION);
        } catch (Settings.SettingNotFoundException e) {
            e.printStackTrace();
            stat = LOCK_OFF;
        }
        return stat;
    }

    @Override
    public void onCreate(ImageView img) {
        this.img = img;

        int state = getStat();
        img.setImageResource(icons[state]);

        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.ACCELEROMETER_ROTATION), true,
                autoRotateObserver);
    }

    @Override
    public void onDestroy() {
        if (autoRotateObserver != null) {
            getContext().getContentResolver().unregisterContentObserver(autoRotateObserver);
            // Nulling the field makes a second onDestroy a no-op instead of a second unregister.
            autoRotateObserver = null;
        }
    }

    @Override
    public void onStatChange(int oldStat, int newStat) {
        img.setImageResource(icons[newStat]);
        super.onStatChange(oldStat, newStat);
    }

    @Override
    public void onTap() {
        switch(getStat()) {
            case LOCK_ON:
                setStat(LOCK_OFF);
                break;
            case LOCK_OFF:
                setStat(LOCK_ON);
        }
    }

    @Override
    public void setStat(int stat) {
        // Without write permission nothing is written, but the base class still receives the
        // requested state.
        if (SwitchWidgetUtil.checkWritePermission(getContext())) {
            // Before turning rotation off, the current display rotation is stored as the user
            // rotation.
            if (stat == LOCK_ON && Build.VERSION.SDK_INT >= 11) {
                // Yank out the user selected rotation
                final int userSelectedRotation =
                        ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
                                .getDefaultDisplay().getRotation();
                // Storing the current display rotation as the user rotation before auto-rotate is
                // disabled makes the locked orientation the one on screen at that moment.
                Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.USER_ROTATION, userSelectedRotation);
            }
            if (stat == LOCK_OFF) {
                Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 1);
            } else {
                Settings.System.putInt(getContext().getContentResolver(),
                        Settings.System.ACCELEROMETER_ROTATION, 0);
            }
        }
        super.setStat(stat);
    }
}
