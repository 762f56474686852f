/*
 * Listener for view.d.a.n events that sets p's text b to p.a applied to b().m() minus b().f().
 */
package com.facebook.ads.internal.view.d.b;

final class q extends com.facebook.ads.internal.g.w {
	final p a;

	q(p view) {
		super();
		a = view;
	}

	@Override
	public final Class<com.facebook.ads.internal.view.d.a.n> a() {
		return com.facebook.ads.internal.view.d.a.n.class;
	}

	@Override
	public final void a(com.facebook.ads.internal.g.u event) {
		a.b.setText(p.a(a, a.b().m() - a.b().f()));
	}
}
