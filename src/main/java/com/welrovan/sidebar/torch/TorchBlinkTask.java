/*
 * Runs one blink step each time it is posted on TorchActivity.handler, and reposts itself while
 * the blink frequency is above zero. In flashlight mode with the light on it toggles the LED.
 * Otherwise it alternates the screen background, but only while blinkMode and blinking are both
 * set. Frequency 0 ends the chain and leaves the light on.
 */
package com.welrovan.sidebar.torch;

import com.welrovan.sidebar.R;

final class TorchBlinkTask implements Runnable {

    public final void run() {
        boolean flag = TorchActivity.normalMode;
        // The screen branch is also taken in flashlight mode with the light off. blinkMode is
        // false there, so the run returns without reposting.
        if (!flag || !TorchActivity.flashlightOn) {
            // Screen light mode: alternate the background while blinking
            if (!(TorchActivity.blinkMode & TorchActivity.blinking)) {
                return;
            } else {
                if (TorchActivity.blinkPhaseOn) {
                    TorchActivity.screenView.setBackgroundResource(R.drawable.sidebar_torch_screen_dark);
                    TorchActivity.blinkPhaseOn = false;

                } else {
                    TorchActivity.screenView.setBackgroundResource(R.drawable.sidebar_torch_screen_lit);
                    TorchActivity.blinkPhaseOn = true;
                }

                // The delay is OFF_INTERVALS[frequency]. Frequency 0 cancels pending runs and
                // leaves the background lit.
                if (TorchActivity.blinkFrequency > 0) {
                    TorchActivity.handler.postDelayed(TorchActivity.blinkRunnable, TorchActivity.OFF_INTERVALS[TorchActivity.blinkFrequency]);
                } else if (TorchActivity.blinkFrequency == 0) {
                    TorchActivity.handler.removeCallbacks(TorchActivity.blinkRunnable);
                    if (!TorchActivity.blinkPhaseOn) {
                        TorchActivity.screenView.setBackgroundResource(R.drawable.sidebar_torch_screen_lit);
                    }
                }
            }

        } else {
            // Flashlight mode: toggle the LED
            if (TorchActivity.flashController.isOn())
                TorchActivity.flashController.turnOff();
            else
                TorchActivity.flashController.turnOn();

            // Example: frequency 3 reposts every 800 ms, so the LED is on for 800 ms and off for
            // 800 ms. Frequency 0 stops the chain and turns the LED on if this run left it off.
            if (TorchActivity.blinkFrequency > 0) {
                TorchActivity.handler.removeCallbacks(TorchActivity.blinkRunnable);
                TorchActivity.handler.postDelayed(TorchActivity.blinkRunnable, TorchActivity.ON_INTERVALS[TorchActivity.blinkFrequency]);
            } else if (TorchActivity.blinkFrequency == 0) {
                TorchActivity.handler.removeCallbacks(TorchActivity.blinkRunnable);
                if (!TorchActivity.flashController.isOn())
                    TorchActivity.flashController.turnOn();
            }
        }
    }

}
