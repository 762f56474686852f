/*
 * Cycles the phone ringer between silent, normal and vibrate through AudioManager. getStat maps
 * the current ringer mode to a state code that also indexes the icon, and setStat applies a code,
 * adjusting the ringer's vibrate setting for silent and vibrate. A broadcast receiver for
 * ringer-mode changes, registered in onCreate and unregistered in onDestroy, redraws the icon when
 * the mode changes elsewhere.
 */
package com.p.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.widget.ImageView;

import com.calvetec.util.Utils;
import com.welrovan.plauncher.R;
import com.p.launcher.switchwidget.SwitchTemplate;

public final class SoundSwitch extends SwitchTemplate {
    public SoundSwitch(Activity activity) {
        super(activity);
        this.mAudioManager = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        this.name = activity.getResources().getString(R.string.switch_soundswitch);
    }

    /**
     * The codes index icons: 0 silent without vibration, 1 ringing, 2 vibrate.
     */
    private final int SOUND_STATE_OFF = 0;
    private final int SOUND_STATE_ON = 1;
    private final int SOUND_STATE_VIBRATE = 2;

    private AudioManager mAudioManager;
    private ImageView img;
    private int[] icons = new int[]{
            R.drawable.switch_ringer_off_vibrate_off,
            R.drawable.switch_ringer_on_vibrate_off,
            R.drawable.switch_ringer_off_vibrate_on};

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final int getStat() {
        // The ringer mode is queried again in each branch; an unrecognised mode falls back to
        // SwitchTemplate's state.
        if (this.mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
            return SOUND_STATE_ON;
        } else if (this.mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
            return SOUND_STATE_VIBRATE;
        } else if (this.mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
            return SOUND_STATE_OFF;
        }
        return super.getStat();
    }

    @Override
    public final void onCreate(ImageView im) {
        this.img = im;
        int m = this.getStat();
        im.setImageResource(icons[m]);
        IntentFilter filter = new IntentFilter("android.media.RINGER_MODE_CHANGED");
        // onDestroy must follow a matching onCreate, because unregistering a receiver that was
        // never registered throws IllegalArgumentException.
        this.getContext().registerReceiver(this.ringerModeChanger, filter);
    }

    @Override
    public final void onDestroy() {
        this.getContext().unregisterReceiver(this.ringerModeChanger);
    }

    @Override
    public final void onStatChange(int oldStat, int newStat) {
        this.img.setImageResource(this.icons[newStat]);
        super.onStatChange(oldStat, newStat);
    }

    @Override
    public final void onTap() {
        // Taps cycle silent, ringing, vibrate, then back to silent.
        int s = (this.getStat() + 1) % 3;
        this.setStat(s);
    }

    @Override
    public final void setStat(int stat) {
        switch (stat) {
            case SOUND_STATE_OFF:
                try {
                    this.mAudioManager.setRingerMode(AudioManager.RINGER_MODE_SILENT);
                } catch (SecurityException ex) {
                    // When the system refuses the ringer change, the request is handed to
                    // Utils.requestRingerModePermission instead.
                    Utils.requestRingerModePermission(this.getContext());
                }
                // This sits outside the try block, so vibrate-for-ringer is turned off even if the
                // silent request was refused.
                this.mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_OFF);
                break;
            case SOUND_STATE_ON:
                try {
                    this.mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
                } catch (SecurityException ex) {
                    Utils.requestRingerModePermission(this.getContext());
                }
                break;
            case SOUND_STATE_VIBRATE:
                try {
                    this.mAudioManager.setRingerMode(AudioManager.RINGER_MODE_VIBRATE);
                    // This shares the try block with the ringer change, so the vibrate setting is
                    // applied only if switching to vibrate succeeded.
                    this.mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER, AudioManager.VIBRATE_SETTING_ON);
                } catch (SecurityException ex) {
                    Utils.requestRingerModePermission(this.getContext());
                }
                break;
        }
        // The requested state is recorded whether or not the ringer actually changed.
        super.setStat(stat);
    }

    private BroadcastReceiver ringerModeChanger = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The old state is always reported as silent, and the new one is read back from
            // AudioManager.
            SoundSwitch.this.onStatChange(SOUND_STATE_OFF, SoundSwitch.this.getStat());
        }
    };
}
