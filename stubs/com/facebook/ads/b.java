/*
 * Stand-in for the Facebook Audience Network AdChoices badge under its obfuscated name b.
 */
package com.facebook.ads;

import android.content.Context;

public class b extends AdChoicesView {

    public b(Context context, ab ad, boolean expandable) {
        super(context, ad, expandable);
    }
}
