/*
 * Lets the user choose the desktop search bar's background shape (mShape 0–5), its logo (mLogo
 * 0–6) and its color, and previews the choice over a strip of the current wallpaper. onCreate
 * reads the three stored values, checks the matching radio buttons and builds the preview. A radio
 * change or a color pick only updates fields and redraws, and a shape change calls setPreviewLogo
 * before setPreSearchBg. One of three preview layouts is shown: a plain bar for shapes 0–2, a
 * dated block for 3–4, and a bar with no background for 5. The values are saved in onPause.
 */
package com.p.launcher.setting;

import android.app.WallpaperManager;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.preference.Preference;
import android.support.v4.content.ContextCompat;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.DisplayMetrics;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.welrovan.plauncher.R;
import com.p.launcher.Utilities;
import com.p.launcher.colorpicker.ColorPickerPreference;
import com.p.launcher.colorpicker.ui.TestStateDrawable;

import java.util.Calendar;

/**
 * Acts as the listener for both radio groups and for the color swatch row, so all selection
 * handling goes through onCheckedChanged and onClick.
 */
public class SearchStyleActivity extends AppCompatActivity
        implements View.OnClickListener, RadioGroup.OnCheckedChangeListener {

    private Toolbar toolbar;
    /**
     * Color used for the preview backgrounds and for the tint of the background-free icons; it is
     * set from the dialog callback in onClick and saved in onPause.
     */
    int mColor;
    /**
     * Index into mLogoIds and mVoiceIds; logos 0, 2 and 4 are drawn in their own colors, and the
     * others are tinted.
     */
    private int mLogo;
    /**
     * Background style: 0–2 put mSearchDrawable on the plain bar, 3–4 put mGDrawable on the dated
     * block, and 5 has no background.
     */
    private int mShape;

    private Context mContext;
    /**
     * Logo and microphone drawable ids read from resource arrays; each logo index picks one entry
     * from both arrays.
     */
    private int[] mLogoIds;
    private int[] mVoiceIds;

    /**
     * The same LayoutParams object that mPreGColor holds; setPreviewLogo edits its size in place
     * and sets it back so the block lays itself out again.
     */
    private FrameLayout.LayoutParams mRectGParams;

    // preview
    private ImageView mPreviewBg;

    private RelativeLayout mPreSearchLayout;
    private ImageView mPreViewLogo;
    private ImageView mPreViewVoice;

    private FrameLayout mPreGLayout;
    private ImageView mPreGLogo;
    private FrameLayout mPreGColor;
    private TextView mPreDay;
    private TextView mPreYear;

    private RelativeLayout mPreNoBgLayout;
    private ImageView mPreNoBgLogo;
    private ImageView mPreNoBgVoice;
    private ImageView mPreNoBgBox;
    /**
     * Two separate instances, so the plain bar and the dated block each keep their own drawable;
     * both start from the stored shape, color and logo.
     */
    private SearchDrawable mSearchDrawable;
    private SearchDrawable mGDrawable;

    private RadioGroup mBgGroup;
    private RadioGroup mLogoGroup;

    private FrameLayout mBgColorLayout;
    ImageView mBgColorIcon;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.search_bar_style);
        mContext = this;
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
        toolbar.setNavigationIcon(R.drawable.back);
        toolbar.setTitle(R.string.search_title);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                finish();
            }
        });

        mPreSearchLayout = findViewById(R.id.preview_search);

        mPreviewBg = findViewById(R.id.preview_bg);
        // Falls back to a solid theme color when no wallpaper bitmap can be read.
        Bitmap wallpaper = getBitmap();
        if (wallpaper != null) {
            mPreviewBg.setImageBitmap(wallpaper);
        } else {
            mPreviewBg.setImageDrawable(new ColorDrawable(ContextCompat.
                    getColor(this, R.color.colorPrimaryDarkDark)));
        }

        mPreViewLogo = findViewById(R.id.search_icon);
        mPreViewVoice = findViewById(R.id.search_voice);

        mPreGLayout = findViewById(R.id.preview_search_g);
        mPreGLogo = findViewById(R.id.preview_g_logo);
        mPreGColor = findViewById(R.id.preview_g_color);
        mPreDay = findViewById(R.id.preview_day);
        mPreYear = findViewById(R.id.preview_year);

        mPreNoBgLayout = findViewById(R.id.preview_no_bg);
        mPreNoBgLogo = findViewById(R.id.preview_no_bg_logo);
        mPreNoBgVoice = findViewById(R.id.preview_no_bg_voice);
        mPreNoBgBox = findViewById(R.id.preview_no_bg_box);

        mBgGroup = findViewById(R.id.search_bg_group);
        mBgGroup.setOnCheckedChangeListener(this);

        mBgColorLayout = findViewById(R.id.search_bg_color_content);
        mBgColorLayout.setOnClickListener(this);

        mBgColorIcon = findViewById(R.id.search_bg_color);
        mLogoGroup = findViewById(R.id.search_logo_group);
        mLogoGroup.setOnCheckedChangeListener(this);

        mRectGParams = (FrameLayout.LayoutParams) mPreGColor.getLayoutParams();

        mLogoIds = getIds(R.array.pref_search_logo);
        mVoiceIds = getIds(R.array.pref_mic_logo);

        // Defaults apply only when no value is stored: shape 3, white, logo 0.
        mShape = SettingsProvider.getIntCustomDefault(this,
                "ui_desktop_search_bar_background", 3);
        mColor = SettingsProvider.getIntCustomDefault(this,
                "ui_desktop_search_bar_color", Color.WHITE);
        mLogo = SettingsProvider.getIntCustomDefault(this,
                "ui_desktop_search_bar_logo", 0);
        mSearchDrawable = new SearchDrawable(this, mShape, mColor, mLogo);
        mGDrawable = new SearchDrawable(this, mShape, mColor, mLogo);

        // Maps the stored logo index to its radio button; check() notifies onCheckedChanged, which
        // applies the logo again. An index outside 0–6 leaves checkId at 0.
        int checkId = 0;
        switch (mLogo) {
            case 0:
                checkId = R.id.search_color_g_logo;
                break;
            case 1:
                checkId = R.id.search_g_logo;
                break;
            case 2:
                checkId = R.id.search_color_google_logo;
                break;
            case 3:
                checkId = R.id.search_google_logo;
                break;
            case 4:
                checkId = R.id.search_color_italic_google_logo;
                break;
            case 5:
                checkId = R.id.search_italic_google_logo;
                break;
            case 6:
                checkId = R.id.search_logo;
                break;
        }
        mLogoGroup.check(checkId);

        // Same mapping for the shape; checking it also makes onCheckedChanged switch the visible
        // preview layout.
        int checkBgId = 0;
        switch (mShape) {
            case 0:
                checkBgId = R.id.search_rectangle_bg;
                break;
            case 1:
                checkBgId = R.id.search_round_bg;
                break;
            case 2:
                checkBgId = R.id.search_rectangular_box_bg;
                break;
            case 3:
                checkBgId = R.id.search_rectangle_g_bg;
                break;
            case 4:
                checkBgId = R.id.search_round_g_bg;
                break;
            case 5:
                checkBgId = R.id.search_no_bg;
                break;
        }
        mBgGroup.check(checkBgId);

        // Draws the color swatch, then runs the logo and background steps in the same order
        // onCheckedChanged uses, and fills in the date text.
        mBgColorIcon.setImageDrawable(new TestStateDrawable(
                getResources(), mColor));
        setPreviewLogo(mLogo);
        setPreSearchBg();
        setDate();
    }

    /**
     * Crops the top-left corner of the current wallpaper to the screen width and a 120 dp height,
     * each clamped to the bitmap's size. Returns null when the manager, its drawable or its bitmap
     * is missing. Example: if pxFromDp(120) gives 360 on a 1080 px wide screen, a 2160×1920
     * wallpaper yields a 1080×360 crop.
     */
    private Bitmap getBitmap() {
        WallpaperManager wpm = WallpaperManager.getInstance(this);
        DisplayMetrics dm = new DisplayMetrics();
        WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(dm);
        Bitmap wallpaper = null;
        if (wpm == null) {
            return wallpaper;
        }
        Drawable wallpaperDrawable = wpm.getDrawable();
        if (wallpaperDrawable == null) {
            return wallpaper;
        }
        Bitmap bitmap = ((BitmapDrawable) wallpaperDrawable).getBitmap();
        if (bitmap == null) {
            return wallpaper;
        }
        int bmWidth = dm.widthPixels <= bitmap.getWidth()?
                dm.widthPixels : bitmap.getWidth();
        int bmHeight = Utilities.pxFromDp(120, dm) <= bitmap.getHeight()?
                Utilities.pxFromDp(120, dm) : bitmap.getHeight();

        // Skips the crop when the source is recycled or a side is zero, because createBitmap
        // throws in those cases.
        if (!bitmap.isRecycled()&&bmWidth>0&&bmHeight>0) {
            wallpaper = Bitmap.createBitmap(bitmap, 0, 0, bmWidth, bmHeight);
        }
        // Asks the manager to drop its loaded wallpaper after cropping; any exception is ignored
        // and the crop is still returned.
        try {
            wpm.forgetLoadedWallpaper();
        } catch (Exception e) {

        }
        return wallpaper;
    }

    /**
     * Reads a typed array of drawable references into plain ids in array order; an entry that is
     * not a resource becomes 0.
     */
    private int[] getIds(int resourceId) {
        TypedArray a = getResources().obtainTypedArray(resourceId);
        int num = a.length();
        int[] ids = new int[num];
        for (int i = 0; i < num; ++i) {
            ids[i] = a.getResourceId(i, 0);
        }
        return ids;
    }

    /**
     * Leaves logos 0, 2 and 4 alone. For any other logo it loads the logo drawable and the
     * matching mic drawable and tints both with 0xffbdbdbd; logo 6 uses the small variant unless
     * the shape is 3 or 4.
     */
    private void resetDrawable() {
        Drawable logo;
        if (mLogo == 2 || mLogo == 4
                || mLogo == 0) {
            return;
        }
        if (mLogo == 6 && !(mShape == 3 ||
                mShape == 4)) {
            logo = ContextCompat.getDrawable(mContext, R.drawable.search_logo_small);
        } else {
            logo = ContextCompat.getDrawable(mContext, mLogoIds[mLogo]);
        }
        Drawable mic = ContextCompat.getDrawable(mContext, mVoiceIds[mLogo]);
        tintDrawable(logo, 0xffbdbdbd);
        tintDrawable(mic, 0xffbdbdbd);
    }

    /**
     * Writes the two date lines of the preview from the current time; shape 3 uses the full month
     * and weekday names, and every other shape uses the short forms.
     */
    private void setDate() {
        Calendar calendar = Calendar.getInstance();
        int year = calendar.get(Calendar.YEAR);
        // Calendar.MONTH counts from 0, so the +1 here is undone by months[month - 1]; for
        // example, a MONTH of 0 reads months[0].
        int month = calendar.get(Calendar.MONTH) + 1;
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        // DAY_OF_WEEK runs from 1 (Sunday) to 7, so weeks[week - 1] needs each weekday array to
        // hold seven entries starting at Sunday.
        int week = calendar.get(Calendar.DAY_OF_WEEK);
        String daystr;
        String yearstr;
        if (mShape == 3) {
            String[] months = getResources().getStringArray(R.array.months);
            String[] weeks = getResources().getStringArray(R.array.weeks);
            String dateInfo = String.format(getResources().
                    getString(R.string.month_and_day), months[month - 1], day);
            daystr = dateInfo;
            yearstr = String.format(getResources().
                    getString(R.string.week_and_year), weeks[week - 1], year);
        } else {
            String[] months = getResources().getStringArray(R.array.short_months);
            String[] weeks = getResources().getStringArray(R.array.first_weeks);
            String dateInfo = String.format(getResources().
                    getString(R.string.week_and_day), weeks[week - 1], day);
            daystr = dateInfo;
            yearstr = String.format(getResources().getString(R.string.year_and_month),
                    year, months[month - 1]);
        }
        mPreDay.setText(daystr);
        mPreYear.setText(yearstr);
    }
    /**
     * Fills the background-free preview for the given logo. Logos 0, 2 and 4 keep their own colors
     * on the color box; for any other logo, the logo, its mic and the plain box are tinted with
     * mColor, so only these logos show the color choice.
     */
    private void setPreNobg(int logo) {
        Drawable logoChildDrawable = ContextCompat.getDrawable(mContext, mLogoIds[logo]);
        Drawable voiceChildDrawable = ContextCompat.getDrawable(mContext, mVoiceIds[logo]);
        Drawable noBgDrawable;
        if (logo == 2 || logo == 4
                || logo == 0) {
            noBgDrawable = ContextCompat.getDrawable(mContext, R.drawable.search_no_bg_color_box);
            mPreNoBgLogo.setBackgroundDrawable(logoChildDrawable);
            mPreNoBgVoice.setBackgroundDrawable(voiceChildDrawable);
            mPreNoBgBox.setBackgroundDrawable(noBgDrawable);
        } else {
            mPreNoBgLogo.setBackgroundDrawable(tintDrawable(logoChildDrawable, mColor));
            noBgDrawable = ContextCompat.getDrawable(mContext, R.drawable.search_no_bg_box);
            mPreNoBgLogo.setBackgroundDrawable(tintDrawable(logoChildDrawable, mColor));
            mPreNoBgVoice.setBackgroundDrawable(tintDrawable(voiceChildDrawable, mColor));
            mPreNoBgBox.setBackgroundDrawable(tintDrawable(noBgDrawable, mColor));
        }
    }

    /**
     * Redraws the preview background from mShape and mColor; it also serves as the redraw step
     * after a color pick.
     */
    final void setPreSearchBg() {
        if (mShape == 3
                || mShape == 4) {
            mGDrawable.upDate(mShape, mColor);
            mPreGColor.setBackgroundDrawable(mGDrawable);
            // The text format of the dated block depends on the shape, so the date is rewritten
            // every time this branch runs.
            setDate();
        } else if (mShape == 5) {
            setPreNobg(mLogo);
        } else {
            mSearchDrawable.upDate(mShape, mColor);
            mPreSearchLayout.setBackgroundDrawable(mSearchDrawable);
        }
    }

    /**
     * Applies a logo index to the preview for the current shape; an index that is not below
     * mLogoIds.length is ignored and leaves mLogo unchanged.
     */
    private void setPreviewLogo(int logo) {
        if (logo < mLogoIds.length) {
            mLogo = logo;
            // Shape 3 widens the block to 100 dp for logos 2–5 and uses 80 dp for the others,
            // always 50 dp high. Example: logo 3 gives 100×50 dp, and logo 1 gives 80×50 dp.
            if (mShape == 3) {
                if (mLogo >= 2 &&
                        mLogo <= 5) {
                    mRectGParams.width = Utilities.pxFromDp(100, getResources().getDisplayMetrics());
                } else {
                    mRectGParams.width = Utilities.pxFromDp(80, getResources().getDisplayMetrics());
                }
                mRectGParams.height = Utilities.pxFromDp(50, getResources().getDisplayMetrics());
                mPreGColor.setLayoutParams(mRectGParams);
                resetDrawable();
                mGDrawable.setLogo(mLogo);
            } else if (mShape == 4) {
                mRectGParams.height = Utilities.pxFromDp(50, getResources().getDisplayMetrics());
                mRectGParams.width = Utilities.pxFromDp(80, getResources().getDisplayMetrics());
                mPreGColor.setLayoutParams(mRectGParams);
                resetDrawable();
                if (mLogo >= 2 &&
                        mLogo <= 5) {
                    mGDrawable.setScaleLogo(mLogo);
                } else {
                    mGDrawable.setLogo(mLogo);
                }
            } else if (mShape == 5) {
                setPreNobg(mLogo);
            } else {
                resetDrawable();
                if (mLogo == 6) {
                    mPreViewLogo.setBackgroundDrawable(ContextCompat.getDrawable(
                            mContext, R.drawable.search_logo_small));
                } else {
                    mPreViewLogo.setBackgroundDrawable(ContextCompat.
                            getDrawable(mContext, mLogoIds[mLogo]));
                }
                mPreViewVoice.setBackgroundDrawable(
                        ContextCompat.getDrawable(mContext, mVoiceIds[mLogo]));
            }
        }
    }

    /**
     * Wraps the drawable with DrawableCompat so tinting also works on older platforms; callers set
     * the returned wrapper, which carries the tint.
     */
    private static Drawable tintDrawable(Drawable drawable, int color) {
        final Drawable newDrawable = DrawableCompat.wrap(drawable);
        DrawableCompat.setTint(newDrawable, color);
        return newDrawable;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The home item finishes the activity but is still passed on to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Updates mShape or mLogo from the checked button; an id not listed keeps the old value. A
     * shape change shows exactly one of the three preview layouts, then applies the logo for the
     * new shape again before redrawing the background.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (group.getId()) {
            case R.id.search_bg_group:
                switch (checkedId) {
                    case R.id.search_rectangle_bg:
                        mShape = 0;
                        break;

                    case R.id.search_round_bg:
                        mShape = 1;
                        break;

                    case R.id.search_rectangular_box_bg:
                        mShape = 2;
                        break;

                    case R.id.search_rectangle_g_bg:
                        mShape = 3;
                        break;

                    case R.id.search_round_g_bg:
                        mShape = 4;
                        break;

                    case R.id.search_no_bg:
                        mShape = 5;
                        break;
                }

                if (mShape == 3 || mShape == 4) {
                    mPreNoBgLayout.setVisibility(View.GONE);
                    mPreSearchLayout.setVisibility(View.GONE);
                    mPreGLayout.setVisibility(View.VISIBLE);
                } else if (mShape == 5) {
                    mPreSearchLayout.setVisibility(View.GONE);
                    mPreGLayout.setVisibility(View.GONE);
                    mPreNoBgLayout.setVisibility(View.VISIBLE);
                } else {
                    mPreSearchLayout.setVisibility(View.VISIBLE);
                    mPreGLayout.setVisibility(View.GONE);
                    mPreNoBgLayout.setVisibility(View.GONE);
                }
                setPreviewLogo(mLogo);
                setPreSearchBg();
                break;

            // A logo change needs only setPreviewLogo; for shape 5 that already redraws the whole
            // preview through setPreNobg.
            case R.id.search_logo_group:
                switch (checkedId) {
                    case R.id.search_color_g_logo:
                        mLogo = 0;
                        break;

                    case R.id.search_g_logo:
                        mLogo = 1;
                        break;

                    case R.id.search_color_google_logo:
                        mLogo = 2;
                        break;

                    case R.id.search_google_logo:
                        mLogo = 3;
                        break;

                    case R.id.search_color_italic_google_logo:
                        mLogo = 4;
                        break;

                    case R.id.search_italic_google_logo:
                        mLogo = 5;
                        break;

                    case R.id.search_logo:
                        mLogo = 6;
                        break;
                }
                setPreviewLogo(mLogo);
                break;
        }
    }

    /**
     * Opens a color picker dialog for the swatch row, starting from the stored color. Each
     * accepted pick updates mColor, the swatch and the preview, and returning true accepts the
     * change.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_bg_color_content:
                final ColorPickerPreference preference = new ColorPickerPreference(this);
                preference.setKey("ui_desktop_search_bar_color");
                preference.setHexValueEnabled(false);
                preference.setAlphaSliderEnabled(true);
                preference.onColorChanged(SettingsProvider.getInt(this,
                        "ui_desktop_search_bar_color"));
                preference.showDialog();
                preference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
                    @Override
                    public final boolean onPreferenceChange(final Preference preference, final Object newValue) {
                        mColor = (Integer) newValue;
                        mBgColorIcon.setImageDrawable(new TestStateDrawable(
                                getResources(), mColor));
                        setPreSearchBg();
                        return true;
                    }
                });
                break;
        }
    }

    @Override
    protected void onPause() {
        // Saves all three values on every pause, changed or not, so leaving the screen by any
        // route keeps the previewed choices.
        SettingsProvider.putInt(this,
                "ui_desktop_search_bar_background",
                mShape);
        SettingsProvider.putInt(this,
                "ui_desktop_search_bar_color",
                mColor);
        SettingsProvider.putInt(this,
                "ui_desktop_search_bar_logo",
                mLogo);
        // The desktop's search bar restyles itself on this broadcast.
        sendBroadcast(new Intent("search_style_action").setPackage(getPackageName()));
        super.onPause();
        AnalyticsAgent.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyticsAgent.onResume(this);
    }

}
