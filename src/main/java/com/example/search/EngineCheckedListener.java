/*
 * Reacts to the search engine radio group: it maps the checked button to an engine name and an
 * icon, stores the name and sets the icon in the activity's search bar.
 */
package com.example.search;

import android.content.Context;
import android.widget.RadioGroup;

/**
 * Saves the chosen search engine and shows its icon in the search bar.
 */
final class EngineCheckedListener implements RadioGroup.OnCheckedChangeListener {
    final SearchActivity activity;

    EngineCheckedListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than the Bing and Yahoo buttons falls back to Google.
        String engine = "google";
        int icon = R.drawable.search_engine_google;
        if (checkedId == R.id.engine_bing) {
            engine = "bing";
            icon = R.drawable.search_engine_bing;
        } else if (checkedId == R.id.engine_yahoo) {
            engine = "yahoo";
            icon = R.drawable.search_engine_yahoo;
        }
        // commit writes synchronously, so the choice is saved before the icon changes.
        activity.getSharedPreferences("engine_style", Context.MODE_PRIVATE).edit().putString("engine_style", engine).commit();
        activity.searchIcon.setImageResource(icon);
    }
}
