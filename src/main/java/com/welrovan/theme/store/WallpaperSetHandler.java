package com.welrovan.theme.store;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.welrovan.theme.R;

final class WallpaperSetHandler extends Handler {

    final WallpaperSetActivity activity;

    WallpaperSetHandler(WallpaperSetActivity ac) {
        activity = ac;
    }


    public final void handleMessage(Message message) {
        // Message 1001 is sent by PreviewWallpaperSetTask on unexpected failure. It hides the progress
        // view and shows an error message.
        if (message.what == 1001) {
            activity.findViewById(R.id.ag).setVisibility(View.INVISIBLE);
            Toast.makeText(activity.getApplicationContext(), R.string.i, Toast.LENGTH_SHORT).show();
        }
        int i = message.what;
        super.handleMessage(message);
    }

}
