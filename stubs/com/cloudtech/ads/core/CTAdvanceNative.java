/*
 * Stand-in for a CloudTech ("Yeah") advanced native ad: its title and icon URL, in the view that
 * hosts its card.
 */
package com.cloudtech.ads.core;

import android.content.Context;

public class CTAdvanceNative extends CTNative {
    private final String title;
    private final String iconUrl;

    public CTAdvanceNative(Context context, String title, String iconUrl) {
        super(context);
        this.title = title;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getIconUrl() {
        return iconUrl;
    }
}
