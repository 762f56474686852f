/*
 * Text overlay for a countdown. The q listener, subscribed to the player's j() bus in a_, passes a
 * millisecond value to the static a and writes the result into the TextView b. The constructor
 * string c is a template, and when it is empty the bare time is shown.
 */
package com.facebook.ads.internal.view.d.b;

import android.content.Context;
import android.widget.TextView;

import java.util.concurrent.TimeUnit;

public final class p
  extends n
{
  private final com.facebook.ads.internal.g.w<com.facebook.ads.internal.view.d.a.n> d = new q(this);
  final TextView b;
  final String c;
  
  public p(Context paramContext, String paramString)
  {
    super(paramContext);
    this.b = new TextView(paramContext);
    this.c = paramString;
    addView(this.b);
  }
  
  // Formats the remaining time as mm:ss, inserted into the template when one is set.
  static String a(p view, long remaining)
  {
    String s;
    // A time of zero or below gives 00:00, and the template is skipped.
    if (remaining <= 0L) {
      s = "00:00";
    } else {
      long minutes = TimeUnit.MILLISECONDS.toMinutes(remaining);
      // The modulo strips whole minutes first: 125000 ms gives 2 minutes and 5 seconds, shown as
      // 02:05. A time of 100 minutes or more prints three minute digits.
      long seconds = TimeUnit.MILLISECONDS.toSeconds(remaining % 60000L);
      s = view.c.isEmpty() ? String.format("%02d:%02d", Long.valueOf(minutes), Long.valueOf(seconds))
          : view.c.replace("{{REMAINING_TIME}}",
          String.format("%02d:%02d", Long.valueOf(minutes), Long.valueOf(seconds)));
    }
    return s;
  }
  
  public final void a()
  {
    this.b.setTextColor(-1);
  }
  
  @Override
  protected final void a_(com.facebook.ads.internal.view.n player)
  {
    player.j().a(this.d);
    super.a_(player);
  }
}
