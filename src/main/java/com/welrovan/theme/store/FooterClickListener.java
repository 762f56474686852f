/*
 * Opens the tab activity's second page when the adapter's trailing footer cell is clicked; any
 * other kind of host activity ignores the click.
 */
package com.welrovan.theme.store;

import android.view.View;

final class FooterClickListener implements View.OnClickListener {
    final ThemePreviewAdapter adapter;

    FooterClickListener(ThemePreviewAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.activity instanceof ThemeTabActivity) {
            ((ThemeTabActivity) adapter.activity).selectPage(1);
        }
    }
}
