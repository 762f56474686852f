package com.example.search.adapter;

import com.example.search.model.HotWordInfo;

/**
 * Told which hot word was tapped.
 */
public interface HotWordListener {
    /**
     * Gets the tapped word's info.
     */
    void onHotWordClick(HotWordInfo hotWord);
}
