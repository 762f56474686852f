/*
 * Handles a tap on the eye-protection cell by starting an activity through its custom action
 * string, then logging the event. If the start throws, for example when no activity matches the
 * action, the exception is dropped and no event is logged.
 */
package com.welrovan.sidebar.adapter;

import android.content.Intent;
import android.view.View;

import com.charging.util.EventLogger;

final class EyeProtectClickListener implements View.OnClickListener {
  final ToolsGridAdapter adapter;

  EyeProtectClickListener(ToolsGridAdapter adapter) {
      this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
      com.b.a.b.b(adapter.context, "sidebar_click_tools");
      try {
          Intent intent = new Intent("com.sidebar.launcher.setting.EyeProtectionActivity");
          adapter.context.startActivity(intent);
          EventLogger.logEvent(adapter.context, "new_click_sidebar_tools_bar_para",
                  "EyeProtect");
      } catch (Exception e) {

      }
  }
}
