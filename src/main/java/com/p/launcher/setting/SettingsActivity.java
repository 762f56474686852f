package com.p.launcher.setting;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;

import com.p.ad.billing.FlashlightController;
import com.p.ad.billing.PrimeUtils;
import com.p.launcher.setting.fragment.BasePreferenceFragment;
import com.p.launcher.setting.fragment.LauncherSettingFragment;
import com.p.launcher.setting.pref.CheckBoxPreference;
import com.welrovan.plauncher.R;

/**
 * The launcher's settings: the launcher page, and the drawer, gesture and theme pages its rows
 * open in its place.
 */
public class SettingsActivity extends AppCompatActivity
        implements PreferenceFragment.OnPreferenceStartFragmentCallback {
    /**
     * Every page is added under this tag, so updateTitle and onActivityResult can always find the
     * page being shown by it.
     */
    static final String SETTINGS_FRAGMENT = "SETTINGS_FRAGMENT";

    private final FlashlightController mBillingManager = new FlashlightController();
    private Toolbar mToolbar;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.settings_activity);
        mToolbar = findViewById(R.id.toolbar);
        mToolbar.setTitle(R.string.launcher_setting);
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationIcon(R.drawable.back);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // Only on a fresh start. After recreation the fragment manager restores the page itself,
        // and adding it again would stack a second one.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction().add(R.id.fragment_container,
                    new LauncherSettingFragment(), SETTINGS_FRAGMENT).commit();
        }
        // When back pops a page, the title of the page now shown is restored.
        getFragmentManager().addOnBackStackChangedListener(new FragmentManager.OnBackStackChangedListener() {
            @Override
            public void onBackStackChanged() {
                updateTitle();
            }
        });
    }

    @Override
    public void onAttachFragment(Fragment fragment) {
        super.onAttachFragment(fragment);
        // This also runs for pages restored after recreation, so they get the billing manager too.
        // Only the launcher page receives it.
        if (fragment instanceof LauncherSettingFragment) {
            ((LauncherSettingFragment) fragment).setBillingManager(mBillingManager);
        }
    }

    private void updateTitle() {
        Fragment top = getFragmentManager().findFragmentByTag(SETTINGS_FRAGMENT);
        String title = top instanceof BasePreferenceFragment ? ((BasePreferenceFragment) top).getTitle() : null;
        // Falls back to the launcher title when the page has no title of its own.
        mToolbar.setTitle(title != null ? title : getString(R.string.launcher_setting));
    }

    /** Opens the page the row names in place of the current one; back returns to it. */
    @Override
    public boolean onPreferenceStartFragment(PreferenceFragment caller, Preference pref) {
        Fragment page = Fragment.instantiate(this, pref.getFragment(), pref.getExtras());
        getFragmentManager().beginTransaction().replace(R.id.fragment_container, page, SETTINGS_FRAGMENT)
                .addToBackStack(null).commit();
        // Runs the replace now, which also fires the back-stack listener's updateTitle. The row's
        // title set next therefore wins.
        getFragmentManager().executePendingTransactions();
        mToolbar.setTitle(pref.getTitle());
        // True tells the caller the page was opened here.
        return true;
    }

    /**
     * Hands the page the results of what it started through this activity, such as the pattern
     * chooser (1102).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Fragment top = getFragmentManager().findFragmentByTag(SETTINGS_FRAGMENT);
        if (top != null) {
            top.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * The label of the home app that answers HOME: its activity's label, else its application's;
     * null when neither can be read.
     */
    public static String getDefaultLauncherTitle(Context context, String appPkg, String appClassName,
            String actPkg, String actName) {
        PackageManager pm = context.getPackageManager();
        try {
            // A missing activity falls back to the application's label.
            return pm.getActivityInfo(new ComponentName(actPkg, actName), 0).loadLabel(pm).toString();
        } catch (PackageManager.NameNotFoundException e) {
            try {
                return pm.getApplicationInfo(appPkg, 0).loadLabel(pm).toString();
            } catch (PackageManager.NameNotFoundException e1) {
                return null;
            }
        }
    }

    /** Opens the system's choice of the home app; throws when the system has none. */
    public static void makeDefaultLauncherPre(Activity activity) {
        activity.startActivity(new Intent(Settings.ACTION_HOME_SETTINGS));
    }

    /**
     * Lets only a prime user change the preference; for anyone else a change shows the prime
     * dialog and is refused.
     */
    public static void setupPrimePreferenceClick(final Context context, CheckBoxPreference preference) {
        preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                if (PrimeUtils.isPrimeUser(context)) {
                    return true;
                }
                // Only this activity holds a billing manager. From any other context the change is
                // refused without a dialog.
                if (context instanceof SettingsActivity) {
                    PrimeUtils.showPrimeDialog((Activity) context,
                            ((SettingsActivity) context).mBillingManager, R.string.prime_msg);
                }
                // False keeps the old value.
                return false;
            }
        });
    }
}
