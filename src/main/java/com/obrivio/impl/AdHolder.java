package com.obrivio.impl;

import com.obrivio.Ad;

/**
 * Mutable box so a view's bound ad can be swapped in place.
 */
final class AdHolder {
    public Ad ad;

    public AdHolder(Ad ad) {
        this.ad = ad;
    }
}
