/*
 * Slider view that shows and sets the alarm stream volume. init inflates the seek bar layout,
 * labels it for alarms, sizes the bar to the stream's maximum and seeds it with the current
 * volume. Dragging writes the volume through AudioManager, while a content observer on the alarm
 * volume setting pushes outside changes back into the bar. The owner must call recycle to
 * unregister that observer.
 */
package com.p.launcher.switchwidget.util;

import android.content.Context;
import android.database.ContentObserver;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.Settings;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.p.launcher.data.UserFonts;

public class AlarmsSeekBar extends FrameLayout {
    SeekBar seekbar;
    AudioManager audiomanage;
    /**
     * Field initializers run before the constructor body, so this observer and the listener below
     * already exist when init registers them.
     */
    private ContentObserver observer = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
            int current = audiomanage.getStreamVolume(AudioManager.STREAM_ALARM);
            seekbar.setProgress(current);
        }
    };

    public AlarmsSeekBar(Context context) {
        super(context);
        init();
    }

    public AlarmsSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AlarmsSeekBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    /**
     * Left empty so child views skip restoring saved state, and the bar keeps the live volume read
     * in init rather than a stale saved progress.
     */
    @Override
    protected void dispatchRestoreInstanceState(SparseArray<Parcelable> container) {
    }


    private void init () {
        audiomanage = (AudioManager)getContext().getSystemService(Context.AUDIO_SERVICE);
        LayoutInflater.from(getContext()).inflate(R.layout.switchwidget_ringtoneseekbar, this, true);
        ImageView pre = findViewById(R.id.icon_lowl);
        pre.setImageResource(R.drawable.switcher_volumn_alarm_min);
        TextView text_title = findViewById(R.id.title);
        text_title.setText(R.string.switch_seekbar_alarms);
        UserFonts.getTypefaceFromPref(getContext());
        text_title.setTextColor(getContext().getResources().getColor(android.R.color.white));
        seekbar = findViewById(R.id.seekbar);
        int max = audiomanage.getStreamMaxVolume(AudioManager.STREAM_ALARM);
        seekbar.setMax(max);
        int current = audiomanage.getStreamVolume(AudioManager.STREAM_ALARM);
        seekbar.setProgress(current);
        seekbar.setOnSeekBarChangeListener(listener);
        getContext().getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.VOLUME_ALARM), true,
                observer);
    }
    public SeekBar.OnSeekBarChangeListener listener = new SeekBar.OnSeekBarChangeListener() {//seekbar的拖动事件

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            // fromUser is ignored, so progress set by the observer also writes the volume back;
            // flags 0 change the volume without showing the system volume UI or playing a sound.
            audiomanage.setStreamVolume(AudioManager.STREAM_ALARM, progress, 0);
            // Reading the volume back snaps the bar to the level the system actually applied, in
            // case it differs from the requested progress.
            int current = audiomanage.getStreamVolume(AudioManager.STREAM_ALARM);
            seekbar.setProgress(current);
        }
    };
    public final void recycle() {
        getContext().getContentResolver().unregisterContentObserver(observer);
    }
}
