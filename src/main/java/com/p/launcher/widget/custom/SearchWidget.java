/*
 * Supplies a custom search widget's layout resource, preview drawable and the fixed label "Search"
 * through the CustomAppWidget interface, holding no state.
 */
package com.p.launcher.widget.custom;

import com.welrovan.plauncher.R;
import com.p.launcher.CustomAppWidget;

public final class SearchWidget implements CustomAppWidget {
    @Override
    public int getWidgetLayout(){
        return R.layout.app_custom_search_widget;
    }

    @Override
    public int getPreviewImage(){
        return R.drawable.search_preview_icon;
    }

    @Override
    public String getLabel(){
        return "Search";
    }
}
