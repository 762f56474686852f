/*
 * Shows the device battery charge in a sidebar panel. initView inflates the layout and works out
 * whether the screen diagonal is at most 4 inches. It then styles the text colors, frame drawable
 * and margins by the background style read from SiderBarConfigActivity. onStart and refreshBattery
 * each read the last battery-changed broadcast, store level, scale and percent in shared fields,
 * write the percentage text and show a low, mid or high icon clipped to the charge. Both readers
 * also use the style set in initView to pick the text template, and both constructors run initView
 * first.
 */
package com.welrovan.sidebar.view;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ClipDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Html;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welrovan.sidebar.BaseContainer;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.SiderBarConfigActivity;
import com.welrovan.sidebar.utils.ViewUtils;

public class BatteryManageView extends BaseContainer {
    private ImageView batteryIcon;
    private TextView percentText;
    public TextView detailText;
    public FrameLayout batteryFrame;
    public LinearLayout rightContainer,leftContainer;
    /**
     * True when the computed diagonal is 4 inches or less; here only the style 1 left margin reads
     * it.
     */
    public boolean isSmallScreen;
    private Context context;
    /**
     * Background style code read once in initView; 1, 3 and 4 have their own branches, any other
     * value takes the default look, and the battery readers check it again to choose the text
     * template.
     */
    public int style;

    public BatteryManageView(Context context) {
        super(context);
        this.initView(context);
    }

    public BatteryManageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.initView(context);
    }

    private void initView(final Context context) {
        this.context = context;
        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.c, this);
        this.batteryIcon = findViewById(R.id.m);
        this.percentText = findViewById(R.id.g);
        this.detailText = findViewById(R.id.q);
        batteryFrame = findViewById(R.id.n);
        rightContainer = findViewById(R.id.o);
        leftContainer = findViewById(R.id.h);

        DisplayMetrics dm = getResources().getDisplayMetrics();
        int desity = (int)dm.densityDpi;
        // The squared pixel sizes give the diagonal in pixels through the square root, and
        // dividing by the dpi turns it into inches; e.g. 480x800 at 240 dpi gives sqrt(870400),
        // about 933 px, or about 3.89 inches, so the screen counts as small.
        int x = dm.widthPixels * dm.widthPixels;
        int y = dm.heightPixels * dm.heightPixels;
        float inches = (float) Math.sqrt(x+y)/desity;
        if (inches<=4) {
            isSmallScreen = true;
        }else {
            isSmallScreen = false;
        }
        style = SiderBarConfigActivity.getBgStyle(context);
        // Style 1 uses white text and fixed pixel values, not dp: the frame gets 20 px padding on
        // three sides and the left container a 3 px left margin on small screens, otherwise 12 px.
        if (style == 1) {
            percentText.setTextColor(Color.WHITE);
            detailText.setTextColor(Color.WHITE);
            batteryIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_battery_frame_style1));
            batteryFrame.setPadding(0, 20, 20, 20);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) leftContainer.getLayoutParams();
            if (isSmallScreen) {
                lp.setMargins(3, 0, 0, 0);
            }else {
                lp.setMargins(12, 0, 0, 0);
            }
        }else if (style == 3) {
            // Style 3 differs from the default branch only in its text color resource; both push
            // the right container down by a fixed 20 px top margin.
            percentText.setTextColor(context.getResources().getColor(R.color.s));
            detailText.setTextColor(context.getResources().getColor(R.color.s));
            batteryIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_battery_frame));
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rightContainer.getLayoutParams();
                lp.setMargins(0, 20, 0, 0);
        }else if (style == 4) {
            // A return of -1 is treated as no custom color, so the percent text falls back to
            // white.
            int color = ViewUtils.getCustomColor(context);
            if (color != -1) {
                percentText.setTextColor(color);
            }else {
                percentText.setTextColor(Color.WHITE);
            }
            percentText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
            detailText.setVisibility(VISIBLE);
            detailText.setTextSize(TypedValue.COMPLEX_UNIT_SP,12);
            if (color != -1) {
                // The detail text blends the custom color with a resource color through
                // ViewUtils.mixColor, so it follows the user's color while staying distinct from
                // the percent text.
                int subColor = ViewUtils.mixColor(color, context.getResources().getColor(R.color.r));
                detailText.setTextColor(subColor);
            }else {
                detailText.setTextColor(context.getResources().getColor(R.color.r));
            }
            batteryIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_battery_frame_style4));
            // Unlike the other styles, these margins go through ViewUtils.dpToPx with the display
            // metrics, so they scale with screen density.
            DisplayMetrics dM = getResources().getDisplayMetrics();
            LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) leftContainer.getLayoutParams();
            lp.leftMargin = ViewUtils.dpToPx(13, dM);
            ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) rightContainer.getLayoutParams();
            mlp.setMargins(0,ViewUtils.dpToPx(24, dM),ViewUtils.dpToPx(50, dM),ViewUtils.dpToPx(23, dM));
        }else {
            // Default look for any style other than 1, 3 or 4.
            percentText.setTextColor(context.getResources().getColor(R.color.l));
            detailText.setTextColor(context.getResources().getColor(R.color.l));
            batteryIcon.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.sidebar_battery_frame));
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) rightContainer.getLayoutParams();
                lp.setMargins(0, 20, 0, 0);
        }
    }

    @Override
    public final void onStart() {
        super.onStart();

        // A null receiver registers nothing and returns the last sticky ACTION_BATTERY_CHANGED
        // intent, so this is a one-shot read of the current state.
        Intent batteryStatus = this.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // 检索当前电池状态。
        if (batteryStatus.getExtras()!=null) {
            // The percentage uses integer arithmetic and truncates, e.g. level 57 of scale 100
            // gives 57 and level 150 of scale 200 gives 75.
            level = batteryStatus.getExtras().getInt("level");
            scale = batteryStatus.getExtras().getInt("scale");
            percent = (int) level*100/scale;
            if (style == 4) {
                // The percent sign is passed to String.format as a separate argument rather than
                // written into the template, and Html.fromHtml then parses the result, so the
                // template may carry markup.
                percentText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.sidebar_battery_percent_style4),percent, "%")));
            }else {
                // Other styles append the suffix string before HTML parsing, so markup in the
                // suffix is honoured too.
                percentText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.sidebar_battery_percent), percent, "%") + getResources().getString(R.string.sidebar_suffix)));
            }
        }else{
            // Without extras the fields become a full 100 of 100, so the icon shows the high image
            // completely filled while the text reports the state as unknown.
            level = 100;
            scale = 100;
            percent = (int) level*100/scale;
            percentText.setText(this.context.getResources().getString(R.string.sidebar_battery_unknown));
        }

        Drawable deviceDrawable;
        // Bands: below 30 is low, 30 to 69 is mid, and 70 or more is high.
        if (percent < 30) {
            deviceDrawable = ContextCompat.getDrawable(this.context, R.drawable.sidebar_battery_low);
        }else if (30 <= percent && percent < 70) {
            deviceDrawable = ContextCompat.getDrawable(this.context, R.drawable.sidebar_battery_mid);
        }else {
            deviceDrawable = ContextCompat.getDrawable(this.context, R.drawable.sidebar_battery_high);
        }

        ClipDrawable clipDrawable = new ClipDrawable(deviceDrawable, Gravity.BOTTOM, ClipDrawable.VERTICAL);
        // ClipDrawable levels run from 0 to 10000, so percent*100 maps 57% to 5700; bottom gravity
        // with vertical clipping reveals the lower 57% of the image as a fill rising from the
        // bottom. The level is set on the drawable just attached.
        this.batteryIcon.setImageDrawable(clipDrawable);
        ((ClipDrawable) this.batteryIcon.getDrawable()).setLevel(percent*100);
    }

    /**
     * Shared by onStart and refreshBattery, which overwrite all three on every read.
     */
    int level,scale,percent;

    /**
     * No receiver was registered by onStart, so stopping only delegates to the base class.
     */
    @Override
    public final void onStop() {
        super.onStop();
    }

    /**
     * refreshBattery() 刷新当前电池状态。
     */
    public final void refreshBattery() {
        // Repeats the onStart read without the base-class call, and also sends a null intent to
        // the unknown branch like missing extras.
        Intent batteryStatus = this.context.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));

        // 检索当前电池状态。
        if (batteryStatus!=null && batteryStatus.getExtras()!=null) {
            level = batteryStatus.getExtras().getInt("level");
            scale = batteryStatus.getExtras().getInt("scale");
            percent = (int) level*100/scale;
            if (style == 4) {
                percentText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.sidebar_battery_percent_style4),percent, "%")));
            }else {
                percentText.setText(Html.fromHtml(String.format(context.getResources().getString(R.string.sidebar_battery_percent), percent, "%") + getResources().getString(R.string.sidebar_suffix)));
            }
        }else{
            level = 100;
            scale = 100;
            percent = (int) level*100/scale;
            percentText.setText(this.context.getResources().getString(R.string.sidebar_battery_unknown));
        }

        Drawable deviceDrawable;
        if (percent < 30) {
            deviceDrawable = ContextCompat.getDrawable(this.context, R.drawable.sidebar_battery_low);
        }else if (30 <= percent && percent < 70) {
            deviceDrawable = ContextCompat.getDrawable(this.context, R.drawable.sidebar_battery_mid);
        }else {
            deviceDrawable = ContextCompat.getDrawable(this.context, R.drawable.sidebar_battery_high);
        }

        ClipDrawable clipDrawable = new ClipDrawable(deviceDrawable, Gravity.BOTTOM,ClipDrawable.VERTICAL);
        this.batteryIcon.setImageDrawable(clipDrawable);
        ((ClipDrawable) this.batteryIcon.getDrawable()).setLevel(percent*100);
    }
}
