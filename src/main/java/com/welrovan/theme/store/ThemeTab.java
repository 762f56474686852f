/*
 * A horizontal tab bar of ThemeTabItem children. addTab appends one item with a fixed width from a
 * dimension resource, and selectTab marks one child selected and the rest unselected.
 */
package com.welrovan.theme.store;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import com.welrovan.theme.R;

public class ThemeTab extends LinearLayout {

  private Context context;

  public ThemeTab(final Context context) {
    super(context);

    this.context = context;
    setOrientation(HORIZONTAL);
  }

  public ThemeTab(Context context, AttributeSet attrs) {
    super(context, attrs);

    this.context = context;
    setOrientation(HORIZONTAL);
  }

  public final void selectTab(int i) {
    // An index out of range leaves every child unselected. The index given to addTab goes to the
    // item, while the child's position is its add order.
    for (int j = 0; j < getChildCount(); j++) {
      View item = getChildAt(j);

      if (j == i) {
        item.setSelected(true);
      } else {
        item.setSelected(false);
      }
    }
  }

  public final void addTab(int index, String label, View.OnClickListener onClick) {
    ThemeTabItem themeTabItem = new ThemeTabItem(context, index, label);

    themeTabItem.setOnClickListener(onClick);
    addView(themeTabItem, new LayoutParams(getResources().getDimensionPixelOffset(R.dimen.c), LayoutParams.WRAP_CONTENT));
  }
}
