/*
 * Stand-in for the Facebook Audience Network's video control view (obfuscated b): g says a hide
 * or show step is pending, a() takes it.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.view.View;

class b extends View {
    boolean g;

    b(Context context) {
        super(context);
    }

    void a() {
        g = false;
    }
}
