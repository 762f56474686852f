/*
 * Overlay holding an indeterminate ProgressBar, sized with applyDimension and recolored through a
 * color filter. a_ sets the view's visibility to 0 and subscribes the ar listener to the player's
 * j() bus.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

public class j
  extends n
{
  private final com.facebook.ads.internal.g.w<com.facebook.ads.internal.view.d.a.l> c = new ar(this);
  private final ProgressBar b;
  
  public j(Context paramContext)
  {
    this(paramContext, null);
  }
  
  public j(Context paramContext, AttributeSet paramAttributeSet)
  {
    this(paramContext, paramAttributeSet, 0);
  }
  
  public j(Context paramContext, AttributeSet paramAttributeSet, int paramInt)
  {
    super(paramContext, paramAttributeSet, paramInt);
    // applyDimension with unit 1 scales 40 by the display metrics and the cast truncates; one
    // value serves as both width and height, so the spinner is square.
    int size = (int)TypedValue.applyDimension(1, 40.0F, getResources().getDisplayMetrics());
    this.b = new ProgressBar(getContext());
    this.b.setIndeterminate(true);
    // SRC_IN keeps the drawable's shape and replaces its colors with color -1.
    this.b.getIndeterminateDrawable().setColorFilter(-1, PorterDuff.Mode.SRC_IN);
    RelativeLayout.LayoutParams localLayoutParams = new RelativeLayout.LayoutParams(size, size);
    localLayoutParams.addRule(13);
    addView(this.b, localLayoutParams);
  }
  
  @Override
  protected final void a_(com.facebook.ads.internal.view.n player)
  {
    setVisibility(0);
    player.j().a(this.c);
  }
}
