/*
 * Behaves as a plain ProgressBar that also keeps its context; onDraw and setProgress only add
 * synchronized and delegate to the superclass, so these two overridden calls on one instance hold
 * the same lock and never overlap.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.ProgressBar;

public class MyProgressBar extends ProgressBar {


	Context context;

	public MyProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public MyProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public MyProgressBar(Context context) {
		super(context);
		this.context = context;
	}

	@Override
	protected synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
	}

	@Override
	public synchronized void setProgress(int progress) {

		super.setProgress(progress);
	}

}
