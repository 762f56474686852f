/*
 * Stand-in for the Bat ad SDK's load errors.
 */
package com.obrivio;

public enum AdError {
    NO_OFFERS, SERVER_ERROR, ALL_ADS_COMSUMED, NO_MATERIAL, NO_APPKEY, NO_NETWORK
}
