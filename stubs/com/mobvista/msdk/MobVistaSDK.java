/*
 * Stand-in for the Mobvista SDK: the network is not served, so a preload fetches nothing.
 */
package com.mobvista.msdk;

import java.util.Map;

public class MobVistaSDK {

    public void preload(Map<String, Object> properties) {
    }
}
