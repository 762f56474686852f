/*
 * Callback with one no-argument method that signals that work is complete.
 */
package com.welrovan.sidebar.view;

public interface CompletionListener {
    void onComplete();
}
