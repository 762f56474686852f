/*
 * Edits the eye-protection settings in SettingData through four SwitchView rows and a strength
 * SeekBar, and puts them into effect with applyEyeProtection. Each change saves its setting,
 * refreshes which rows are enabled and calls applyEyeProtection. That method shows or removes the
 * ColorViewManager overlay and sets or cancels one alarm for EyeProtectionReceiver, which calls it
 * again, so the alarm chains from one window edge to the next. The time rows open a
 * TimePickerDialog, and mPickedRow tells onTimeSet which time to store.
 */
package com.p.launcher.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.widget.SeekBar;
import android.widget.TimePicker;

import com.welrovan.plauncher.R;
import com.p.launcher.Utilities;
import com.p.launcher.setting.data.SettingData;

import java.util.Calendar;
import java.util.Locale;

/**
 * Eye protection: a tinted overlay over the whole screen, always or in a daily time window, and
 * its strength. The sidebar opens it by its action.
 */
public class EyeProtectionActivity extends AppCompatActivity implements SwitchView.OnSwitchClickListener,
        SeekBar.OnSeekBarChangeListener, TimePickerDialog.OnTimeSetListener {
    /**
     * Row ids given to each SwitchView and handed back to onSwitchClick; the two time rows share
     * its default branch.
     */
    private static final int ROW_SWITCH = 0;
    private static final int ROW_TIMING = 1;
    private static final int ROW_START_TIME = 2;
    private static final int ROW_END_TIME = 3;

    private SwitchView mSwitch;
    private SwitchView mTiming;
    private SwitchView mStartTime;
    private SwitchView mEndTime;
    private SeekBar mStrength;
    /**
     * Set to ROW_START_TIME or ROW_END_TIME before the time picker opens.
     */
    private int mPickedRow;

    /**
     * Shows or takes away the overlay as the settings say (the overlay checks the time window),
     * and with a time window, wakes up at its next edge to check again.
     */
    public static void applyEyeProtection(Context context) {
        boolean on = SettingData.getEyeProtection(context);
        // Before Android 6 the overlay needs no permission; from then on it is added only when the
        // permission is granted, and removed otherwise.
        if (on && (!Utilities.ATLEAST_MARSHMALLOW || Settings.canDrawOverlays(context))) {
            ColorViewManager.getInstance(context).addView();
        } else {
            ColorViewManager.getInstance(context).removeView();
        }
        AlarmManager alarms = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // The same request code and intent give the same PendingIntent each time, so set replaces
        // the previous alarm and cancel removes it.
        PendingIntent edge = PendingIntent.getBroadcast(context, 0,
                new Intent(context, EyeProtectionReceiver.class),
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
        if (on && SettingData.getProtectionTimeing(context)) {
            // The nearer edge wins: at 20:00, with start 22:00 and end 7:00, start is today at
            // 22:00 and end is tomorrow at 7:00, so the alarm rings at 22:00.
            alarms.set(AlarmManager.RTC_WAKEUP, Math.min(nextTime(SettingData.getStartTime(context)),
                    nextTime(SettingData.getEndTime(context))), edge);
        } else {
            alarms.cancel(edge);
        }
    }

    /** The next moment, after now, when the clock shows the "H:mm" time. */
    private static long nextTime(String time) {
        String[] hourAndMinute = time.split(":");
        Calendar next = Calendar.getInstance();
        next.set(Calendar.HOUR_OF_DAY, Integer.parseInt(hourAndMinute[0]));
        next.set(Calendar.MINUTE, Integer.parseInt(hourAndMinute[1]));
        next.set(Calendar.SECOND, 0);
        next.set(Calendar.MILLISECOND, 0);
        // A time at or before now moves to the next day, so 7:00 asked for at 9:30 gives 7:00
        // tomorrow.
        if (next.getTimeInMillis() <= System.currentTimeMillis()) {
            next.add(Calendar.DAY_OF_YEAR, 1);
        }
        return next.getTimeInMillis();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.eye_protection_activity);
        mSwitch = row(R.id.eye_protection_switch, ROW_SWITCH);
        mTiming = row(R.id.eye_protection_timing, ROW_TIMING);
        mStartTime = row(R.id.eye_protection_start, ROW_START_TIME);
        mEndTime = row(R.id.eye_protection_end, ROW_END_TIME);
        mSwitch.setCheck(SettingData.getEyeProtection(this));
        mTiming.setCheck(SettingData.getProtectionTimeing(this));
        mStrength = findViewById(R.id.eye_protection_strength);
        mStrength.setProgress(SettingData.getColorViewAlpha(this));
        mStrength.setOnSeekBarChangeListener(this);
        updateRows();
    }

    private SwitchView row(int viewId, int rowId) {
        SwitchView row = findViewById(viewId);
        row.setOnSwitchClickListener(this, rowId);
        return row;
    }

    private void updateRows() {
        boolean on = mSwitch.getCheck();
        mSwitch.setEnable(true);
        mTiming.setEnable(on);
        // The times can be edited only while protection is on and timed.
        mStartTime.setEnable(on && mTiming.getCheck());
        mEndTime.setEnable(on && mTiming.getCheck());
        mStartTime.setTime(SettingData.getStartTime(this));
        mEndTime.setTime(SettingData.getEndTime(this));
        mStrength.setEnabled(on);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Also back from the system's overlay permission screen.
        applyEyeProtection(this);
    }

    @Override
    public void onSwitchClick(int id) {
        switch (id) {
            case ROW_SWITCH:
                SettingData.setEyeProtection(this, mSwitch.getCheck());
                // Turning protection on without the overlay permission opens the system screen to
                // grant it; until it is granted, applyEyeProtection keeps the overlay away.
                if (mSwitch.getCheck() && Utilities.ATLEAST_MARSHMALLOW && !Settings.canDrawOverlays(this)) {
                    startActivity(new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                            Uri.parse("package:" + getPackageName())));
                }
                break;
            case ROW_TIMING:
                SettingData.setProtectionTimeing(this, mTiming.getCheck());
                break;
            default:
                mPickedRow = id;
                String[] time = (id == ROW_START_TIME ? SettingData.getStartTime(this)
                        : SettingData.getEndTime(this)).split(":");
                new TimePickerDialog(this, this, Integer.parseInt(time[0]),
                        Integer.parseInt(time[1]), true).show();
                // Returns without saving, because the chosen time is stored in onTimeSet, which
                // then updates the rows and the overlay.
                return;
        }
        updateRows();
        applyEyeProtection(this);
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Stored as "H:mm", for example 7:05, the form that nextTime and the picker setup split on
        // the colon; Locale.US keeps the digits ASCII for Integer.parseInt.
        String time = String.format(Locale.US, "%d:%02d", hourOfDay, minute);
        if (mPickedRow == ROW_START_TIME) {
            SettingData.setStartTime(this, time);
        } else {
            SettingData.setEndTime(this, time);
        }
        updateRows();
        applyEyeProtection(this);
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Every step is saved and sent to the overlay at once, so the strength changes live while
        // the bar is dragged.
        SettingData.setColorViewAlpha(this, progress);
        ColorViewManager.getInstance(this).update(progress);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }
}
