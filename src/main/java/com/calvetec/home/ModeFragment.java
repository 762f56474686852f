/*
 * Battery mode picker: a single-choice list whose checked row is the stored mode. Picking a row
 * writes that mode's brightness and screen-off timeout to the system settings and stores the mode,
 * but only when the app may write settings. Otherwise the system screen that grants the right
 * opens, and nothing changes.
 */
package com.calvetec.home;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.calvetec.battery.R;
import com.calvetec.data.Prefs;

/**
 * Battery modes: each sets the screen brightness and the screen-off timeout; the system asks the
 * user first for the right to change them.
 */
public final class ModeFragment extends Fragment implements AdapterView.OnItemClickListener {
    private ListView modeList;

    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        modeList = new ListView(getActivity());
        modeList.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        modeList.setAdapter(new ArrayAdapter<>(getActivity(), android.R.layout.simple_list_item_single_choice, getResources().getStringArray(R.array.battery_modes)));
        // Checks the stored mode, or mode 0 when none is stored.
        modeList.setItemChecked(Prefs.getInt(getActivity(), "battery_mode", 0), true);
        modeList.setOnItemClickListener(this);
        return modeList;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Context context = getActivity();
        // The runtime check is made only from API 23 on.
        if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(context)) {
            // Checks the stored mode again, undoing the check the tap just placed.
            modeList.setItemChecked(Prefs.getInt(context, "battery_mode", 0), true);
            startActivity(new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS, Uri.parse("package:" + context.getPackageName())));
            return;
        }
        ContentResolver resolver = context.getContentResolver();
        // Manual mode is set first, so automatic brightness does not override the brightness value
        // below.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
        // battery_modes, battery_mode_brightness and battery_mode_timeout are read at the same
        // position, so all three must have the same length and order.
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, getResources().getIntArray(R.array.battery_mode_brightness)[position]);
        // The system reads this timeout in milliseconds.
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, getResources().getIntArray(R.array.battery_mode_timeout)[position]);
        // Stored only after all three writes, so the list checks this mode the next time it opens.
        Prefs.putInt(context, "battery_mode", position);
    }
}
