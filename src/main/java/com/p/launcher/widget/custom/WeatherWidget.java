/*
 * Describes a custom widget by its layout resource, preview drawable and the fixed label "Weather
 * & Time" through the CustomAppWidget interface.
 */
package com.p.launcher.widget.custom;

import com.welrovan.plauncher.R;
import com.p.launcher.CustomAppWidget;

public final class WeatherWidget implements CustomAppWidget {
    @Override
    public int getWidgetLayout() {
        return R.layout.app_custom_weather_widget;
    }

    @Override
    public int getPreviewImage() {
        return R.drawable.weather_preview_icon;
    }

    @Override
    public String getLabel() {
        return "Weather & Time";
    }
}
