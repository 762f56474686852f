/*
 * Supplies the wizard's step 0 welcome page. It inflates quick_setting_wel_fragment without
 * attaching it, because the FragmentManager adds the returned view to the container itself.
 */
package com.p.launcher.welcomeguide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.plauncher.R;

public final class QuickSettingWelcomeFragement extends Fragment {
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.quick_setting_wel_fragment, container, false);
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
