/*
 * Cooler screen: shows the stored battery temperature, and on its button stops background apps and
 * moves on to the result cards in the host's container. The host must be an AppCompatActivity; it
 * gets the result title only when it implements TitleListener.
 */
package com.calvetec.home;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calvetec.battery.R;
import com.calvetec.data.Prefs;
import com.calvetec.util.CleanHelper;

/**
 * Cooler: shows the temperature and cools down by stopping the apps that run in the background,
 * then shows the result cards.
 */
public final class CoolerFragment extends Fragment implements View.OnClickListener {

    /**
     * Shows the temperature BatteryStateReceiver stored, in whole degrees, and 0 before any
     * reading has been stored.
     */
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.battery_cooler_fragment, container, false);
        ((TextView) view.findViewById(R.id.cooler_temperature)).setText(Prefs.getInt(getActivity(), "battery_temperature", 0) + "℃");
        view.findViewById(R.id.cooler_button).setOnClickListener(this);
        return view;
    }

    @Override
    public final void onClick(View view) {
        AppCompatActivity hostActivity = (AppCompatActivity) getActivity();
        // The count of stopped apps is not used here.
        CleanHelper.stopBackgroundApps(hostActivity);
        CardListFragment cardFragment = new CardListFragment();
        Bundle bundle = new Bundle();
        // Tells CardListFragment it was opened from the cooler.
        bundle.putBoolean("cooler", true);
        cardFragment.setArguments(bundle);
        // Added to the back stack, so back returns to the cooler; because state loss is allowed,
        // the switch may be lost if the activity is later restored from saved state.
        hostActivity.getSupportFragmentManager().beginTransaction().replace(R.id.X, cardFragment, "card_fragment").addToBackStack(null).commitAllowingStateLoss();
        if (hostActivity instanceof TitleListener) {
            ((TitleListener) hostActivity).setTitle(getString(R.string.battery_result_title));
        }
    }
}
