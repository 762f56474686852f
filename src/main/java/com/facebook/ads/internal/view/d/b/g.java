/*
 * View that owns a 25 dp square ax child and starts with visibility 8. Once a_ receives a player,
 * touches on this view and on the child both go to onTouch, and four listeners are subscribed to
 * the player's j() bus. onTouch acts only on action 1. It branches on the player's n() state, and
 * either calls g() and consumes the event or calls k().
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

public class g
  extends n
  implements View.OnTouchListener
{
  private final com.facebook.ads.internal.view.d.a.m b = new ag(this);
  private final com.facebook.ads.internal.view.d.a.i c = new ah(this);
  private final com.facebook.ads.internal.view.d.a.k d = new ai(this);
  private final com.facebook.ads.internal.view.d.a.c e = new aj(this);
  final ax f;
  
  public g(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public g(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public g(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    DisplayMetrics localDisplayMetrics = getResources().getDisplayMetrics();
    this.f = new ax(paramContext);
    this.f.a(true);
    // Scales by density and then casts to int, which truncates: at density 1.5, 25 dp gives 37.5,
    // so the child is 37 px square.
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams((int)(25.0F * localDisplayMetrics.density), (int)(25.0F * localDisplayMetrics.density));
    setVisibility(8);
    addView(this.f, localLayoutParams);
    setClickable(true);
    setFocusable(true);
    setFocusableInTouchMode(true);
  }
  
  @Override
  protected final void a_(com.facebook.ads.internal.view.n player)
  {
    // The child and this view share one handler, so a tap on either runs the same state check.
    this.f.setOnTouchListener(this);
    setOnTouchListener(this);
    com.facebook.ads.internal.g.v<com.facebook.ads.internal.g.w, com.facebook.ads.internal.g.u> eventBus = player.j();
    eventBus.a(this.b);
    eventBus.a(this.e);
    eventBus.a(this.c);
    eventBus.a(this.d);
  }
  
  @Override
  public boolean onTouch(View paramView, MotionEvent paramMotionEvent)
  {
    boolean bool = false;
    if (paramMotionEvent.getAction() == 1)
    {
      com.facebook.ads.internal.view.n player = b();
      if (player != null)
      {
        // States c, e and g call g() and return true. State d calls k() but still returns false.
        // Any other state, or no player from b(), returns false.
        if ((player.n() != com.facebook.ads.internal.view.d.c.i.c) && (player.n() != com.facebook.ads.internal.view.d.c.i.e)
            && (player.n() != com.facebook.ads.internal.view.d.c.i.g))
        {
          if (player.n() == com.facebook.ads.internal.view.d.c.i.d) {
            player.k();
          }
        }
        else
        {
          player.g();
          bool = true;
        }
      }
    }
    return bool;
  }
}
