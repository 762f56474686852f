package com.welrovan.sidebar.view;

import android.view.View;

/**
 * The clean button, or a tap on the memory bar, frees memory unless the card is still measuring
 * it.
 */
final class CleanClickListener implements View.OnClickListener {
    /**
     * The card whose isScanning flag gates the cleanup.
     */
    final CleanupToolView owner;

    CleanClickListener(CleanupToolView owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        // A tap during a scan is dropped, not queued; the user has to tap again once scanning
        // ends.
        if (!owner.isScanning) {
            owner.startCleanup();
        }
    }
}
