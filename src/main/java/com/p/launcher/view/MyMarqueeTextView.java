/*
 * TextView whose isFocused always returns true, so TextView behavior that depends on focus, such
 * as marquee scrolling, runs as if the view had focus.
 */
package com.p.launcher.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

public class MyMarqueeTextView extends TextView {

	public MyMarqueeTextView(Context context) {
		super(context);
	}

    public MyMarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyMarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

	@Override
	public boolean isFocused() {
		return true;
	}
}
