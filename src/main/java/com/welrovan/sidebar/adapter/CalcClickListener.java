/*
 * Handles a tap on the calculator cell: it calls the shared tools-click hook, asks BubbleTextView
 * to open a calculator, then logs the tool-bar event with the parameter "calc".
 */
package com.welrovan.sidebar.adapter;

import android.view.View;

import com.charging.util.EventLogger;
import com.welrovan.sidebar.BubbleTextView;

final class CalcClickListener implements View.OnClickListener {
  final ToolsGridAdapter adapter;

  CalcClickListener(ToolsGridAdapter adapter) {
      this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
      com.b.a.b.b(adapter.context, "sidebar_click_tools");
      BubbleTextView.openCalculator(adapter.context);
      EventLogger.logEvent(adapter.context, "new_click_sidebar_tools_bar_para",
              "calc");
  }
}
