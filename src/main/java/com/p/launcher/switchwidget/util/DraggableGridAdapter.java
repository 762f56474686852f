/*
 * Contract for a grid whose items and views are fetched by position and reordered by dragging
 * through swapItems.
 */
package com.p.launcher.switchwidget.util;

import android.view.View;

public interface DraggableGridAdapter {
	int getCount();
	
	Object getItem(int position);
	
	void swapItems(int from, int to);
	
	View getView(int position);
}
