/*
 * Stand-in for the Bat ad SDK's ad types.
 */
package com.obrivio.impl.type;

public enum AdType {
    NATIVEAD(1);

    public final int value;

    AdType(int value) {
        this.value = value;
    }
}
