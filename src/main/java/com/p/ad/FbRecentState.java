package com.p.ad;

/**
 * States of FbRecentAdManager's ad request: the same as the popup's.
 */
final class FbRecentState extends FbPopupState {
}
