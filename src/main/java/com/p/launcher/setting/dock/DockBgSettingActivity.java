/*
 * Runs the dock background settings screen: a main toggle, four shape buttons, a colour swatch, a
 * transparency slider and a navigation bar toggle, shown above a live preview. onCreate loads the
 * saved values into fields and builds one DockShapeDrawable from them. That drawable becomes the
 * background of a single-row RecyclerView of dock icons, drawn over a strip cut from the
 * wallpaper. Each listener updates a field and pushes the same change into the drawable, so the
 * preview tracks the controls. The fields are written back to SettingsProvider only in onStop.
 */
package com.p.launcher.setting.dock;

import android.app.WallpaperManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.b.a.b;
import com.welrovan.plauncher.R;
import com.p.launcher.LauncherApplication;
import com.p.launcher.Utilities;
import com.p.launcher.colorpicker.ColorPickerPreference;
import com.p.launcher.colorpicker.ui.TestStateDrawable;
import com.p.launcher.setting.SettingsProvider;

import java.util.Map;

public class DockBgSettingActivity extends AppCompatActivity implements SeekBar
        .OnSeekBarChangeListener, RadioGroup.OnCheckedChangeListener, View.OnClickListener {

    private Toolbar toolbar;
    private RadioButton mDockBgEnable;
    private View mDisableView;
    private TextView mShapeTitle;
    private RadioGroup mShapeGroup;
    private RadioButton mPlatform;
    private RadioButton mRect;
    private RadioButton mRound;
    private RadioButton mArc;
    private TextView mColorTitle;
    ImageView mColorIcon;
    private TextView mSeekBatTitle;
    private SeekBar mSeekBar;
    private TextView mProgress;

    /**
     * Set only when the device reports a navigation bar, and stays 0 otherwise.
     */
    private int mNavBarHeight;
    private FrameLayout mPreviewContent;
    private ImageView mPreviewBg;
    private RecyclerView mPreviewRecyclerView;
    private RadioButton mNavigationEnable;

    /**
     * Working copies of the five saved settings. Every control edits these, and onStop is the only
     * place they are persisted.
     */
    private boolean mDockEnable;
    DockShapeDrawable mDrawable;
    private boolean mNavEnable;
    private int mShape;
    int mColor;
    /**
     * Transparency as a percentage out of 100, as shown on the slider. It is converted to a 0–255
     * alpha wherever the drawable needs it.
     */
    private int mAlpha;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dock_bg_setting);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitle(R.string.dock_bg);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // From Lollipop on, the window draws behind a transparent status bar and navigation bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            final Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS |
                    WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setNavigationBarColor(Color.TRANSPARENT);
            // Pushes the toolbar's parent down by the status bar height so the toolbar does not
            // sit under the status bar.
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    ((ViewGroup) toolbar.getParent()).getLayoutParams();
            layoutParams.topMargin = Utilities.getStatusBarHeight(this);
            ((ViewGroup) toolbar.getParent()).setLayoutParams(layoutParams);
        }

        mDockBgEnable = findViewById(R.id.dock_bg_enable);
        mDockBgEnable.setOnClickListener(this);
        mDisableView = findViewById(R.id.disabled_dock_bg_setting_view);
        mDisableView.setOnClickListener(this);
        mShapeTitle = findViewById(R.id.shape_title);
        mShapeGroup = findViewById(R.id.dock_shape_group);
        mShapeGroup.setOnCheckedChangeListener(this);
        mPlatform = findViewById(R.id.shape_platform);
        mRect = findViewById(R.id.shape_rectangle);
        mRound = findViewById(R.id.shape_round);
        mArc = findViewById(R.id.shape_arc);
        mColorTitle = findViewById(R.id.color_title);
        mColorIcon = findViewById(R.id.dock_color_icon);
        mSeekBatTitle = findViewById(R.id.seekBar_title);
        mSeekBar = findViewById(R.id.dock_alpha_seekBar);
        mSeekBar.setOnSeekBarChangeListener(this);
        mProgress = findViewById(R.id.seekbar_progress);
        mPreviewContent = findViewById(R.id.preview_content);
        mPreviewBg = findViewById(R.id.dock_preview_bg);
        mPreviewRecyclerView = findViewById(R.id.dock_preview_recyclerView);
        // Icons and folder flags come from the application object, keyed by dock position.
        LauncherApplication application = (LauncherApplication) getApplication();
        Map<Integer, Drawable> icons = application.getDockIcons();
        DockPreviewAdapter dockPreviewAdapter = new DockPreviewAdapter(this, icons);
        Map<Integer, Boolean> dockFolders = application.getDockFolders();
        dockPreviewAdapter.setFolders(dockFolders);
        // The span count equals the icon count, so every icon sits in one row. GridLayoutManager
        // rejects a span count below 1, hence the size check.
        if (icons.size() > 0) {
            mPreviewRecyclerView.setLayoutManager(new GridLayoutManager(this, icons.size()));
        }
        mPreviewRecyclerView.setAdapter(dockPreviewAdapter);


        mNavigationEnable = findViewById(R.id.dock_navigation_bar);
        // Without a navigation bar the toggle is hidden. With one, the preview grows by the bar's
        // height, for example 120dp at density 3 is 360px, plus a 144px bar gives 504px.
        if (!Utilities.hasNavBar(getResources())) {
            mNavigationEnable.setVisibility(View.GONE);
        } else {
            mNavBarHeight = Utilities.getNavBarHeight(getResources());
            DisplayMetrics dis = getResources().getDisplayMetrics();
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams)
                    mPreviewContent.getLayoutParams();
            layoutParams.height = Utilities.pxFromDp(120f, dis) + mNavBarHeight;
            mPreviewContent.setLayoutParams(layoutParams);
        }

        // Shape defaults to 2 (rectangle) and transparency to 80 when nothing is saved yet.
        mShape = SettingsProvider.getIntCustomDefault(this, "ui_dock_background_shape", 2);
        mColor = SettingsProvider.getInt(this, "ui_dock_background_color");
        mAlpha = SettingsProvider.getIntCustomDefault(this, "ui_dock_background_alpha", 80);
        mDockEnable = SettingsProvider.getBoolean(this, "ui_dock_background_enable");
        mNavEnable = SettingsProvider.getBooleanCustomDefault(this,
                "ui_dock_navigation_bar_bg_enable", false);
        // Inverts the transparency percentage into an alpha: 80 gives (100 - 80) / 100 * 255 = 51,
        // 0 gives 255, and 100 gives 0.
        int alpha = (int) (((float) 100 - (float) mAlpha) / 100 * 255);
        mDrawable = new DockShapeDrawable(this, mShape, mColor, alpha, mNavEnable);

        mDockBgEnable.setChecked(mDockEnable);
        // Greys out and locks the other controls when the dock background is off.
        setEnable(mDockEnable);

        int id;
        // Maps the stored shape code 1–4 to its radio button. Any other value falls back to the
        // platform button.
        switch (mShape) {
            case 1:
                id = R.id.shape_platform;
                break;
            case 2:
                id = R.id.shape_rectangle;
                break;
            case 3:
                id = R.id.shape_round;
                break;
            case 4:
                id = R.id.shape_arc;
                break;
            default:
                id = R.id.shape_platform;
                break;
        }
        // The checked-change listener is already attached, so this call runs onCheckedChanged,
        // which writes mShape and the drawable's shape from the chosen button. An unknown stored
        // code therefore ends up as 1.
        mShapeGroup.check(id);
        mColorIcon.setImageDrawable(
                new TestStateDrawable(getResources(), mColor));
        mSeekBar.setProgress(mAlpha);
        mProgress.setText(String.format(getResources().getString(R.string.dock_alpha_progress),
                mAlpha));
        // The preview background is the bottom strip of the wallpaper, or the primary colour when
        // no strip can be made.
        Bitmap bitmap = getBitmap();
        if (bitmap != null) {
            mPreviewBg.setImageBitmap(bitmap);
        } else {
            mPreviewBg.setImageDrawable(new ColorDrawable(ContextCompat.getColor(this, R.color
                    .colorPrimary)));
        }
        // With the dock background off, the drawable keeps its settings but is fully transparent,
        // so the preview shows no dock.
        if (!mDockEnable) {
            mDrawable.setAlpha(0);
        }
        mPreviewRecyclerView.setBackgroundDrawable(mDrawable);
        mNavigationEnable.setChecked(mNavEnable);
        mDrawable.setIsSetting(true);
    }

    /**
     * Cuts a full-width strip from the bottom of the wallpaper, 60dp plus the navigation bar
     * height tall. It returns null when there is no wallpaper manager, drawable or bitmap, when
     * the bitmap is recycled, or when the width is 0.
     */
    private Bitmap getBitmap() {

        WallpaperManager wm = WallpaperManager.getInstance(this);
        DisplayMetrics dm = new DisplayMetrics();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics
                (dm);
        if (wm == null) {
            return null;
        }
        Drawable drawable = wm.getDrawable();
        if (drawable == null) {
            return null;
        }
        Bitmap wallpaperBitmap = ((BitmapDrawable) drawable).getBitmap();
        if (wallpaperBitmap == null) {
            return null;
        }
        Bitmap wallpaper = null;
        // Both sizes are capped at the wallpaper's own size so the crop never reaches outside the
        // source bitmap.
        int displayWidth = Math.min(dm.widthPixels, wallpaperBitmap.getWidth());
        int displayHeight = Math.min(dm.heightPixels, wallpaperBitmap.getHeight());
        //截取壁纸底部与屏幕同宽的一段位图
        int bottom = Utilities.pxFromDp(60f, dm) + Utilities.getNavBarHeight(getResources());
        if (!wallpaperBitmap.isRecycled() && displayWidth > 0) {
            if (bottom > 0) {
                // Example: display height 1920 and strip 300 give top 1620, so rows 1620–1919 are
                // copied.
                int top = Math.max(0, displayHeight - bottom);
                int newBottom = bottom;
                // When the strip is taller than the available height, top becomes 0 and the height
                // shrinks to fit. For example, a display height of 200 and a strip of 300 give
                // newBottom 200.
                if (top + bottom > wallpaperBitmap.getHeight()) {
                    newBottom = wallpaperBitmap.getHeight() - top;
                }
                wallpaper = Bitmap.createBitmap(wallpaperBitmap, 0,
                        top,
                        displayWidth, newBottom);
            }
        }
        // Releases the wallpaper the manager has cached. Any failure here is ignored so the strip
        // is still returned.
        try {
            wm.forgetLoadedWallpaper();
        } catch (Exception ex) {
        }
        return wallpaper;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }


    @Override
    protected void onPause() {
        super.onPause();
        b.a(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        b.b(this);
    }

    /**
     * Saves all five fields on every stop, whether or not they changed, before the superclass
     * handles the stop.
     */
    @Override
    protected void onStop() {
        SettingsProvider.putBoolean(this, "ui_dock_background_enable", mDockEnable);
        SettingsProvider.putInt(this, "ui_dock_background_shape", mShape);
        SettingsProvider.putInt(this, "ui_dock_background_color", mColor);
        SettingsProvider.putInt(this, "ui_dock_background_alpha", mAlpha);
        SettingsProvider.putBoolean(this, "ui_dock_navigation_bar_bg_enable",
                mNavEnable);
        super.onStop();
    }

    /**
     * Switches the shape, colour, transparency and navigation controls between usable and locked.
     * Title colours, the enabled state, click listeners, button backgrounds and clickability all
     * change together.
     */
    private void setEnable(boolean enable) {
        int c;
        if (enable) {
            c = ContextCompat.getColor(this, R.color.dock_setting_enable_color);
        } else {
            c = ContextCompat.getColor(this, R.color.dock_setting_unavailable_color);
        }
        mShapeTitle.setTextColor(c);
        mColorTitle.setTextColor(c);
        mSeekBatTitle.setTextColor(c);
        mNavigationEnable.setTextColor(c);

        mShapeGroup.setEnabled(enable);
        mColorIcon.setEnabled(enable);
        mSeekBar.setEnabled(enable);
        mNavigationEnable.setEnabled(enable);
        // Disabling the RadioGroup alone leaves its buttons usable, so each child is enabled or
        // disabled as well.
        for (int i = 0; i < mShapeGroup.getChildCount(); i++) {
            mShapeGroup.getChildAt(i).setEnabled(enable);
        }
        if (enable) {
            mColorIcon.setOnClickListener(this);
            mNavigationEnable.setOnClickListener(this);
            mPlatform.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mRect.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mRound.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mArc.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mNavigationEnable.setBackgroundResource(R.drawable.dock_bg_button_selector);
            mPlatform.setClickable(true);
            mRect.setClickable(true);
            mRound.setClickable(true);
            mArc.setClickable(true);
        } else {
            // Removing the listeners means taps on the colour swatch and the navigation toggle do
            // nothing while the dock background is off.
            mColorIcon.setOnClickListener(null);
            mNavigationEnable.setOnClickListener(null);
            mPlatform.setBackgroundDrawable(null);
            mRect.setBackgroundDrawable(null);
            mRound.setBackgroundDrawable(null);
            mArc.setBackgroundDrawable(null);
            mNavigationEnable.setBackgroundDrawable(null);
            mPlatform.setClickable(false);
            mRect.setClickable(false);
            mRound.setClickable(false);
            mArc.setClickable(false);
            mColorIcon.setClickable(false);
            mNavigationEnable.setClickable(false);
        }
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Called for every slider change, including the setProgress in onCreate. For example,
        // progress 100 gives alpha 0, a fully transparent dock.
        mAlpha = progress;
        mProgress.setText(String.format(getResources().getString(R.string.dock_alpha_progress),
                mAlpha));
        int alp = (int) (((float) 100 - (float) mAlpha) / 100 * 255);
        mDrawable.setAlpha(alp);
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // The navigation toggle is re-enabled first, so it stays disabled only while the platform
        // shape is chosen.
        mNavigationEnable.setEnabled(true);
        switch (checkedId) {
            case R.id.shape_platform:
                mShape = 1;
                mDrawable.setShape(mShape);
                mNavigationEnable.setEnabled(false);
                break;
            case R.id.shape_rectangle:
                mShape = 2;
                mDrawable.setShape(mShape);
                break;
            case R.id.shape_round:
                mShape = 3;
                mDrawable.setShape(mShape);
                break;
            case R.id.shape_arc:
                mShape = 4;
                mDrawable.setShape(mShape);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(final View v) {
        switch (v.getId()) {
            case R.id.dock_bg_enable:
                // The toggle state is kept in mDockEnable and copied to the button, rather than
                // read from the button.
                mDockEnable = !mDockEnable;
                mDockBgEnable.setChecked(mDockEnable);
                setEnable(mDockEnable);
                if (mDockEnable) {
                    // Turning the background back on restores the alpha from the current slider
                    // value, so no transparency setting is lost while it was off.
                    int alp = (int) (((float) 100 - (float) mAlpha) / 100 * 255);
                    mDrawable.setAlpha(alp);
                } else {
                    mDrawable.setAlpha(0);
                }
                break;
            case R.id.disabled_dock_bg_setting_view:
                // Shows a hint only while the dock background is off. When it is on, clicks here
                // do nothing.
                if (!mDockEnable) {
                    Toast.makeText(getApplicationContext(), R.string.enable_dock_bg_first,
                            Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.dock_color_icon:
                final ColorPickerPreference colorPickerPreference = new ColorPickerPreference
                        (this);
                // The picker is created on each tap and seeded with the stored colour under the
                // same key that onStop writes.
                colorPickerPreference.setKey("ui_dock_background_color");
                colorPickerPreference.setHexValueEnabled(true);
                colorPickerPreference.setAlphaSliderEnabled(false);
                colorPickerPreference.onColorChanged(SettingsProvider.getInt(this,
                        "ui_dock_background_color"));
                colorPickerPreference.showDialog();
                // The listener only updates mColor, the swatch and the preview. The new colour is
                // saved later in onStop.
                colorPickerPreference.setOnPreferenceChangeListener(new Preference
                        .OnPreferenceChangeListener() {
                    @Override
                    public boolean onPreferenceChange(Preference preference, Object newValue) {
                        final int initialColor = mColor;
                        // A new value equal to the color chosen so far leaves it unchanged.
                        if (initialColor != (int) newValue) {
                            mColor = (Integer) newValue;
                            mColorIcon.setImageDrawable(
                                    new TestStateDrawable(getResources(), (Integer) newValue));
                            mDrawable.setColor(mColor);
                        }
                        return true;
                    }
                });
                break;
            case R.id.dock_navigation_bar:
                // The navigation bar flag is toggled the same way as the main toggle, and the
                // preview drawable is told the new value.
                mNavEnable = !mNavEnable;
                mNavigationEnable.setChecked(mNavEnable);
                mDrawable.setNavEnable(mNavEnable);
                break;
            default:
                break;
        }
    }
}
