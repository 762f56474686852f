package com.example.search;

import android.widget.EditText;

import com.example.search.adapter.HotWordListener;
import com.example.search.model.HotWordInfo;

/**
 * Searches the tapped hot word as if it had been typed and sent.
 */
final class HotWordClickListener implements HotWordListener {
    final SearchActivity activity;

    HotWordClickListener(SearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onHotWordClick(HotWordInfo hotWord) {
        ((EditText) activity.findViewById(R.id.search_input)).setText(hotWord.getWord());
        activity.onClick(activity.findViewById(R.id.search_go));
    }
}
