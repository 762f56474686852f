/*
 * Home screen that shows the battery level, the temperature and an estimated remaining time, all
 * read from Prefs. It also holds a two-column card grid and a boost button, which open other
 * fragments or the system power usage screen. onCreateView wires the views and, when the launching
 * intent asks for it, starts LevelAnimRunnable to sweep a clip drawable over shiftingView.
 * onResume registers a receiver for this package's refresh broadcast, starts CleanCheckRunnable on
 * a new thread to age the stored bonuses, and then redraws the figures; onStop unregisters the
 * receiver.
 */
package com.calvetec.home;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.calvetec.adapter.CardAdapter;
import com.calvetec.adapter.CardClickListener;
import com.calvetec.battery.R;
import com.calvetec.data.ClipLevelDrawable;
import com.calvetec.data.Prefs;

public final class BatteryHomeFragment extends Fragment implements View.OnClickListener, CardClickListener {
    private TextView levelText;
    private TextView temperatureText;
    private TextView hoursText;
    private TextView minutesText;
    private ImageView batteryIcon;
    private ImageView boostButton;
    private RecyclerView cardList;
    private CardAdapter cardAdapter;
    private TitleListener listener;
    private LevelReceiver levelReceiver;
    private ClipDrawable batteryDrawable;
    /**
     * shiftingView through levelRunnable are package-private so that LevelAnimRunnable can read
     * and change them.
     */
    ImageView shiftingView;
    /**
     * Also read by CleanCheckRunnable on its worker thread.
     */
    AppCompatActivity hostActivity;
    ClipLevelDrawable shiftDrawable;
    /**
     * Current clip level of shiftDrawable, from 0 to 10000, stepped by LevelAnimRunnable.
     */
    int level;
    /**
     * Number of completed sweeps; the animation stops once this reaches 2.
     */
    int cycles;
    /**
     * True while the level is rising; it is cleared at 10000 so that the next run drops the level
     * back to 0.
     */
    boolean increasing;
    Runnable levelRunnable;

    public BatteryHomeFragment() {
        level = 0;
        cycles = 0;
        levelRunnable = new LevelAnimRunnable(BatteryHomeFragment.this);
    }

    /**
     * Redraws the text and icon from stored values. Remaining minutes are the per-percent minutes
     * times the level, plus both stored bonuses; at 10% or below the per-percent default is 9,
     * above it the default is 15. Example: level 50, no stored lifetime and no bonuses gives 15 ×
     * 50 = 750 minutes, shown as 12 and 30.
     */
    void updateBatteryInfo(Context context) {
        int level = Prefs.getInt(context, "battery_level", 0);
        levelText.setText(level + "%");
        temperatureText.setText(Prefs.getInt(context, "battery_temperature", 0) + "℃");
        float lifetime = (level <= 10 ? Prefs.getLong(hostActivity, "battery_lifetime", 9L) : Prefs.getLong(hostActivity, "battery_lifetime", 15L)) * level + (Prefs.getInt(hostActivity, "add_clean_lifetime", 0) + Prefs.getInt(hostActivity, "add_advanced_time", 0));
        int hours = (int) (lifetime / 60.0f);
        int minutes = (int) (lifetime % 60.0f);
        StringBuilder stringBuilder = new StringBuilder();
        // Each part is zero-padded to two digits; for example, level 8 with the default of 9 gives
        // 72 minutes, shown as 01 and 12.
        if (hours < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(String.valueOf(hours));
        hoursText.setText(stringBuilder.toString());
        // Empties the builder so the minutes are not appended after the hours.
        stringBuilder.delete(0, stringBuilder.toString().length());
        if (minutes < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(String.valueOf(minutes));
        minutesText.setText(stringBuilder.toString());
        // A level of 5 or below picks the low image, 6 to 19 the mid image, and 20 and up the high
        // image.
        Drawable drawable = level <= 5 ? ContextCompat.getDrawable(hostActivity, R.drawable.battery_level_low) : (level <= 5 || level >= 20) ? ContextCompat.getDrawable(hostActivity, R.drawable.battery_level_high) : ContextCompat.getDrawable(hostActivity, R.drawable.battery_level_mid);
        // Gravity 3 is left and orientation 1 is horizontal, so the image is cut back from the
        // right; ClipDrawable levels run from 0 to 10000, which is why the level is multiplied by
        // 100 below.
        ClipDrawable clipDrawable = new ClipDrawable(drawable, 3, 1);
        batteryIcon.setImageDrawable(clipDrawable);
        batteryDrawable = (ClipDrawable) batteryIcon.getDrawable();
        batteryDrawable.setLevel(level * 100);
    }

    /**
     * Wires the views and the card grid; the receiver made here is not registered until onResume.
     */
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle bundle) {
        BatteryHomeFragment.this.hostActivity = (AppCompatActivity) BatteryHomeFragment.this.getActivity();
        if (BatteryHomeFragment.this.hostActivity instanceof TitleListener) {
            BatteryHomeFragment.this.listener = (TitleListener) BatteryHomeFragment.this.hostActivity;
        }
        View view = layoutInflater.inflate(R.layout.battery_home_fragment, container, false);
        BatteryHomeFragment.this.levelText = view.findViewById(R.id.O);
        BatteryHomeFragment.this.temperatureText = view.findViewById(R.id.aD);
        BatteryHomeFragment.this.hoursText = view.findViewById(R.id.Z);
        BatteryHomeFragment.this.minutesText = view.findViewById(R.id.aj);
        BatteryHomeFragment.this.batteryIcon = view.findViewById(R.id.n);
        BatteryHomeFragment.this.boostButton = view.findViewById(R.id.B);
        BatteryHomeFragment.this.boostButton.setOnClickListener(this);
        BatteryHomeFragment.this.shiftingView = view.findViewById(R.id.aw);
        BatteryHomeFragment.this.cardList = view.findViewById(R.id.T);
        BatteryHomeFragment.this.cardList.setNestedScrollingEnabled(false);
        BatteryHomeFragment.this.cardList.setLayoutManager(new GridLayoutManager(BatteryHomeFragment.this.hostActivity, 2));
        BatteryHomeFragment.this.cardAdapter = new CardAdapter(BatteryHomeFragment.this.hostActivity);
        BatteryHomeFragment.this.cardAdapter.setListener(this);
        BatteryHomeFragment.this.cardList.setAdapter(BatteryHomeFragment.this.cardAdapter);
        BatteryHomeFragment.this.levelReceiver = new LevelReceiver(BatteryHomeFragment.this);
        // The sweep runs only when the launching intent carries this extra set to true, and it
        // starts one second after the view is created.
        if (BatteryHomeFragment.this.getActivity().getIntent() != null && BatteryHomeFragment.this.getActivity().getIntent().getBooleanExtra("SHOULD_PLAY_SHIFTING_VIEW", false)) {
            BatteryHomeFragment.this.shiftingView.setVisibility(View.VISIBLE);
            BatteryHomeFragment.this.shiftDrawable = new ClipLevelDrawable(ContextCompat.getDrawable(BatteryHomeFragment.this.hostActivity, R.drawable.battery_shift_sweep));
            // Software rendering is applied only on API 15 and below.
            if (Build.VERSION.SDK_INT <= 15) {
                BatteryHomeFragment.this.shiftingView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            }
            BatteryHomeFragment.this.shiftingView.setImageDrawable(BatteryHomeFragment.this.shiftDrawable);
            BatteryHomeFragment.this.shiftingView.postDelayed(BatteryHomeFragment.this.levelRunnable, 1000);
        }
        return view;
    }

    /**
     * Registers the receiver before redrawing so refresh broadcasts are handled while the screen
     * is visible; the null check recreates the receiver that onStop discarded. The bonus check
     * runs on its own thread and can finish after updateBatteryInfo, in which case its changes
     * appear on a later redraw.
     */
    public final void onResume() {
        IntentFilter filter = new IntentFilter();
        // This is the same action CardListFragment broadcasts after it stores a new clean bonus.
        filter.addAction("com.calvetec.fragment.mObservedReceiver");
        if (levelReceiver == null) {
            levelReceiver = new LevelReceiver(BatteryHomeFragment.this);
        }
        hostActivity.registerReceiver(levelReceiver, filter);
        new Thread(new CleanCheckRunnable(BatteryHomeFragment.this)).start();
        updateBatteryInfo(hostActivity);
        super.onResume();
    }

    /**
     * Swaps the content container for the given fragment and adds it to the back stack;
     * commitAllowingStateLoss lets the swap go through even after state has been saved. The title
     * is set only when the host implements TitleListener.
     */
    private void replaceFragment(Fragment fragment, int titleRes) {
        BatteryHomeFragment.this.hostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.X, fragment).addToBackStack(null).commitAllowingStateLoss();
        if (BatteryHomeFragment.this.listener != null) {
            BatteryHomeFragment.this.listener.setTitle(BatteryHomeFragment.this.hostActivity.getString(titleRes));
        }
    }

    /**
     * The boost button is the only view given this listener, so every click opens the scan.
     */
    public final void onClick(View view) {
        BatteryHomeFragment.this.replaceFragment(new ScanFragment(), R.string.battery_scan_title);
        AnalyticsAgent.logEvent(hostActivity, "battery_home_boost");
    }

    /**
     * Card ids map as 0 to cooler, 1 to the deep saver prompt, 2 to the system power usage screen
     * and 3 to mode; any other id does nothing.
     */
    @Override
    public final void onCardClick(int id) {
        Intent intent;
        if (id == 3) {
            replaceFragment(new ModeFragment(), R.string.battery_mode_title);
            AnalyticsAgent.logEvent(hostActivity, "battery_home_mode");
        } else if (id == 2) {
            // Starting this settings action throws if no activity handles it; the event is logged
            // only when the start succeeds.
            try {
                intent = new Intent("android.intent.action.POWER_USAGE_SUMMARY");
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                AnalyticsAgent.logEvent(hostActivity, "battery_home_ranking");
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (id == 0) {
            replaceFragment(new CoolerFragment(), R.string.X);
            AnalyticsAgent.logEvent(hostActivity, "battery_home_cooler");
        } else if (id == 1) {
            replaceFragment(new CleanPromptFragment(), R.string.battery_deep_saver_title);
            AnalyticsAgent.logEvent(hostActivity, "battery_home_deepsaver");
        }
    }

    public final void onStop() {
        // Nulled after unregistering so a second onStop does not unregister twice; onResume makes
        // a new one.
        if (levelReceiver != null) {
            hostActivity.unregisterReceiver(levelReceiver);
            levelReceiver = null;
        }
        super.onStop();
    }
}
