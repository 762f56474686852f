/*
 * Handles a tap on the off icon and switches the light on in the current mode, reading and writing
 * the static state on TorchActivity. Flashlight mode first needs the camera permission, and
 * screen-light mode needs write-settings access on API 23 and later. When that check fails, the
 * off icon is shown again, the on flags are cleared and the handler returns. When it passes, it
 * either turns the LED on or lights the screen, and with a blink frequency above zero it posts
 * TorchBlinkTask on the shared handler.
 */
package com.welrovan.sidebar.torch;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.utils.BrightnessUtils;

final class FlashlightToggleListener implements View.OnClickListener {

    FlashlightToggleListener(TorchActivity torchactivity) {
        activity = torchactivity;
    }

    public final void onClick(View view) {


        if (TorchActivity.normalMode) {
            // checkCameraPermission shows its own dialog when it returns false, so this branch
            // only resets the icons and flags.
            if (!activity.checkCameraPermission()) {
                activity.offIcon.setVisibility(View.VISIBLE);
                activity.onIcon.setVisibility(View.INVISIBLE);
                TorchActivity.blinking = false;
                TorchActivity.blinkMode = false;
                TorchActivity.flashlightOn = false;
                return;
            }
        } else if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(activity)) {
            activity.showWriteSettingsDialog();
            activity.offIcon.setVisibility(View.VISIBLE);
            activity.onIcon.setVisibility(View.INVISIBLE);
            TorchActivity.blinking = false;
            TorchActivity.normalMode = false;
            TorchActivity.flashlightOn = false;
            return;
        }
        activity.offIcon.setVisibility(View.INVISIBLE);
        activity.onIcon.setVisibility(View.VISIBLE);
        if (TorchActivity.normalMode) {
            activity.onIcon.setImageResource(R.drawable.Y);
            TorchActivity.flashlightOn = true;
            if (TorchActivity.blinkFrequency == 0) {
                TorchActivity.flashController.turnOn();
            } else if (TorchActivity.blinkFrequency > 0) {
                TorchActivity.handler.removeCallbacks(TorchActivity.blinkRunnable);
                // The LED is not switched on here; the first run of TorchBlinkTask toggles it on
                // after ON_INTERVALS[frequency] ms, which is 800 for frequency 3. removeCallbacks
                // first keeps a single pending run.
                TorchActivity.handler.postDelayed(TorchActivity.blinkRunnable, TorchActivity.ON_INTERVALS[TorchActivity.blinkFrequency]);
            }
        } else {
            TorchActivity.blinking = true;
            TorchActivity.blinkPhaseOn = true;
            TorchActivity.screenView.setBackgroundResource(R.drawable.sidebar_torch_screen_lit);
            activity.onIcon.setImageResource(R.drawable.sidebar_torch_on_screen);
            activity.scrollContainer.setVisibility(View.INVISIBLE);
            activity.frequencyText.setVisibility(View.INVISIBLE);
            activity.bodyView.setBackgroundResource(R.drawable.ab);
            activity.modeIcon.setImageResource(R.drawable.sidebar_torch_mode_screen_on);
            // Forces manual brightness at 90 percent, which is stored as system level 229.
            activity.setScreenBrightness(false, 90);
            if (TorchActivity.blinkFrequency > 0) {
                TorchActivity.handler.removeCallbacks(TorchActivity.blinkRunnable);
                TorchActivity.handler.postDelayed(TorchActivity.blinkRunnable, TorchActivity.OFF_INTERVALS[TorchActivity.blinkFrequency]);
            }
        }
        if (BrightnessUtils.shouldRefresh(activity)) {
            BrightnessUtils.refresh(activity);
        }

    }

    final TorchActivity activity;
}
