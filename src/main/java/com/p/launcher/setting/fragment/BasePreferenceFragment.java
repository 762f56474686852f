package com.p.launcher.setting.fragment;

import android.content.Context;
import android.preference.PreferenceFragment;

/**
 * The base of the settings pages: a preference fragment that keeps a context and names its page.
 */
public class BasePreferenceFragment extends PreferenceFragment {
    /**
     * This class never assigns it; the pages read it in getTitle and in their click handlers.
     */
    protected Context mContext;

    /** The page's title for the host's toolbar; a page without its own title has none. */
    public String getTitle() {
        return null;
    }
}
