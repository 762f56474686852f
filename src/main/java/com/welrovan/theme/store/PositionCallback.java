package com.welrovan.theme.store;

/**
 * Single-method callback that reports a chosen position to its implementer.
 */
public interface PositionCallback {
    void onSelected(int position);
}
