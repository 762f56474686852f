/*
 * Stand-in for the Bat ad SDK's start of its activity for a clicked ad.
 */
package com.obrivio.impl.activity;

import android.content.Context;
import android.content.Intent;

import com.obrivio.ObriVioActivity;
import com.obrivio.impl.model.Campaign2;

public final class AdActivityLauncher {

    public static void launch(Context context, Campaign2 campaign) {
        context.startActivity(new Intent(context, ObriVioActivity.class).putExtra("url", campaign.clickUrl)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
