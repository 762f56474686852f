/*
 * Immutable wrapper for one hot word, taken from the feed's word field.
 */
package com.example.search.model;

/**
 * One hot search word.
 */
public final class HotWordInfo {
    private final String word;

    public HotWordInfo(String word) {
        this.word = word;
    }

    public String getWord() {
        return word;
    }
}
