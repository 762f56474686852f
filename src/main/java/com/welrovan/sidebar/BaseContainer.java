package com.welrovan.sidebar;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * A card of the sidebar panel; the panel starts its cards when it opens and stops them when it
 * closes. Starting a card refreshes what it shows.
 */
public class BaseContainer extends FrameLayout {

    public BaseContainer(Context context) {
        super(context);
    }

    public BaseContainer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * A subclass that overrides this must call super, or it no longer refreshes when the panel
     * opens.
     */
    public void onStart() {
        refresh();
    }

    public void onStop() {
    }

    public void refresh() {
    }

    public void release() {
    }
}
