/*
 * Builds a round, state-based swatch. When pressed, it shows the color with its HSV value cut to
 * 80% and the alpha kept; in every other state it shows the color as given. Both circles have a
 * gray outline one density unit wide.
 */
package com.p.launcher.colorpicker.ui;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;

/**
 * A round swatch of one color that darkens while pressed.
 */
public class TestStateDrawable extends StateListDrawable {

    public TestStateDrawable(Resources res, int color) {
        float[] hsv = new float[3];
        Color.colorToHSV(color, hsv);
        hsv[2] *= 0.8f;
        addState(new int[]{android.R.attr.state_pressed},
                circle(res, Color.HSVToColor(Color.alpha(color), hsv)));
        // The empty state set matches any state, so it is added after the pressed entry; otherwise
        // it would always be chosen first.
        addState(new int[0], circle(res, color));
    }

    private static GradientDrawable circle(Resources res, int color) {
        GradientDrawable circle = new GradientDrawable();
        circle.setShape(GradientDrawable.OVAL);
        circle.setColor(color);
        circle.setStroke((int) res.getDisplayMetrics().density, Color.GRAY);
        return circle;
    }
}
