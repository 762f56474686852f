/*
 * Single-method callback run when a native ad reports a click.
 */
package com.p.ad;

public interface AdClickCallback {
    void onAdClick();
}
