/*
 * Immutable holder for the sentence, which NewsUtils.parseOneWord trims before storing.
 */
package com.example.search.model;

/**
 * The sentence of the day.
 */
public final class OneWordItem {
    private final String sentence;

    public OneWordItem(String sentence) {
        this.sentence = sentence;
    }

    public String getSentence() {
        return sentence;
    }
}
