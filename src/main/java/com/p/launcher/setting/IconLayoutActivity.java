/*
 * Lets the user adjust how app icons and their labels look on either the desktop or the app
 * drawer, chosen by the launching intent, while a row of preview icons reflects each change.
 * onCreate fills the previews from the model's app list, then sets up icon size and each label
 * option in turn. Every option follows the same pattern: read the stored value for the current
 * layout's key, apply it to the control and to every preview, then install a listener that writes
 * each new value to SettingsProvider at once and reapplies it. Desktop and drawer use separate
 * keys and some different defaults.
 */
package com.p.launcher.setting;

import android.content.Context;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.AppCompatCheckedTextView;
import android.support.v7.widget.AppCompatSeekBar;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.kk.preferencelib.preferences.colorpicker.ui.ColorPickerSwatch;
import com.welrovan.plauncher.R;
import com.p.launcher.AllAppsList;
import com.p.launcher.BubbleTextView;
import com.p.launcher.DeviceProfile;
import com.p.launcher.LauncherAppState;
import com.p.launcher.colorpicker.ColorPickerPreference;
import com.p.launcher.setting.data.SettingData;
import com.rey.material.widget.Switch;

import java.util.ArrayList;
import java.util.List;

public class IconLayoutActivity extends AppCompatActivity {

    /**
     * Application context, used for settings reads and writes and for resource colours.
     */
    Context mContext;

    /**
     * Supplies the base label text sizes in pixels that the stored text scale multiplies.
     */
    DeviceProfile mDeviceProfile;

    private Toolbar mToolbar;

    private ViewGroup mcontainerView;

    private LinearLayout mPreviewIconParent;

    private AppCompatSeekBar mIconSizeSeekBar;

    private Switch mIconSizeSwitch;

    private View mLabelSingleContainer;
    private View mLabelShadowContainer;

    private Switch mLabelVisibleSwitch;

    AppCompatCheckedTextView mLabelShadowCheckBox;

    AppCompatCheckedTextView mLabelSingleLineCheckBox;

    ColorPickerSwatch mLabelColorSwatch;

    TextView mIconSizeTextView;

    private AppCompatSeekBar mLabelSizeSeekBar;

    /**
     * The launcher model's list of all apps; its first entries fill the preview icons.
     */
    private AllAppsList mAppsList;

    /**
     * Every child of the preview container, filled in onCreate; each setting change is applied to
     * all of them.
     */
    List<BubbleTextView> mIcons = new ArrayList<BubbleTextView>();

    // 1 = desktop, 0 = app drawer
    int mLayoutType = 1;

    private float mDensityDpi = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Zero resource ids turn off the opening animation; onPause does the same when leaving.
        overridePendingTransition(0, 0);
        setContentView(R.layout.icon_layout_activity);
        mContext = getApplicationContext();
        LauncherAppState app = LauncherAppState.getInstance(mContext);
        mDeviceProfile = app.getInvariantDeviceProfile().getDeviceProfile(mContext);
        mDensityDpi = getResources().getDisplayMetrics().density;

        // Any AppearanceType other than desktop, including a missing one, selects the drawer;
        // getExtras is dereferenced directly, so the launching intent must carry extras.
        if (TextUtils.equals("desktop", getIntent().getExtras().getString("AppearanceType"))) {
            mLayoutType = 1;
        } else {
            mLayoutType = 0;
        }
        mToolbar = findViewById(R.id.toolbar);
        mcontainerView = findViewById(R.id.fragment_container);
        mPreviewIconParent = findViewById(R.id.preview_icons);
        for (int i = 0; i < mPreviewIconParent.getChildCount(); i++) {
            // Assumes every child of preview_icons is a BubbleTextView; a child of another type
            // would fail this cast.
            mIcons.add((BubbleTextView) mPreviewIconParent.getChildAt(i));
        }

        if (mLayoutType == 0) {
            String drawerStyle = SettingData.getDrawerBgColorStyle(this);
            int color = SettingData.getDrawerBgColor(this);
            // The stored drawer colour is painted behind the previews only for these four styles;
            // any other style keeps the layout's own background.
            if (TextUtils.equals(drawerStyle, "Dark") ||
                    TextUtils.equals(drawerStyle, "Transparent") ||
                    TextUtils.equals(drawerStyle, "Light") ||
                    TextUtils.equals(drawerStyle, "Custom")) {
                    mcontainerView.setBackgroundColor(color);
            }
        }

        mIconSizeSeekBar = findViewById(R.id.scale_seekbar);
        mIconSizeSwitch = findViewById(R.id.scale_switch);
        mIconSizeTextView = findViewById(R.id.scale_textview);
        mLabelVisibleSwitch = findViewById(R.id.label_visible);
        mLabelSizeSeekBar = findViewById(R.id.label_size_seekbar);
        mLabelSingleContainer = findViewById(R.id.label_single_line_frame);
        mLabelShadowContainer = findViewById(R.id.label_shadow_frame);
        mLabelShadowCheckBox = findViewById(R.id.label_shadow);
        mLabelSingleLineCheckBox = findViewById(R.id.label_single_line);
        mLabelColorSwatch = findViewById(R.id.label_color);
        mToolbar.setTitle(getTitle());
        setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        mAppsList = app.getModel().mBgAllAppsList;

        if (mAppsList.data.size() > 0) {
            // Fills as many previews as both lists allow: with 10 apps and 4 previews only the
            // first 4 apps appear, and with no apps the previews keep their layout content.
            for (int i = 0; i < mAppsList.data.size() && i < mIcons.size(); i++) {
                mIcons.get(i).applyFromApplicationInfo(mAppsList.data.get(i));
            }
        }
        String iconScaleKey;
        if (mLayoutType == 1) {
            iconScaleKey = "ui_desktop_icon_scale";
        } else {
            iconScaleKey = "ui_drawer_icon_scale";
        }
        float defaultScale = 0.9f;
        float iconScale = SettingsProvider.getFloatCustomDefault(mContext, iconScaleKey, defaultScale);
        for (BubbleTextView icon : mIcons) {
            icon.updateIconScale(iconScale);
        }

        // Progress 0 stands for a scale of 0.7; the label shows progress + 80
        int initIconScale = (int) (iconScale * 100 - 70);
        // Example: a stored scale of 1.0 gives progress 30 and the label reads 110 %, so the shown
        // percentage is the scale times 100 plus 10.
        mIconSizeSeekBar.setProgress(initIconScale);
        mIconSizeTextView.setText((initIconScale + 80) + " %");

        final String defaultKey = iconScaleKey;

        mIconSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                mIconSizeTextView.setText((progress + 80) + " %");
                // Inverse of the mapping in onCreate: progress 30 gives (30 + 70) * 0.01 = 1.0.
                // The value is saved on every progress change during a drag, not only when
                // tracking stops.
                float iconScale = (float) ((progress + 70) * 0.01);

                String iconScaleKey = defaultKey;
                SettingsProvider.putFloat(mContext, iconScaleKey, iconScale);

                for (BubbleTextView icon : mIcons) {
                    icon.updateIconScale(iconScale);
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
        // Each setup reads mLayoutType and the views found above, so these calls must stay after
        // both are set.
        setupLabelColor();
        setupLabelTextSize();
        setupLabelShadow();
        setupLabelSingleLine();
        setupLabelVisible();

    }

    /**
     * Desktop and drawer read different colour keys and fall back to different theme colours.
     */
    private void setupLabelColor() {
        int initTextColor = 0;
        final String key;
        if (mLayoutType == 1) {
            key = "ui_desktop_text_color_dark";
            int defaultColor = ContextCompat.getColor(mContext, R.color.workspace_icon_text_color);
            initTextColor = SettingsProvider.getIntCustomDefault(mContext, key, defaultColor);
        } else {
            key = "ui_drawer_color";
            int defaultColor = ContextCompat.getColor(mContext, R.color.allapps_icon_text_color);
            initTextColor = SettingsProvider.getIntCustomDefault(mContext, key, defaultColor);
        }

        for (BubbleTextView icon : mIcons) {
            icon.setTextColor(initTextColor);
        }

        mLabelColorSwatch.setColor(initTextColor);

        final Context context = this;

        // Tapping the swatch opens a picker dialog seeded with the stored colour; a chosen colour
        // is saved under the same key read above and updates the swatch and all previews.
        mLabelColorSwatch.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                ColorPickerPreference colorPicker = new ColorPickerPreference(IconLayoutActivity.this);
                colorPicker.setKey("ui_dock_background_color");
                colorPicker.setHexValueEnabled(true);
                colorPicker.setAlphaSliderEnabled(true);
                colorPicker.onColorChanged(SettingsProvider.getInt(IconLayoutActivity.this, key));
                colorPicker.showDialog();
                colorPicker.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override public boolean onPreferenceChange(Preference preference, Object newValue) {
                        // The picker reports the colour as an Integer; returning true accepts the
                        // change.
                        int color = (Integer) newValue;
                        SettingsProvider.putInt(context, key, color);
                        mLabelColorSwatch.setColor(color);
                        for (BubbleTextView icon : mIcons) {
                            icon.setTextColor(color);
                        }
                        return true;
                    }
                });
            }
        });

    }

    /**
     * The stored text scale multiplies the device profile's label size in pixels for the current
     * layout; with no stored value the scale is 1.0 and labels keep the profile size.
     */
    private void setupLabelTextSize() {
        float initTextScale = 0;
        final String key;
        if (mLayoutType == 1) {
            key = "ui_desktop_text_size";
            initTextScale = SettingsProvider.getFloatCustomDefault(mContext, key, 1.0f);
        } else {
            key = "ui_drawer_text_size";
            initTextScale = SettingsProvider.getFloatCustomDefault(mContext, key, 1.0f);
        }
        float textSize = (mLayoutType == 1) ? mDeviceProfile.iconTextSizePx
                : mDeviceProfile.allAppsIconTextSizePx;

        textSize = textSize * initTextScale;

        for (BubbleTextView icon : mIcons) {
            icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        }


        // Progress is scale * 10 - 8, so a scale of 1.0 sets progress 2 and progress 0 stands for
        // the smallest scale, 0.8.
        mLabelSizeSeekBar.setProgress((int) (initTextScale * 10 - 8));
        mLabelSizeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                // Progress 4 gives 0.1 * 12 = 1.2. The base size is reread from the device profile
                // each time, so successive changes never compound.
                float textScale = 0.1f * (progress + 8);
                SettingsProvider.putFloat(mContext, key, textScale);
                float textSize = (mLayoutType == 1) ? mDeviceProfile.iconTextSizePx
                        : mDeviceProfile.allAppsIconTextSizePx;
                textSize = textSize * textScale;
                for (BubbleTextView icon : mIcons) {
                    icon.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
                }
            }

            @Override public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });

    }

    private void setupLabelShadow() {
        boolean isShowShadow;
        final String key;
        // Desktop labels default to a shadow and drawer labels to none.
        if (mLayoutType == 1) {
            key = "ui_desktop_text_shadow";
            isShowShadow = SettingsProvider.getBooleanCustomDefault(mContext, key, true);
        } else {
            key = "ui_drawer_text_shadow";
            isShowShadow = SettingsProvider.getBooleanCustomDefault(mContext, key, false);
        }

        mLabelShadowCheckBox.setChecked(isShowShadow);

        for (BubbleTextView icon : mIcons) {
            icon.setShadow(isShowShadow);
        }

        mLabelShadowCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // The checked text view does not toggle itself when tapped, so the handler flips
                // it first and then saves and applies the new state.
                mLabelShadowCheckBox.setChecked(!mLabelShadowCheckBox.isChecked());
                SettingsProvider.putBoolean(mContext, key, mLabelShadowCheckBox.isChecked());

                boolean isShowShadow = mLabelShadowCheckBox.isChecked();
                for (BubbleTextView icon : mIcons) {
                    icon.setShadow(isShowShadow);
                }
            }
        });

    }

    private void setupLabelSingleLine() {
        final String key;
        if (mLayoutType == 1) {
            key = "ui_desktop_text_single_lines";
        } else {
            key = "ui_drawer_text_single_lines";
        }

        // Both layouts default to single-line labels.
        boolean isSingleLine = SettingsProvider.getBooleanCustomDefault(mContext, key, true);

        mLabelSingleLineCheckBox.setChecked(isSingleLine);

        for (BubbleTextView icon : mIcons) {
            icon.setSingleLine(isSingleLine);
        }

        mLabelSingleLineCheckBox.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v) {
                // Same manual toggle as the shadow check box, then save and apply.
                mLabelSingleLineCheckBox.setChecked(!mLabelSingleLineCheckBox.isChecked());
                boolean isSingleLine = mLabelSingleLineCheckBox.isChecked();
                SettingsProvider.putBoolean(mContext, key, isSingleLine);
                for (BubbleTextView icon : mIcons) {
                    icon.setSingleLine(isSingleLine);
                }
            }
        });
    }

    private void setupLabelVisible() {
        final String key;
        if (mLayoutType == 1) {
            key = "ui_desktop_text_visible";
        } else {
            key = "ui_drawer_show_icon_labels";
        }

        // The drawer hides its labels unless they are turned on.
        boolean isTextVisible = SettingsProvider.getBooleanCustomDefault(mContext, key, mLayoutType == 1);

        mLabelVisibleSwitch.setChecked(isTextVisible);

        for (BubbleTextView icon : mIcons) {
            icon.setTextVisibility(isTextVisible);
        }

        // The switch reports its new state directly, so unlike the check boxes no manual toggle is
        // needed.
        mLabelVisibleSwitch.setOnCheckedChangeListener(new Switch.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(Switch switchView, boolean checked) {
                SettingsProvider.putBoolean(mContext, key, checked);
                for (BubbleTextView icon : mIcons) {
                    icon.setTextVisibility(checked);
                }
            }
        });
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Suppresses the transition animation when leaving, matching the one turned off in
        // onCreate.
        overridePendingTransition(0, 0);
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Paired with the onPause call so the analytics agent sees each visible period of this
        // screen.
        AnalyticsAgent.onResume(this);
    }
}
