/*
 * If r.c equals aa.c, resets c to 0 and fades b out over 2000 ms; otherwise drops pending handler
 * work and sets b to alpha 0 and visibility 8 at once.
 */
package com.facebook.ads.internal.view.d.b;

final class t extends com.facebook.ads.internal.view.d.a.k {
	final r a;

	t(r controller) {
		super();
		a = controller;
	}

	@Override
	public final void a(com.facebook.ads.internal.g.u event) {
		if (a.c == aa.c) {
			a.c = 0;
			a.b.animate().alpha(0.0F).setDuration(2000L).setListener(new u(this));
		} else {
			a.a.removeCallbacksAndMessages(null);
			a.b.clearAnimation();
			a.b.setAlpha(0.0F);
			a.b.setVisibility(8);
		}
	}
}
