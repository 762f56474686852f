/*
 * Handles a change of the blink ruler. It stores the new page in TorchActivity's static state,
 * shows the page, and cancels the pending blink runnable. A positive page with the light on or
 * blinking posts the runnable again, after that page's entry in the on or off interval table. Page
 * 0 leaves blinking stopped and, in normal mode with the light on, turns the flash on steadily.
 */
package com.welrovan.sidebar.torch;

/**
 * The ruler sets how fast the light blinks: 0 is a steady light, 1 to 9 blink faster and faster.
 */
final class BlinkFrequencyListener implements PageListener {
    final TorchActivity activity;

    BlinkFrequencyListener(TorchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageChanged(int page) {
        // Does nothing when the page has not changed or before the handler exists.
        if (page == TorchActivity.blinkFrequency || TorchActivity.handler == null) {
            return;
        }
        TorchActivity.blinkFrequency = page;
        activity.frequencyText.setText(String.valueOf(page));
        TorchActivity.handler.removeCallbacks(TorchActivity.blinkRunnable);
        if (page > 0 && (TorchActivity.flashlightOn || TorchActivity.blinking)) {
            int[] intervals = TorchActivity.normalMode ? TorchActivity.ON_INTERVALS : TorchActivity.OFF_INTERVALS;
            TorchActivity.handler.postDelayed(TorchActivity.blinkRunnable, intervals[page]);
        } else if (page == 0 && TorchActivity.normalMode && TorchActivity.flashlightOn) {
            TorchActivity.flashController.turnOn();
        }
    }
}
