/*
 * Callback taking one int; DownloadButtonClickListener passes its button state here.
 */
package com.welrovan.theme.store;

public interface OnTabSelectListener {

    void onTabSelected(int i);
}
