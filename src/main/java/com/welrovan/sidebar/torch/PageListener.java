package com.welrovan.sidebar.torch;

/**
 * Told the page that the ruler shows.
 */
public interface PageListener {
    /**
     * TorchActivity treats page 0 as a steady light and 1 to 9 as blink speeds.
     */
    void onPageChanged(int page);
}
