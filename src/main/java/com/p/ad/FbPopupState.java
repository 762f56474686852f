package com.p.ad;

/**
 * States of FbPopupAdManager's ad request.
 */
class FbPopupState {
    /**
     * FbRecentState extends this class to share these four values.
     */
    static final int IDLE = 0;
    static final int LOADING = 1;
    static final int LOADED = 2;
    static final int ERROR = 3;
}
