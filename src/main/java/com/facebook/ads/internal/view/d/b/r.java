package com.facebook.ads.internal.view.d.b;

import android.annotation.TargetApi;
import android.os.Handler;
import android.view.View;

@TargetApi(value=12)
public final class r
  implements az
{
  com.facebook.ads.internal.view.n d;
  private final com.facebook.ads.internal.view.d.a.i e = new s(this);
  private final com.facebook.ads.internal.view.d.a.k f = new t(this);
  private final com.facebook.ads.internal.view.d.a.c g = new v(this);
  private final com.facebook.ads.internal.g.w<com.facebook.ads.internal.view.d.a.s> h = new w(this);
  View b;
  int c;
  final Handler a;
  
  public r(View paramView, int paramInt)
  {
    this.b = paramView;
    this.c = paramInt;
    this.a = new Handler();
    this.b.clearAnimation();
    if (paramInt == aa.b)
    {
      this.b.setAlpha(0.0F);
      this.b.setVisibility(8);
    }
    else
    {
      this.b.setAlpha(1.0F);
      this.b.setVisibility(0);
    }
  }
  
  public final void a(View paramView, int paramInt)
  {
    this.b = paramView;
    this.c = paramInt;
    this.b.clearAnimation();
    if (paramInt == aa.b)
    {
      this.b.setAlpha(0.0F);
      this.b.setVisibility(8);
    }
    else
    {
      this.b.setAlpha(1.0F);
      this.b.setVisibility(0);
    }
  }
  
  @Override
  public final void a(com.facebook.ads.internal.view.n player)
  {
    player.j().a(this.e);
    player.j().a(this.f);
    player.j().a(this.h);
    player.j().a(this.g);
    this.d = player;
  }
}
