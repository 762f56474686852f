/*
 * Hosts the battery screens in one container and keeps the stored battery readings current while
 * it exists. onCreate adds the home fragment on a fresh start and registers BatteryStateReceiver
 * for battery broadcasts, and onDestroy unregisters it. Screens pushed on the back stack set their
 * own title through TitleListener, and onBackStackChanged puts the home title back once the stack
 * is empty.
 */
package com.calvetec.activities;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;

import com.calvetec.battery.R;
import com.calvetec.home.BatteryHomeFragment;
import com.calvetec.home.TitleListener;

/**
 * Hosts the battery screens in the container R.id.X, starting with the home; keeps the stored
 * battery values up to date while it lives.
 */
public final class BatteryHomeActivity extends AppCompatActivity implements TitleListener, FragmentManager.OnBackStackChangedListener {
    private BatteryStateReceiver batteryReceiver;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.battery_home_activity);
        getSupportFragmentManager().addOnBackStackChangedListener(this);
        // Only on a fresh start: after a restore, the fragment manager brings back the earlier
        // fragments, and adding the home again would stack a second one.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.X, new BatteryHomeFragment()).commit();
        }
        batteryReceiver = new BatteryStateReceiver();
        registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
    }

    @Override
    public void setTitle(String title) {
        super.setTitle(title);
    }

    @Override
    public void onBackStackChanged() {
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            setTitle(R.string.battery_home_title);
        }
    }

    @Override
    protected void onDestroy() {
        // Pairs with the registration in onCreate.
        unregisterReceiver(batteryReceiver);
        super.onDestroy();
    }
}
