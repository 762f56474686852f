/*
 * Runs a paged setup wizard with seven steps, 0 to mTotalPage, where step 0 is the welcome page
 * and steps 1 to 6 are QuickSettingFragment pages. Both buttons go through changeStepAndBtnText,
 * which moves currentStep and handles skip and apply, and then through switchFragment, which shows
 * the page for the new step. Pages are built lazily and kept in fragmentSet, whose index always
 * equals the step number. Back presses and saved state are dropped, the activity finishes itself
 * in onStop, and onDestroy sends a broadcast.
 */
package com.p.launcher.welcomeguide;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;

import com.welrovan.plauncher.R;
import com.welrovan.sidebar.utils.ViewUtils;
import com.welrovan.theme.IconPackLoader;
import com.p.launcher.Launcher;
import com.p.launcher.Utilities;
import com.p.launcher.customview.ProgressRectView;
import com.p.launcher.setting.SettingsActivity;
import com.p.launcher.setting.SettingsProvider;

import java.util.ArrayList;

public class QuickSettingActivity extends AppCompatActivity implements
        View.OnClickListener {
    private Button rightBtn;
    private Button leftBtn;
    private int currentStep;
    private FragmentManager fragmentManager;
    private Resources res;
    private ArrayList<Fragment> fragmentSet;
    private LinearLayout rootView;
    /**
     * Index of the last step, not a page count: steps run 0 to 6, so there are seven pages.
     */
    private int mTotalPage = 6;
    private ProgressRectView mProgressRectView;
    private View bottomBlank;
    /**
     * Leaving out super means no view or fragment state is written to the bundle, so a recreated
     * activity starts over from onCreate.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    /**
     * Empty on purpose: only the two buttons move between steps.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.quick_setting_act);
        Window window = getWindow();
        // Alpha 00 makes the status bar fully transparent.
        ViewUtils.setStatusBarColor(this, Color.parseColor("#00000000"));
        if(Build.VERSION.SDK_INT >=Build.VERSION_CODES.LOLLIPOP){
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS|WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            // These flags let the content draw under the status and navigation bars, which is why
            // bottomBlank below is sized to the navigation bar height.
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION|View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN|View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            // Alpha 4c is about 30% opaque black.
            window.setNavigationBarColor(Color.parseColor("#4c000000"));
        }
        leftBtn = findViewById(R.id.left_btn);
        rightBtn = findViewById(R.id.right_btn);
        mProgressRectView = findViewById(R.id.progress_rect);
        bottomBlank = findViewById(R.id.bottom_blank);
        if(Utilities.hasNavBar(getResources())){
            bottomBlank.setVisibility(View.VISIBLE);
            int navBarHeight = ViewUtils.getNavBarHeight(this);
            ViewGroup.LayoutParams layoutParams = bottomBlank.getLayoutParams();
            layoutParams.height = navBarHeight;
            bottomBlank.setLayoutParams(layoutParams);
        }else{
            bottomBlank.setVisibility(View.GONE);
        }
        rootView = findViewById(R.id.root_view);
        mProgressRectView.setCount(mTotalPage);
        currentStep = 0;
        fragmentManager = getSupportFragmentManager();
        res = getResources();
        leftBtn.setText(res.getString(R.string.skip));
        rightBtn.setText(res.getString(R.string.next));
        fragmentSet = new ArrayList<Fragment>();
        leftBtn.setOnClickListener(this);
        rightBtn.setOnClickListener(this);
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        QuickSettingWelcomeFragement quickSettingWelcomeFragement = new QuickSettingWelcomeFragement();
        transaction.replace(R.id.quick_setting_content,
                quickSettingWelcomeFragement);
        transaction.commit();
        // The welcome page is stored at index 0 so that fragmentSet index matches currentStep.
        fragmentSet.add(quickSettingWelcomeFragement);
    }

    /**
     * Starts false. The default-launcher dialog's dismiss listener reads it and then always sets
     * it to true, and a successful positive-button call sets it back to false.
     */
    boolean isUpdataDefaultLauncherSummarry;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.left_btn:
                // Left means skip on step 0 and previous on any other step.
                changeStepAndBtnText(true);
                switchFragment(currentStep);
                break;
            case R.id.right_btn:
                changeStepAndBtnText(false);
                switchFragment(currentStep);
                break;

        }
    }

    /**
     * Updates currentStep for a button press, runs the skip or apply side effects at the two ends,
     * then refreshes the button labels and progress bar. The caller shows the page afterwards with
     * switchFragment(currentStep).
     */
    private void changeStepAndBtnText(boolean isLeftBtn) {
        if (isLeftBtn) {
            if (currentStep != 0) {
                currentStep--;
            } else {
                // Skip: returns RESULT_OK to the caller and brings up Launcher; once this activity
                // is hidden, onStop finishes it.
                setResult(RESULT_OK);
                if (Utilities.hasNavBar(getResources())) {
                    SettingsProvider.putBoolean(this, "ui_dock_navigation_bar_bg_enable", true);
                }
                Intent intent = new Intent(QuickSettingActivity.this,
                        Launcher.class);
                startActivity(intent);
            }
        } else {
            // On the last step the right button applies the settings and does not advance, so
            // currentStep stays at 6.
            if (currentStep != mTotalPage) {
                currentStep++;
            } else {
                // Because steps only move one at a time, all seven pages exist by the time apply
                // is reached, so i runs from 1 to 6. Index 0 holds QuickSettingWelcomeFragement
                // and is not cast.
                for (int i = 1, n = fragmentSet.size(); i < n; i++) {
                    QuickSettingFragment q = (QuickSettingFragment) fragmentSet.get(i);
                    if (!q.isChange()) {
                        // If page 3 was not changed, it writes default dock settings: the dock
                        // background is turned off only when IS_GS8_LAUNCHER is set.
                        if (i == 3) {
                            boolean value = !com.p.launcher.Utilities.IS_GS8_LAUNCHER;
                            SettingsProvider.putBoolean(this, "ui_dock_background_enable", value);
                            if (com.p.launcher.Utilities.hasNavBar(getResources())) {
                                SettingsProvider.putBoolean(this, "ui_dock_navigation_bar_bg_enable", true);
                            }
                        }
                        if (i == 6) {
                            AlertDialog.Builder q1 = new AlertDialog.Builder(this);
                            q1.setTitle(R.string.pref_set_default_launcher_title);
                            // The message is chosen by an exact, case-sensitive match on three
                            // Build.BRAND values, with a generic message for any other brand.
                            if (Build.BRAND.equals("Xiaomi")) {
                                q1.setMessage(R.string.pref_set_default_launcher_dialog_on_xiaomi_msg);
                            } else if (Build.BRAND.equals("Meizu")) {
                                q1.setMessage(R.string.pref_set_default_launcher_dialog_on_meizu_msg);
                            } else if (Build.BRAND.equals("HONOR")) {
                                q1.setMessage(R.string.pref_set_default_launcher_dialog_on_honor_msg);
                            } else {
                                q1.setMessage(R.string.pref_set_default_launcher_dialog_on_msg);
                            }
                            q1.setPositiveButton(R.string.pref_set_default_launcher_title,
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int which) {
                                            // For this brand, a second dialog is shown instead,
                                            // and dismissing it ends the process.
                                            if (Build.BRAND.equalsIgnoreCase("oppo")) {
                                                AlertDialog.Builder q1 = new AlertDialog.Builder(QuickSettingActivity.this);
                                                q1.setTitle(R.string.oppo_set_default_launcher_title);
                                                q1.setMessage(R.string.oppo_set_default_launcher_content);
                                                q1.setPositiveButton(R.string.oppo_set_default_launcher_button,
                                                        new DialogInterface.OnClickListener() {
                                                            @Override
                                                            public void onClick(DialogInterface dialog, int which) {
                                                                dialog.dismiss();
                                                            }
                                                        }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss(DialogInterface dialog) {
                                                        android.os.Process.killProcess(android.os.Process.myPid());
                                                    }
                                                }).show();
                                            } else {
                                                try {
                                                    SettingsActivity.makeDefaultLauncherPre(QuickSettingActivity.this);
                                                    // Clearing the flag keeps the dismiss listener,
                                                    // which runs after this click, from calling
                                                    // makeDefaultLauncherPre a second time.
                                                    isUpdataDefaultLauncherSummarry = false;
                                                } catch (Exception e) {
                                                    // If the call throws, a board-specific dialog is
                                                    // shown only when Build.BOARD matches; otherwise the
                                                    // exception is swallowed.
                                                    if (Build.BOARD
                                                            .equalsIgnoreCase("vivo")) {
                                                        AlertDialog.Builder q1 = new AlertDialog.Builder(QuickSettingActivity.this);
                                                        q1.setTitle(R.string.vivo_set_default_launcher_title);
                                                        q1.setMessage(R.string.vivo_set_default_launcher_content);
                                                        q1.setPositiveButton(R.string.vivo_set_default_launcher_button,
                                                                new DialogInterface.OnClickListener() {
                                                                    @Override
                                                                    public void onClick(DialogInterface dialog, int which) {
                                                                        dialog.dismiss();
                                                                    }
                                                                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                                                            @Override
                                                            public void onDismiss(DialogInterface dialog) {
                                                                android.os.Process.killProcess(android.os.Process.myPid());
                                                            }
                                                        }).show();
                                                    }
                                                }
                                            }
                                        }
                                    })
                                    .setOnDismissListener(new DialogInterface.OnDismissListener() {
                                        public void onDismiss(DialogInterface dialog) {
                                            // On the first dismissal the flag is false, so it is
                                            // only armed. Later, if apply is pressed again and the
                                            // dialog closes without a successful positive click,
                                            // this calls makeDefaultLauncherPre and ends the
                                            // process.
                                            if (isUpdataDefaultLauncherSummarry) {
                                                SettingsActivity.makeDefaultLauncherPre(
                                                        QuickSettingActivity.this
                                                );
                                                android.os.Process.killProcess(android.os.Process.myPid());
                                            }
                                            isUpdataDefaultLauncherSummarry = true;
                                        }
                                    }).show();
                        }
                    } else {
                        if (i == 1) {
                            // A changed page 1 sets the icon theme package, and IS_GS8_LAUNCHER
                            // selects which of the two packages is used.
                            IconPackLoader.setThemePackageName(this, com.p.launcher.Utilities.IS_GS8_LAUNCHER
                                    ? "com.oro.launcher.o.s8_no_unity" : "com.oro.launcher.o.round");
                        }
                        if (i == 6) {
                            // A changed page 6 ends the process at once. Because 6 is the last
                            // index, every earlier page has already been handled.
                            android.os.Process.killProcess(android.os.Process.myPid());
                        }
                    }
                }
            }
        }

        // Example labels: step 0 shows skip/next, step 6 shows previous/apply, and steps 1 to 5
        // show previous/next.
        if (currentStep == 0) {
            leftBtn.setText(res.getString(R.string.skip));
            rightBtn.setText(res.getString(R.string.next));
        } else if (currentStep == mTotalPage) {
            leftBtn.setText(res.getString(R.string.previous));
            rightBtn.setText(res.getString(R.string.apply));
        } else {
            leftBtn.setText(res.getString(R.string.previous));
            rightBtn.setText(res.getString(R.string.next));
        }

        // invalidate forces a redraw so the new step shows at once.
        mProgressRectView.setCurStep(currentStep);
        mProgressRectView.invalidate();
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Any stop, such as pressing Home or starting Launcher on skip, ends the wizard for good;
        // it is never resumed.
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Intent refreshIntent = new Intent();
        refreshIntent.setAction("quick_setting_destroy");
        // Sent on every onDestroy as an implicit broadcast with this action and no extras.
        sendBroadcast(refreshIntent);
    }

    /**
     * Shows the cached page for the index, or builds a new one. Since steps change by one, a
     * missing page always has index fragmentSet.size(). For example, moving to step 2 with two
     * cached pages creates page 2, passes 2 as its argument and appends it at index 2.
     */
    private void switchFragment(int QUOTE_INDEX) {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (fragmentSet.size() > QUOTE_INDEX) {
            transaction.replace(R.id.quick_setting_content,
                    fragmentSet.get(QUOTE_INDEX));
        } else {
            QuickSettingFragment quickSettingFragment = new QuickSettingFragment();
            transaction.replace(R.id.quick_setting_content,
                    quickSettingFragment);
            Bundle bundle = new Bundle();
            bundle.putInt("quick_setting_current_page_key", QUOTE_INDEX);
            quickSettingFragment.setArguments(bundle);
            fragmentSet.add(quickSettingFragment);
        }
        transaction.commit();
    }

}
