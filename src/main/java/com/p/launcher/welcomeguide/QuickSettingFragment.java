/*
 * Builds one setup-wizard page from the page number in its arguments. The title and summary come
 * from two string arrays, read at index page - 1. Pages 1 and 3 show a check box, and page 6 shows
 * a button that starts making the launcher the default. mChange records whether the user acted on
 * the page and is read through isChange. On page 3 the dock background setting is written at once,
 * while the page 1 choice is only recorded.
 */
package com.p.launcher.welcomeguide;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.p.launcher.setting.SettingsActivity;
import com.p.launcher.setting.SettingsProvider;
import com.welrovan.plauncher.R;

/**
 * One page of the setup wizard, 1 to 6 by its argument: page 1 offers the round icon theme,
 * page 3 the dock background and page 6 the default launcher; the others tell what the launcher
 * offers. isChange tells the wizard whether the user made the page's choice.
 */
public final class QuickSettingFragment extends Fragment {
    /**
     * This stays false until the user touches the page's control. Unchecking on page 1 sets it
     * back to false, but on pages 3 and 6 any action leaves it true.
     */
    private boolean mChange;

    public boolean isChange() {
        return mChange;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Pages start at 1, so both arrays need at least as many entries as there are pages, or
        // indexing at page - 1 throws.
        final int page = getArguments().getInt("quick_setting_current_page_key");
        View view = inflater.inflate(R.layout.quick_setting_fragment, container, false);
        ((TextView) view.findViewById(R.id.quick_setting_title)).setText(
                getResources().getStringArray(R.array.quick_setting_titles)[page - 1]);
        ((TextView) view.findViewById(R.id.quick_setting_summary)).setText(
                getResources().getStringArray(R.array.quick_setting_summaries)[page - 1]);
        CheckBox choice = view.findViewById(R.id.quick_setting_choice);
        Button defaultLauncher = view.findViewById(R.id.quick_setting_default);
        if (page == 1 || page == 3) {
            choice.setVisibility(View.VISIBLE);
            choice.setText(page == 1 ? R.string.quick_setting_round_icons : R.string.quick_setting_dock_bg);
            choice.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton button, boolean checked) {
                    // On page 3 both states count as a choice, because the dock background setting
                    // is written either way. On page 1 only a checked box counts.
                    mChange = checked || page == 3;
                    if (page == 3) {
                        SettingsProvider.putBoolean(getActivity(), "ui_dock_background_enable", checked);
                    }
                }
            });
        } else if (page == 6) {
            defaultLauncher.setVisibility(View.VISIBLE);
            defaultLauncher.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mChange = true;
                    SettingsActivity.makeDefaultLauncherPre(getActivity());
                }
            });
        }
        return view;
    }
}
