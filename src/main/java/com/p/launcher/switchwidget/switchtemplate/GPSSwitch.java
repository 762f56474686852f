/*
 * Shows whether the GPS location provider is enabled, and opens the system location settings when
 * tapped, since it cannot switch GPS on or off itself. getStat asks LocationManager about the
 * provider each time it is called. A ContentObserver on the secure allowed-providers setting
 * notices changes made in the settings screen, and onStatChange then redraws the icon on the main
 * thread.
 */
package com.p.launcher.switchwidget.switchtemplate;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.ContentObserver;
import android.location.LocationManager;
import android.os.Handler;
import android.provider.Settings;
import android.widget.ImageView;

import com.welrovan.plauncher.R;
import com.p.launcher.switchwidget.SwitchTemplate;

public final class GPSSwitch extends SwitchTemplate {
    public GPSSwitch(Activity activity) {
        super(activity);
        // Built without a Handler, so onChange is not tied to the main thread; this is why
        // onStatChange posts the icon update to the main looper.
        this.gpsObserver = new ContentObserver(null) {
            @Override
            public final void onChange(boolean selfChange) {
                super.onChange(selfChange);
                // The old state is always reported as GPS_OFF, and the new state is read fresh.
                GPSSwitch.this.onStatChange(GPS_OFF, GPSSwitch.this.getStat());
            }
        };
        this.mLocationManager = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
        this.name = activity.getResources().getString(R.string.switch_gpsswitch);
    }

    private final int GPS_ON = 1;
    private final int GPS_OFF = 0;

    private LocationManager mLocationManager;
    private ContentObserver gpsObserver;

    int[] icons = new int[]{
            R.drawable.switch_gps_off,
            R.drawable.switch_gps_on
    };

    @Override
    public final String getName() {
        return this.name;
    }

    @Override
    public final int getStat() {
        try {
            // Any exception while querying the provider is treated as GPS being off.
            boolean isOpen = this.mLocationManager.isProviderEnabled("gps");
            return isOpen ? GPS_ON : GPS_OFF;
        } catch (Exception ex) {
            return GPS_OFF;
        }
    }

    ImageView img;

    @Override
    public final void onCreate(ImageView im) {
        img = im;
        int s = this.getStat();
        im.setImageResource(this.icons[s]);
        // With notifyForDescendants set to false, only changes to this exact setting URI trigger
        // the observer.
        this.getContext().getContentResolver().registerContentObserver(Settings.Secure.getUriFor("location_providers_allowed"), false, this.gpsObserver);
    }

    @Override
    public final void onDestroy() {
        if (this.gpsObserver != null) {
            this.getContext().getContentResolver().unregisterContentObserver(this.gpsObserver);
        }
    }

    @Override
    public final void onStatChange(final int oldStat, final int newStat) {
        // The image is touched only from the main looper, because callers such as gpsObserver may
        // run on another thread.
        new Handler(this.getContext().getMainLooper()).post(new Runnable() {
            @Override
            public final void run() {
                img.setImageResource(icons[newStat]);
            }
        });
        super.onStatChange(oldStat, newStat);
    }

    @Override
    public final void onTap() {
        Intent intent = new Intent();
        // FLAG_ACTIVITY_NEW_TASK is added because the intent is started through getContext(). Any
        // change the user makes there comes back through gpsObserver.
        intent.setAction("android.settings.LOCATION_SOURCE_SETTINGS");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        this.getContext().startActivity(intent);
    }

    @Override
    public final void setStat(int stat) {
        // Only records the state; the GPS setting itself is never written here.
        super.setStat(stat);
    }
}
