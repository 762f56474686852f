/*
 * Runnable that, if a.c.g is set, calls a.c.a() and then starts on a.c a 300 ms h animation that
 * keeps its end state.
 */
package com.facebook.ads.internal.view.d.b;

import android.view.animation.Animation;

final class f
  implements Runnable
{
  final e a;
  
  f(e owner)
  {
    this.a = owner;
  }
  
  @Override
  public final void run()
  {
    if (this.a.c.g)
    {
      this.a.c.a();
      Animation animation = new h(this);
      animation.setDuration(300L);
      animation.setFillAfter(true);
      this.a.c.startAnimation(animation);
    }
  }
}
