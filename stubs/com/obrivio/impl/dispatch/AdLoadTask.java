/*
 * Stand-in for the Bat ad SDK's handling of a response: it is kept as the cached response.
 */
package com.obrivio.impl.dispatch;

import android.content.Context;

import com.obrivio.impl.model.AdConfig;

public final class AdLoadTask {
    public static AdConfig saved;

    public static void process(Context context, AdConfig response, boolean notify, Object listener) {
        saveResponse(context, response);
    }

    public static void saveResponse(Context context, AdConfig response) {
        saved = response;
    }
}
