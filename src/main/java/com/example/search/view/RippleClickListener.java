package com.example.search.view;

/**
 * Told when a tapped RippleView has finished its ripple.
 */
public interface RippleClickListener {
    void onRippleClick(RippleView rippleView);
}
