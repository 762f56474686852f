/*
 * Handles taps on the torch body and toggles the light, choosing the direction from which icon is
 * visible. The off-to-on path matches FlashlightToggleListener: a permission check for the current
 * mode, then the LED or the lit screen, with TorchBlinkTask posted for a positive frequency. The
 * on-to-off path cancels the blink task, shows the picker and frequency again, and either turns
 * the LED off or puts the screen and brightness back. Both paths end with the BrightnessUtils
 * refresh check.
 */
package com.welrovan.sidebar.torch;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.welrovan.sidebar.R;
import com.welrovan.sidebar.utils.BrightnessUtils;

final class TorchClickListener implements View.OnClickListener {

    TorchClickListener(TorchActivity torchactivity) {
        activity = torchactivity;
    }

    public final void onClick(View view) {


        // The visible icon decides the direction. If neither icon is visible, the tap does
        // nothing.
        if (activity.offIcon.getVisibility() == View.VISIBLE) {
            if (TorchActivity.normalMode) {
                // On denial only the state is reset; the permission dialog comes from
                // checkCameraPermission.
                if (!activity.checkCameraPermission()) {
                    activity.offIcon.setVisibility(View.VISIBLE);
                    activity.onIcon.setVisibility(View.INVISIBLE);
                    TorchActivity.blinking = false;
                    TorchActivity.blinkMode = false;
                    TorchActivity.flashlightOn = false;
                    return;
                }
            } else if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(activity)) {

                // In screen-light mode without write-settings access, the dialog is shown and
                // normalMode stays false, so the next tap tries the same mode again.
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
                    // The LED turns on at the first run of TorchBlinkTask, ON_INTERVALS[frequency]
                    // ms later, not here.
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
                // 90 percent becomes system level 229. The user's own values were captured earlier
                // by loadBrightnessSettings.
                activity.setScreenBrightness(false, 90);
                if (TorchActivity.blinkFrequency > 0) {
                    TorchActivity.handler.removeCallbacks(TorchActivity.blinkRunnable);
                    TorchActivity.handler.postDelayed(TorchActivity.blinkRunnable, TorchActivity.OFF_INTERVALS[TorchActivity.blinkFrequency]);
                }
            }
            if (BrightnessUtils.shouldRefresh(activity)) {
                BrightnessUtils.refresh(activity);
            }

        } else if (activity.onIcon.getVisibility() == View.VISIBLE) {
            activity.scrollContainer.setVisibility(View.VISIBLE);
            activity.frequencyText.setVisibility(View.VISIBLE);
            activity.bodyView.setBackgroundResource(R.drawable.aa);
            activity.offIcon.setVisibility(View.VISIBLE);
            activity.onIcon.setVisibility(View.INVISIBLE);
            // Cancelling first stops a pending run from turning the LED or screen back on after
            // this.
            TorchActivity.handler.removeCallbacks(TorchActivity.blinkRunnable);
            // blinkMode false means flashlight mode, so the LED is switched off. In screen-light
            // mode flashlightOn is left unchanged, and only the screen and brightness are reset.
            if (!TorchActivity.blinkMode) {

                TorchActivity.flashlightOn = false;
                TorchActivity.flashController.turnOff();


            } else {
                TorchActivity.blinking = false;
                TorchActivity.blinkPhaseOn = false;
                TorchActivity.screenView.setBackgroundResource(R.drawable.X);
                activity.modeIcon.setImageResource(R.drawable.sidebar_torch_mode_screen);
                // Restores the brightness mode and level snapshotted by loadBrightnessSettings.
                activity.setScreenBrightness(activity.autoBrightness, activity.savedBrightness);
            }
            if (BrightnessUtils.shouldRefresh(activity)) {
                BrightnessUtils.refresh(activity);
            }
        }
    }

    final TorchActivity activity;
}
