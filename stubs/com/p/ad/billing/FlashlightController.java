/*
 * Stand-in for the app's billing manager, which the settings hand to the prime dialog: the billing
 * service is not served, so it buys nothing.
 */
package com.p.ad.billing;

public class FlashlightController {
}
