/*
 * Bitmap load callback for a suggested-app icon. When the image arrives, it is stored on the
 * captured AppInfo, and then the captured BubbleTextView is rebound from the captured
 * SuggestAppInfo so the icon refreshes.
 */
package com.p.launcher.allapps.horizontal;

import android.graphics.Bitmap;

import com.image.loader.BitmapLoadCallback;
import com.p.launcher.AppInfo;
import com.p.launcher.BubbleTextView;
import com.p.launcher.SuggestAppInfo;

final class AppsCustomizePagedView$10 implements BitmapLoadCallback {
    final AppsCustomizePagedView this$0;
    final BubbleTextView val$icon;
    final AppInfo val$info;
    final SuggestAppInfo val$suggestAppInfo;

    AppsCustomizePagedView$10(AppsCustomizePagedView appsCustomizePagedView, AppInfo appInfo, BubbleTextView bubbleTextView, SuggestAppInfo suggestAppInfo) {
        this.this$0 = appsCustomizePagedView;
        this.val$info = appInfo;
        this.val$icon = bubbleTextView;
        this.val$suggestAppInfo = suggestAppInfo;
    }

    @Override
    public final void onBitmapLoaded(Bitmap bitmap) {
        // The bitmap goes onto val$info while the rebind reads val$suggestAppInfo, and the two are
        // held as separate references.
        this.val$info.iconBitmap = bitmap;
        this.val$icon.applyFromApplicationInfo(this.val$suggestAppInfo);
    }
}
