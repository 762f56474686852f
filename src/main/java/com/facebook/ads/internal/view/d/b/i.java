/*
 * View that listens for audio focus changes. When a_ receives a player, it subscribes three
 * listeners to the player's j() bus before running the superclass hook. A focus change of zero or
 * below calls k() on the object from b(), if there is one.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.media.AudioManager;

import java.lang.ref.WeakReference;

public final class i
  extends n
  implements AudioManager.OnAudioFocusChangeListener
{
  /**
   * Listener handed to abandonAudioFocus on detach; while this is null, or its referent has been
   * cleared, null is passed instead.
   */
  WeakReference<AudioManager.OnAudioFocusChangeListener> b = null;
  private final com.facebook.ads.internal.view.d.a.c c = new k(this);
  private final com.facebook.ads.internal.view.d.a.i d = new l(this);
  private final com.facebook.ads.internal.view.d.a.k e = new m(this);
  
  public i(Context paramContext)
  {
    super(paramContext);
  }
  
  @Override
  protected final void a_(com.facebook.ads.internal.view.n player)
  {
    player.j().a(this.e);
    player.j().a(this.c);
    player.j().a(this.d);
    super.a_(player);
  }
  
  @Override
  public final void onAudioFocusChange(int focusChange)
  {
    if ((b() != null) && (focusChange <= 0)) {
      b().k();
    }
  }
  
  @Override
  protected final void onDetachedFromWindow()
  {
    AudioManager localAudioManager = (AudioManager)getContext().getApplicationContext().getSystemService("audio");
    localAudioManager.abandonAudioFocus(this.b == null ? null : this.b.get());
    super.onDetachedFromWindow();
  }
}
