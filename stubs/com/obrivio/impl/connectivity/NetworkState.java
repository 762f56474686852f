/*
 * Stand-in for the Bat ad SDK's network state: whether a network is up and connected, and whether
 * that changed since the last look.
 */
package com.obrivio.impl.connectivity;

public final class NetworkState {
    public final boolean enabled;
    private final boolean connected;
    private final boolean changed;

    NetworkState(boolean enabled, boolean connected, boolean changed) {
        this.enabled = enabled;
        this.connected = connected;
        this.changed = changed;
    }

    public boolean isConnected() {
        return connected;
    }

    public boolean hasChanged() {
        return changed;
    }
}
