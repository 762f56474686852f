package com.p.launcher.util;

import android.content.Context;

import com.analytics.agent.AnalyticsAgent;

/**
 * Reports a launcher event with its label to the analytics agent.
 */
public final class MobclickAgentEvent {

    public static void onEvent(Context context, String event, String label) {
        // Event "a" with label "b" is sent as the one name "a b".
        AnalyticsAgent.onEvent(context, event + " " + label);
    }
}
