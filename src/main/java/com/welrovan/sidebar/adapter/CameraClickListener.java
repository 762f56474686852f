/*
 * Handles a tap on the camera cell. It clears the stored torch flag and releases any camera the
 * adapter holds, then opens the camera app and logs the event. Any exception is printed, and the
 * tap then has no further effect.
 */
package com.welrovan.sidebar.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import com.charging.util.EventLogger;
import com.welrovan.sidebar.BubbleTextView;

final class CameraClickListener implements View.OnClickListener {
  final ToolsGridAdapter adapter;

  CameraClickListener(ToolsGridAdapter adapter) {
      this.adapter = adapter;
  }

  @Override
  public void onClick(View view) {
      com.b.a.b.b(adapter.context, "sidebar_click_tools");
      try {
          SharedPreferences prefs = adapter.context.getSharedPreferences("SharedPreTools", Context.MODE_PRIVATE);
          BubbleTextView.torchOn = prefs.getBoolean("light_on_off", false);
          // Only when the stored flag was on is it cleared, saved synchronously with commit, and
          // every grid cell rebound.
          if (BubbleTextView.torchOn) {
              SharedPreferences.Editor spe = prefs.edit();
              BubbleTextView.torchOn = false;
              spe.putBoolean("light_on_off", BubbleTextView.torchOn);
              spe.commit();
              adapter.notifyDataSetChanged();
          }
          // The held camera is released before the camera app starts, and the field is nulled so a
          // later tap does not release it a second time.
          if (adapter.camera != null) {
              adapter.camera.setPreviewCallback(null);
              adapter.camera.stopPreview();
              adapter.camera.release();
              adapter.camera = null;
          }

          BubbleTextView.openCamera(adapter.context);
          EventLogger.logEvent(adapter.context, "new_click_sidebar_tools_bar_para",
                  "camera");
      } catch (Exception e) {
          e.printStackTrace();
      }

  }
}
