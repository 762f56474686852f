package com.p.launcher;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

import com.p.launcher.setting.SettingsProvider;
import com.welrovan.plauncher.R;

/**
 * An app's icon with its label under it. It can hide the label, draw a line under itself (the
 * end of the drawer's recent row), a small mark on the icon's corner and the count of the app's
 * notifications.
 */
public class BubbleTextView extends TextView {
    private final Paint mLinePaint = new Paint();
    private int mTextColor;
    private boolean mShowBottomLine;
    private Bitmap mCornerBitmap;
    private boolean mCornerIsAd;
    private boolean mTextVisible = true;
    private float mIconScale = 1f;
    private final Paint mBadgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int mBadgeCount;

    public BubbleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The colour from the layout's attributes, kept so a hidden label can be shown again.
        mTextColor = getCurrentTextColor();
        mLinePaint.setColor(mTextColor);
        // A quarter-opaque line (0x40 of 0xFF) in the label's colour.
        mLinePaint.setAlpha(0x40);
    }

    /** Takes the app in the drawer's icon layout; the dock applies the desktop's after it. */
    public void applyFromApplicationInfo(AppInfo info) {
        applyIconLayout(false);
        // An app without a bitmap gets no drawable, and setIcon clears the top one.
        Drawable icon = info.iconBitmap == null ? null
                : new BitmapDrawable(getResources(), info.iconBitmap);
        setIcon(icon);
        setText(info.title);
        // Falls back to the title, so accessibility services always read a name.
        setContentDescription(info.contentDescription != null ? info.contentDescription : info.title);
        setTag(info);
        if (getContext() instanceof Launcher && info.componentName != null) {
            // Read when the app is bound, because a badge broadcast only reaches icons that exist
            // at that moment.
            mBadgeCount = ((Launcher) getContext()).getBadgeCount(info.componentName.getPackageName());
        }
    }

    /**
     * The count of the app's notifications, drawn on the icon's top right corner; 0 draws none.
     */
    public void setBadgeCount(int count) {
        mBadgeCount = count;
        invalidate();
    }

    private void setIcon(Drawable icon) {
        // Grid size times the scale, rounded; e.g. 192 px at 0.9 gives 173 px.
        int size = Math.round(LauncherAppState.getInstance(getContext()).getInvariantDeviceProfile()
                .getDeviceProfile(getContext()).allAppsIconSizePx * mIconScale);
        if (icon != null) {
            // setCompoundDrawables does not size the drawable, so the bounds must be set first.
            icon.setBounds(0, 0, size, size);
        }
        setCompoundDrawables(null, icon, null, null);
    }

    /** Draws the icon at this share of its size. */
    public void updateIconScale(float scale) {
        mIconScale = scale;
        // Resizes the drawable already shown ([1] is the top one) without rebuilding it.
        setIcon(getCompoundDrawables()[1]);
    }

    /**
     * Takes the icon layout chosen in the settings (IconLayoutActivity) for the desktop or the
     * drawer: icon size, label colour, size, shadow and lines, and on the desktop whether the label
     * shows (the drawer's labels follow its own setting).
     */
    public void applyIconLayout(boolean desktop) {
        Context context = getContext();
        // The prefix builds keys such as ui_desktop_icon_scale and ui_drawer_icon_scale.
        String prefix = desktop ? "ui_desktop" : "ui_drawer";
        DeviceProfile grid = LauncherAppState.getInstance(context).getInvariantDeviceProfile()
                .getDeviceProfile(context);
        updateIconScale(SettingsProvider.getFloatCustomDefault(context, prefix + "_icon_scale", 0.9f));
        // The colour keys do not follow the prefix pattern, so they are named in full.
        setTextColor(desktop
                ? SettingsProvider.getIntCustomDefault(context, "ui_desktop_text_color_dark",
                        ContextCompat.getColor(context, R.color.workspace_icon_text_color))
                : SettingsProvider.getIntCustomDefault(context, "ui_drawer_color",
                        ContextCompat.getColor(context, R.color.allapps_icon_text_color)));
        // The setting is a factor on the grid's text size; e.g. 39 px at 1.2 gives 46.8 px.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, (desktop ? grid.iconTextSizePx : grid.allAppsIconTextSizePx)
                * SettingsProvider.getFloatCustomDefault(context, prefix + "_text_size", 1f));
        // Shadows default to on for the desktop and off for the drawer.
        setShadow(SettingsProvider.getBooleanCustomDefault(context, prefix + "_text_shadow", desktop));
        setSingleLine(SettingsProvider.getBooleanCustomDefault(context, prefix + "_text_single_lines", true));
        if (desktop) {
            setTextVisibility(SettingsProvider.getBooleanCustomDefault(context, "ui_desktop_text_visible", true));
        }
    }

    public void setShadow(boolean shadow) {
        // Radius 4 and a 2 px drop in 60% black (0x99); radius 0 removes the shadow layer.
        setShadowLayer(shadow ? 4f : 0f, 0f, shadow ? 2f : 0f, 0x99000000);
    }

    @Override
    public void setTextColor(int color) {
        mTextColor = color;
        // The real colour is kept even while the label is hidden, so showing it again restores it.
        super.setTextColor(mTextVisible ? color : Color.TRANSPARENT);
    }

    /**
     * Shows or hides the label; a hidden label keeps its place and stays readable to
     * accessibility services.
     */
    public void setTextVisibility(boolean visible) {
        mTextVisible = visible;
        // Transparent text, not View visibility, so the label keeps its space and its content.
        super.setTextColor(visible ? mTextColor : Color.TRANSPARENT);
    }

    public void setBottomLine(boolean show) {
        mShowBottomLine = show;
        invalidate();
    }

    /**
     * A mark on the icon's corner: the right one, or the left one for an ad; null removes it.
     */
    public void setCornerBitmap(Bitmap bitmap, boolean isAd) {
        mCornerBitmap = bitmap;
        mCornerIsAd = isAd;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (mShowBottomLine) {
            // Offset by getScrollX, so the line stays under the visible area if the text scrolls;
            // height - 1 keeps it inside the view.
            canvas.drawLine(getScrollX(), getHeight() - 1, getScrollX() + getWidth(),
                    getHeight() - 1, mLinePaint);
        }
        Drawable icon = getCompoundDrawables()[1];
        if (mCornerBitmap != null && icon != null) {
            // The icon is centred, so its left edge is half the spare width in; e.g. width 120,
            // icon 80: 20.
            int iconLeft = getScrollX() + (getWidth() - icon.getBounds().width()) / 2;
            // Centred on the icon's left edge for an ad and on its right edge otherwise, so half
            // the mark hangs outside the icon.
            float left = mCornerIsAd ? iconLeft - mCornerBitmap.getWidth() / 2f
                    : iconLeft + icon.getBounds().width() - mCornerBitmap.getWidth() / 2f;
            // At the top padding, where the top drawable starts.
            canvas.drawBitmap(mCornerBitmap, left, getPaddingTop(), null);
        }
        if (mBadgeCount > 0 && icon != null) {
            int iconWidth = icon.getBounds().width();
            // A fifth of the icon's width; e.g. an 80 px icon gives 16 px, centred 16 px in from
            // the icon's top right corner.
            float radius = iconWidth / 5f;
            float x = getScrollX() + (getWidth() + iconWidth) / 2f - radius;
            float y = getPaddingTop() + radius;
            // The circle and the text share this paint, so its colour is set before each draw.
            mBadgePaint.setColor(getResources().getColor(R.color.badge_bg_color));
            canvas.drawCircle(x, y, radius, mBadgePaint);
            mBadgePaint.setColor(Color.WHITE);
            // Text size is 1.2 times the radius, e.g. 19.2 px for a 16 px radius.
            mBadgePaint.setTextSize(radius * 1.2f);
            mBadgePaint.setTextAlign(Paint.Align.CENTER);
            // Moving by half of ascent plus descent centres the glyphs on y; counts over 99 read
            // 99+.
            canvas.drawText(mBadgeCount > 99 ? "99+" : String.valueOf(mBadgeCount), x,
                    y - (mBadgePaint.ascent() + mBadgePaint.descent()) / 2, mBadgePaint);
        }
    }
}
