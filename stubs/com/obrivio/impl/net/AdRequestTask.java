/*
 * Stand-in for the Bat ad SDK's ad request: the ad server is not served, so a request is answered
 * at once with a response that carries no status. The cache is the response last saved by
 * AdLoadTask.
 */
package com.obrivio.impl.net;

import android.content.Context;

import com.obrivio.impl.dispatch.AdLoadTask;
import com.obrivio.impl.model.AdConfig;

public class AdRequestTask {

    public interface AdRequestListener {
        void onAdResponse(AdConfig response, boolean success);
    }

    private final AdRequestListener listener;
    public String campId;

    public AdRequestTask(Context context, AdRequestListener listener) {
        this.listener = listener;
    }

    public void start() {
        if (listener != null) {
            listener.onAdResponse(new AdConfig(), false);
        }
    }

    public static AdConfig loadCached(Context context) {
        return AdLoadTask.saved;
    }

    public static void request(Context context, String campId, int type) {
        AdRequestTask task = new AdRequestTask(context, null);
        task.campId = campId;
        task.start();
    }
}
