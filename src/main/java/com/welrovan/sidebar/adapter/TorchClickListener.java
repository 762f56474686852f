/*
 * Handles a tap on the torch cell. After the shared tools-click hook, it loads the stored torch
 * state into BubbleTextView.torchOn. It then opens TorchActivity if the device reports a camera
 * flash, or shows a short no-flash toast if not. Any exception is printed and dropped.
 */
package com.welrovan.sidebar.adapter;

import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.Toast;

import com.charging.util.EventLogger;
import com.welrovan.sidebar.BubbleTextView;
import com.welrovan.sidebar.R;
import com.welrovan.sidebar.torch.TorchActivity;

final class TorchClickListener implements View.OnClickListener {
  final ToolsGridAdapter adapter;
  /**
   * The SharedPreTools preferences that hold the light_on_off flag, passed in by ToolsGridAdapter
   * at bind time.
   */
  final SharedPreferences prefs;

  TorchClickListener(ToolsGridAdapter adapter, SharedPreferences prefs) {
      this.adapter = adapter;
      this.prefs = prefs;
  }

  @Override
  public void onClick(View view) {
      com.b.a.b.b(adapter.context, "sidebar_click_tools");
      try {
          prefs.edit();
          BubbleTextView.torchOn = prefs.getBoolean("light_on_off", false);
          adapter.context.getPackageManager().getSystemAvailableFeatures();
          if (adapter.context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA_FLASH)) {
              EventLogger.logEvent(adapter.context, "new_click_sidebar_tools_bar_para",
                      "torch");
              TorchActivity.start(adapter.context);
          } else {
              Toast.makeText(adapter.context, adapter.context.getString(R.string.sidebar_no_flash), Toast.LENGTH_SHORT).show();
          }
      } catch (Exception e) {
          e.printStackTrace();
      }
  }
}
