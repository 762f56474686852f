/*
 * Builds the top-level launcher settings screen from a preference XML and wires each entry to its
 * action. The default-launcher checkbox is refreshed by resolving the current home activity, and
 * whether that refresh runs is governed by the isUpdataDefaultLauncherSummarry flag, which the
 * change listener, the dialog's dismiss handler and onResume hand between them. On Android O and
 * later an observer tracks the badging setting from onCreate until onDestroy unregisters it.
 * onActivityResult opens the privacy preferences on an OK result for request code 1102, the same
 * code the notice dialog passes when starting pattern selection. The prime entry acts only after
 * setBillingManager has supplied a controller, which is held weakly.
 */
package com.p.launcher.setting.fragment;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.ListPreference;
import android.preference.Preference;
import android.provider.Settings;
import android.support.v4.os.BuildCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.welrovan.plauncher.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.p.ad.billing.FlashlightController;
import com.p.ad.billing.PrimeUtils;
import com.p.launcher.appbadge.DefaultBadgeAppsActivity;
import com.p.launcher.dialog.MaterialDialog;
import com.p.launcher.graphics.IconShapeOverride;
import com.p.launcher.locker.ChooseLockPattern;
import com.p.launcher.locker.UnlockPatternActivity;
import com.p.launcher.setting.SettingsActivity;
import com.p.launcher.setting.data.SettingData;
import com.p.launcher.setting.pref.CheckBoxPreference;
import com.p.launcher.setting.pref.CommonSecurityAndPrivacyPrefActivity;

import java.lang.ref.WeakReference;

public final class LauncherSettingFragment extends SettingPreFragment {

    /**
     * True when the default-launcher summary should be recomputed at the next chance (dialog
     * dismiss or onResume); it starts true so the first onResume fills the summary, and
     * setDefaultLauncherSummary clears it.
     */
    boolean isUpdataDefaultLauncherSummarry = true;
    /**
     * Stays null when the XML has no entry with this key, and setDefaultLauncherSummary then does
     * nothing.
     */
    CheckBoxPreference pref_set_default_launcher;

    /**
     * Created only on O and later; while non-null it is registered with the resolver and onDestroy
     * must unregister it.
     */
    private LauncherSettingFragment$IconBadgingObserver mIconBadgingObserver;
    private Preference mPrefPrime;
    /**
     * Held weakly so this fragment does not keep the controller alive; when it is null or cleared,
     * a non-prime user's prime click shows nothing.
     */
    WeakReference<FlashlightController> mBillingManager;

    /**
     * Asks the package manager which activity answers a plain HOME intent and turns the answer
     * into the checkbox state and summary. Example: if another launcher is default, its title
     * differs from app_name, so the box is cleared and the summary becomes set + app_name +
     * as_default_launcher.
     */
    void setDefaultLauncherSummary() {
        if (pref_set_default_launcher != null) {
            Intent intent = new Intent(android.content.Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_HOME);
            ResolveInfo info = mContext.getPackageManager().resolveActivity(intent, 0);
            String defaultLauncherTitle = null;
            if (info.activityInfo != null) {
                // When no home app is chosen as default, resolveActivity returns the system
                // chooser, whose package is "android", so the summary says nothing is selected.
                if (info.activityInfo.packageName.equals("android")) {
                    defaultLauncherTitle = getString(R.string.more_no_default_selected);
                } else {
                    defaultLauncherTitle = SettingsActivity.getDefaultLauncherTitle(mContext,
                            info.activityInfo.applicationInfo.packageName, info.activityInfo.applicationInfo.className,
                            info.activityInfo.packageName, info.activityInfo.name);
                }
            }
            String appname = getResources().getString(R.string.app_name);
            // TextUtils.equals accepts null, so a missing activityInfo (null title) falls into the
            // unchecked branch.
            if (TextUtils.equals(appname, defaultLauncherTitle)) {
                pref_set_default_launcher.setChecked(true);
            } else {
                pref_set_default_launcher.setChecked(false);
                defaultLauncherTitle = getResources().getString(R.string.set) + appname + getResources().getString(R.string.as_default_launcher);
            }
            pref_set_default_launcher.setSummary(defaultLauncherTitle);
            // Cleared so a later onResume skips the lookup until a listener sets the flag again.
            isUpdataDefaultLauncherSummarry = false;
        }
    }

    /**
     * Static so any context can open it; confirm starts pattern selection with request code 1102
     * and then dismisses, while cancel has no listener of its own.
     */
    public static void showNoticesPrefDialog(final Context context){
        final MaterialDialog dialog = new MaterialDialog(context);
        dialog.setTitle(R.string.notice_title).setMessage(R.string.dialog_security_and_privacy_message)
                .setPositiveButton(R.string.confirm, new View.OnClickListener(){
                    final int switchTag = 101;
                    @Override
                    public void onClick(View v){
                        switch (switchTag) {
                            case 101:
                                ChooseLockPattern.startChooseLockActivity(context, 1102);
                                break;
                            default:
                                break;
                        }
                        dialog.dismiss();
                    }
                }).setNegativeButton(R.string.cancel, null).show();

    }
    @Override
    public String getTitle() {
        return getResources().getString(R.string.launcher_setting);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results act; request 1102 opens the privacy preferences and any other code is
        // ignored.
        if (resultCode == Activity.RESULT_OK) {

            switch (requestCode) {
                case 1102:
                    CommonSecurityAndPrivacyPrefActivity.startPrefActivity(getActivity());
                    break;
                default:
                    break;
            }
        }

    }

    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);

        // Every findPreference below returns null if preference_headers lacks that key, and most
        // blocks skip their setup in that case.
        addPreferencesFromResource(R.xml.preference_headers);
        pref_set_default_launcher = (CheckBoxPreference) findPreference("pref_set_default_launcher");
        if (pref_set_default_launcher != null) {
            // Returns true on every path, so the box always takes the user's value; the real
            // default state is reread later by setDefaultLauncherSummary.
            pref_set_default_launcher.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                @Override
                public boolean onPreferenceChange(Preference preference, Object newValue) {
                    // Set first so that, unless a successful makeDefaultLauncherPre clears it, the
                    // dismiss handler or the next onResume recomputes the summary.
                    isUpdataDefaultLauncherSummarry = true;
                    if ((Boolean) newValue) {
                        // Already checked means this app already resolves as home, so no dialog is
                        // needed.
                        if (pref_set_default_launcher.isChecked()) {
                            return true;
                        }

                        final Activity activity = getActivity();
                        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                        builder.setTitle(R.string.pref_set_default_launcher_title);
                        // The dialog text is chosen by the device brand string, with a generic
                        // message for any brand not listed.
                        String brand = Build.BRAND;
                        if (brand.equals("Xiaomi")) {
                            builder.setMessage(R.string.pref_set_default_launcher_dialog_on_xiaomi_msg);
                        } else if (brand.equals("Meizu")) {
                            builder.setMessage(R.string.pref_set_default_launcher_dialog_on_meizu_msg);
                        } else if (brand.equals("HONOR")) {
                            builder.setMessage(R.string.pref_set_default_launcher_dialog_on_honor_msg);
                        } else {
                            builder.setMessage(R.string.pref_set_default_launcher_dialog_on_msg);
                        }
                        builder.setPositiveButton(R.string.pref_set_default_launcher_title,
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // For this brand an explanation dialog replaces the
                                        // makeDefaultLauncherPre call.
                                        if (Build.BRAND.equalsIgnoreCase("oppo")) {
                                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                            builder.setTitle(R.string.oppo_set_default_launcher_title);
                                            builder.setMessage(R.string.oppo_set_default_launcher_content);
                                            builder.setPositiveButton(R.string.oppo_set_default_launcher_button, new DialogInterface.OnClickListener() {
                                                @Override
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                        } else {
                                            try {
                                                SettingsActivity.makeDefaultLauncherPre(getActivity());
                                                // Cleared only when makeDefaultLauncherPre returns
                                                // without throwing; an exception leaves it true, so
                                                // the dismiss handler refreshes the summary right
                                                // away.
                                                isUpdataDefaultLauncherSummarry = false;
                                            } catch (Exception e) {
                                                // Only this brand gets an explanation after the call
                                                // throws; other brands see no message.
                                                if (Build.BRAND.equalsIgnoreCase("vivo")) {
                                                    AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                                                    builder.setTitle(R.string.vivo_set_default_launcher_title);
                                                    builder.setMessage(R.string.vivo_set_default_launcher_content);
                                                    builder.setPositiveButton(R.string.vivo_set_default_launcher_button, new DialogInterface.OnClickListener() {
                                                        @Override
                                                        public void onClick(DialogInterface dialog, int which) {
                                                            dialog.dismiss();
                                                        }
                                                    }).show();
                                                }
                                            }
                                        }
                                    }
                                }).setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {
                                if (isUpdataDefaultLauncherSummarry) {
                                    setDefaultLauncherSummary();
                                }
                                isUpdataDefaultLauncherSummarry = true;
                            }
                        }).show();
                    } else {
                        // Unchecking a checked box also calls makeDefaultLauncherPre; the flag set
                        // above makes the next onResume reread the real default.
                        if (pref_set_default_launcher.isChecked()) {
                            SettingsActivity.makeDefaultLauncherPre(getActivity());
                        }
                    }
                    return true;
                }
            });
        }

        ContentResolver resolver = getActivity().getContentResolver();

        // Setup icon badging
        Preference iconBadgingPref = findPreference("pref_icon_badging");
        // Badging entries are only offered from O on; on older versions the preference is removed
        // from the screen.
        if (!BuildCompat.isAtLeastO()) {
            getPreferenceScreen().removePreference(iconBadgingPref);
        } else {

            mIconBadgingObserver = new LauncherSettingFragment$IconBadgingObserver(iconBadgingPref, resolver);

            // notifyForDescendants is false, so only changes to this exact setting URI trigger
            // onChange.
            resolver.registerContentObserver(
                    Settings.Secure.getUriFor("notification_badging"),
                    false, mIconBadgingObserver);

            // Registering does not deliver the current value, so onChange is called once by hand
            // to set the initial summary.
            mIconBadgingObserver.onChange(true);
        }

        // Setup icon shape override.
        Preference iconShapeOverride = findPreference("pref_override_icon_shape");
        if (iconShapeOverride != null) {
            // When the override is supported, IconShapeOverride fills and handles the list
            // preference; otherwise the entry is removed.
            if (IconShapeOverride.isSupported(getActivity())) {
                IconShapeOverride.handlePreferenceUi((ListPreference) iconShapeOverride);
            } else {
                getPreferenceScreen().removePreference(iconShapeOverride);
            }
        }

        // Common Security&Privacy
        Preference mPrefCommonSecurityPrivacy = findPreference("pref_common_security_and_privacy");
        if (mPrefCommonSecurityPrivacy != null) {
            mPrefCommonSecurityPrivacy.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    String pattern = SettingData.getCommonChangeUnlockPattern(getActivity());
                    // A stored non-empty pattern means one already exists, so the user must unlock
                    // first; a null or empty pattern leads to the notice dialog instead.
                    if (pattern != null && !pattern.isEmpty()) {
                        UnlockPatternActivity.startUnlockActivity(getActivity(), LauncherSettingFragment.this);
                    } else {
                        showNoticesPrefDialog(getActivity());
                    }
                    // Returning false marks the click as not consumed, so any intent or fragment
                    // the XML attaches to the entry still runs.
                    return false;
                }
            });
        }

        // rate us
        Preference ratePref = findPreference("pref_rate");
        if (ratePref != null) {
            ratePref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    AboutPreFragment.rate(getActivity());
                    return false;
                }
            });
        }

        // counter
        Preference counterPref = findPreference("counter");
        if (counterPref != null) {
            counterPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    DefaultBadgeAppsActivity.startActivity(getActivity());
                    return false;
                }
            });
        }

        // side bar
        Preference sideBarPref = findPreference("side_bar");
        if (sideBarPref != null) {
            sideBarPref.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {

                @Override
                public boolean onPreferenceClick(Preference preference) {
                    SiderBarConfigActivity.launch(getActivity());
                    return false;
                }
            });
        }

        mPrefPrime = findPreference("pref_prime");
        if (mPrefPrime != null) {
            mPrefPrime.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                public boolean onPreferenceClick(Preference preference) {
                    // getActivity is null once the fragment is detached; the early return keeps
                    // the null from reaching PrimeUtils or Toast.
                    if (getActivity() == null)
                    {
                        return false;
                    }
                    boolean isPubrime = PrimeUtils.isPrimeUser(getActivity());
                    if (isPubrime) {
                        Toast.makeText(getActivity(), R.string.prime_user, Toast.LENGTH_SHORT).show();
                        // Prime users only get a toast and the click counts as handled.
                        return true;
                    } else {
                        // Both the weak reference and its target must still exist, otherwise the
                        // click shows nothing.
                        if (mBillingManager != null && mBillingManager.get() != null) {

                            PrimeUtils.showPrimeDialog(getActivity(),
                                    mBillingManager.get(), R.string.prime_msg);
                        }
                    }
                    return false;
                }
            });
        }
    }

    /**
     * A null argument leaves any earlier reference in place rather than clearing it.
     */
    public void setBillingManager(FlashlightController mBillingManager) {
        if (mBillingManager != null) {
            this.mBillingManager = new WeakReference<FlashlightController>(
                    mBillingManager);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        if (mIconBadgingObserver != null) {
            // Unregistering stops the resolver from delivering changes to this fragment's
            // preference after the fragment is destroyed.
            getActivity().getContentResolver().unregisterContentObserver(mIconBadgingObserver);
            mIconBadgingObserver = null;
        }
    }
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs the lookup unless a successful makeDefaultLauncherPre call cleared the flag and no
        // dismiss has set it back yet.
        if (isUpdataDefaultLauncherSummarry) {
            setDefaultLauncherSummary();
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        final ListView list = view.findViewById(android.R.id.list);
        // The divider drawable is made transparent, so the one-pixel divider height the base class
        // sets shows as a gap rather than a line.
        list.setDivider(new ColorDrawable(Color.TRANSPARENT));
    }
}
