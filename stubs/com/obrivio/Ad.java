/*
 * Stand-in for the Bat ad SDK's ad (com.obrivio.Ad): what a native ad of the SDK is.
 */
package com.obrivio;

public interface Ad {
}
