/*
 * Stand-in for an ad SDK's campaign (one ad): the SDK is not served, so a campaign is only what a
 * run hands over.
 */
package com.mobvista.msdk.out;

public class Campaign {
}
