/*
 * Stand-in for the Facebook Audience Network's internal event bus (obfuscated v): it keeps the
 * subscribers registered with a(subscriber).
 */
package com.facebook.ads.internal.g;

import java.util.ArrayList;
import java.util.List;

public class v<S extends w, E extends u> {
    final List<S> subscribers = new ArrayList<>();

    public void a(S subscriber) {
        subscribers.add(subscriber);
    }
}
