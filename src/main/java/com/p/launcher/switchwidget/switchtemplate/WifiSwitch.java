/*
 * Quick-settings toggle for Wi-Fi that shows and flips the radio state through WifiManager.
 * onCreate draws the icon for the current state and registers a receiver for Wi-Fi state
 * broadcasts, and each broadcast re-reads the state and redraws through onStatChange. onTap
 * requests the opposite state through setStat. onDestroy unregisters the receiver, so it must run
 * only after onCreate.
 */
package com.p.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.widget.ImageView;

import com.welrovan.plauncher.R;
import com.p.launcher.switchwidget.SwitchTemplate;

public final class WifiSwitch extends SwitchTemplate {
    private WifiManager wifiManager;
    private BroadcastReceiver wifi;

    private final int WIFI_ON = 1;
    private final int WIFI_OFF = 0;

    private ImageView img;

    /**
     * Index 0 (WIFI_OFF) is the off image and index 1 (WIFI_ON) the on image, matching the
     * constant values.
     */
    private int[] icons = {R.drawable.switch_wifi_off, R.drawable.switch_wifi_on};

    public WifiSwitch(Activity activity) {
        super(activity);
        wifi = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Every state broadcast, including intermediate enabling or disabling ones, is
                // treated as a flip: the old state passed on is simply the opposite of what
                // getStat now reports.
                if (intent != null && TextUtils.equals(intent.getAction(), WifiManager.WIFI_STATE_CHANGED_ACTION)) {
                    switch (getStat()) {
                        case WIFI_OFF:
                            onStatChange(WIFI_ON, WIFI_OFF);
                            break;
                        case WIFI_ON:
                            onStatChange(WIFI_OFF, WIFI_ON);
                    }
                }
            }
        };
        wifiManager = (WifiManager) activity.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        name = activity.getResources().getString(R.string.switch_wifiswitch);
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getStat() {
        // Only WIFI_STATE_ENABLED counts as on; enabling, disabling and unknown states fall
        // through to this default, so a radio that is still switching on shows the off icon.
        int stat = WIFI_OFF;
        switch (wifiManager.getWifiState()) {
            case WifiManager.WIFI_STATE_ENABLED:
                stat = WIFI_ON;
                break;
            case WifiManager.WIFI_STATE_DISABLED:
                stat = WIFI_OFF;
                break;
        }
        return stat;
    }

    @Override
    public void onCreate(ImageView img) {
        this.img = img;

        int state = getStat();
        img.setImageResource(icons[state]);

        IntentFilter filter = new IntentFilter();
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
        getContext().registerReceiver(wifi, filter);
    }

    @Override
    public void onDestroy() {
        getContext().unregisterReceiver(wifi);
    }

    @Override
    public void onStatChange(int oldStat, int newStat) {
        img.setImageResource(icons[newStat]);
        super.onStatChange(oldStat, newStat);
    }

    @Override
    public void onTap() {
        switch (getStat()) {
            case WIFI_ON:
                setStat(WIFI_OFF);
                break;
            case WIFI_OFF:
                setStat(WIFI_ON);
        }
    }

    @Override
    public void setStat(int stat) {
        // The base class is told first, then the radio is switched; the state broadcast that
        // follows redraws the icon.
        super.setStat(stat);
        wifiManager.setWifiEnabled(stat == WIFI_ON);
    }
}
