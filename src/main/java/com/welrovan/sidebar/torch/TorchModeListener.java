/*
 * Switches between flashlight and screen-light mode when the mode icon is tapped, carrying an on
 * light across the switch. Going to screen light needs write-settings access on API 23 and later.
 * It snapshots brightness, and if the LED was on it turns the LED off and lights the screen
 * instead. Going back restores brightness and, if the screen light was on, turns the LED on or
 * resumes LED blinking. An off light only changes mode.
 */
package com.welrovan.sidebar.torch;

import android.os.Build;
import android.provider.Settings;
import android.view.View;

import com.welrovan.sidebar.R;

final class TorchModeListener implements View.OnClickListener {

    TorchModeListener(TorchActivity torchactivity) {
        activity = torchactivity;
    }

    public final void onClick(View view) {

        if (TorchActivity.normalMode) {
            // Switch from the flashlight to the screen light
            if (Build.VERSION.SDK_INT >= 23 && !Settings.System.canWrite(activity)) {
                activity.showWriteSettingsDialog();
                return;
            }
            TorchActivity.normalMode = false;
            TorchActivity.blinkMode = true;
            activity.modeIcon.setImageResource(R.drawable.sidebar_torch_mode_screen);
            // The snapshot is taken before setScreenBrightness(false, 90) below, so the values
            // kept are the user's own.
            activity.loadBrightnessSettings();
            // Cancels any LED blink run so it cannot toggle the LED after the switch.
            TorchActivity.handler.removeCallbacks(TorchActivity.blinkRunnable);
            if (TorchActivity.flashlightOn) {
                TorchActivity.blinking = true;
                TorchActivity.blinkPhaseOn = true;
                TorchActivity.flashlightOn = false;
                activity.onIcon.setImageResource(R.drawable.sidebar_torch_on_screen);
                activity.bodyView.setBackgroundResource(R.drawable.ab);
                TorchActivity.screenView.setBackgroundResource(R.drawable.sidebar_torch_screen_lit);
                activity.modeIcon.setImageResource(R.drawable.sidebar_torch_mode_screen_on);
                activity.scrollContainer.setVisibility(View.INVISIBLE);
                activity.frequencyText.setVisibility(View.INVISIBLE);
                // The on state moves from flashlightOn to blinking, and the LED is switched off.
                TorchActivity.flashController.turnOff();
                activity.setScreenBrightness(false, 90);
                if (TorchActivity.blinkFrequency > 0) {
                    // Screen blinking uses OFF_INTERVALS, for example 1100 ms per phase at
                    // frequency 3.
                    TorchActivity.handler.postDelayed(TorchActivity.blinkRunnable, TorchActivity.OFF_INTERVALS[TorchActivity.blinkFrequency]);
                }
            }

        } else {
            // Switch from the screen light back to the flashlight
            TorchActivity.normalMode = true;
            TorchActivity.blinkMode = false;
            activity.modeIcon.setImageResource(R.drawable.Z);
            // blinking true means the screen light was on, so the light stays on across the
            // switch. Otherwise only the mode flags and icon change.
            if (TorchActivity.blinking) {
                activity.setScreenBrightness(activity.autoBrightness, activity.savedBrightness);
                TorchActivity.blinking = false;
                TorchActivity.blinkPhaseOn = false;
                TorchActivity.flashlightOn = true;
                activity.onIcon.setImageResource(R.drawable.Y);
                activity.bodyView.setBackgroundResource(R.drawable.aa);
                TorchActivity.screenView.setBackgroundResource(R.drawable.X);
                activity.scrollContainer.setVisibility(View.VISIBLE);
                activity.frequencyText.setVisibility(View.VISIBLE);
                // Frequency 0 turns the LED on only if it is not already on. A positive frequency
                // lets TorchBlinkTask switch it on after ON_INTERVALS[frequency] ms.
                if (TorchActivity.blinkFrequency == 0) {
                    if (!TorchActivity.flashController.isOn())
                        TorchActivity.flashController.turnOn();
                } else if (TorchActivity.blinkFrequency > 0) {
                    TorchActivity.handler.postDelayed(TorchActivity.blinkRunnable, TorchActivity.ON_INTERVALS[TorchActivity.blinkFrequency]);
                }
            }
        }
    }

    final TorchActivity activity;
}
