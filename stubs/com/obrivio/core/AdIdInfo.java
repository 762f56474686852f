/*
 * Stand-in for the Bat ad SDK's advertising id.
 */
package com.obrivio.core;

public final class AdIdInfo {
    public final String id;

    public AdIdInfo(String id) {
        this.id = id;
    }
}
