/*
 * Listener for view.d.a.s events. Once r holds a player in d, an action 0 from the event's b()
 * fades r.b in to alpha 1 over 500 ms.
 */
package com.facebook.ads.internal.view.d.b;

final class w extends com.facebook.ads.internal.g.w {
    final r a;

    w(r controller) {
        super();
        this.a = controller;
    }

    @Override
    public final Class<com.facebook.ads.internal.view.d.a.s> a() {
        return com.facebook.ads.internal.view.d.a.s.class;
    }

    @Override
    public final void a(com.facebook.ads.internal.g.u event) {
        com.facebook.ads.internal.view.d.a.s touchEvent = (com.facebook.ads.internal.view.d.a.s) event;
        if (this.a.d != null && touchEvent.b().getAction() == 0) {
            // Removing every pending handler callback first means nothing posted earlier runs
            // after this point.
            this.a.a.removeCallbacksAndMessages(null);
            this.a.b.setVisibility(0);
            this.a.b.animate().alpha(1.0F).setDuration(500L).setListener(new x(this));
        }
    }
}
