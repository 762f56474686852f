/*
 * Builds the store's three tabs after a background step that does nothing, so all setup runs in
 * onPostExecute on the main thread. It looks up the toolbar and the radio group and adds the
 * THEME, WALLPAPER and MINE tabs under the tags that TabCheckedChangeListener switches on. It then
 * picks the starting tab from the intent's EXTRA_TAB_STRING.
 */
package com.welrovan.theme.store;

import android.content.Intent;
import android.os.AsyncTask;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.widget.RadioGroup;

import com.welrovan.theme.R;

final class TabHostSetupTask extends AsyncTask {

    final KKStoreTabHostActivity activity;

    TabHostSetupTask(KKStoreTabHostActivity ac) {
        activity = ac;
    }

    /**
     * Returns false, and onPostExecute does not check this result.
     */
    protected final Object doInBackground(Object[] objArr) {
        return false;
    }

    protected final void onPostExecute(Object obj) {
        Boolean bool = (Boolean)obj;
        super.onPostExecute(bool);
        this.activity.toolbar = this.activity.findViewById(R.id.T);
        this.activity.tabHost = this.activity.getTabHost();
        this.activity.tabHost.getTabWidget().setStripEnabled(false);
        this.activity.tabHost.addTab(this.activity.tabHost.newTabSpec("THEME").setIndicator("THEME").setContent(new Intent(this.activity, ThemeTabActivity.class)));
        this.activity.tabHost.addTab(this.activity.tabHost.newTabSpec("WALLPAPER").setIndicator("WALLPAPER").setContent(new Intent(this.activity, WallpaperTabActivity.class)));
        this.activity.tabHost.addTab(this.activity.tabHost.newTabSpec("MINE").setIndicator("MINE").setContent(new Intent(this.activity, MineTabActivity.class)));
        this.activity.radioGroup = this.activity.findViewById(R.id.A);
        // The listener is set before the check calls below, so checking a button also switches the
        // tab through it.
        this.activity.radioGroup.setOnCheckedChangeListener(new TabCheckedChangeListener(this));
        KKStoreTabHostActivity.scaleTabIcons(this.activity);
        // A missing extra or THEME opens THEME, and WALLPAPER opens WALLPAPER; any other string,
        // such as MINE, opens MINE without setting a title.
        this.activity.title = this.activity.getIntent() == null ? null : this.activity.getIntent().getStringExtra("EXTRA_TAB_STRING");
        if (this.activity.title == null) {
            this.activity.radioGroup.check(R.id.S);
            this.activity.toolbar.setTitle(R.string.o);
        } else if (TextUtils.equals(this.activity.title, "WALLPAPER")) {
            this.activity.radioGroup.check(R.id.ad);
            this.activity.toolbar.setTitle(R.string.s);
        } else if (TextUtils.equals(this.activity.title, "THEME")) {
            this.activity.radioGroup.check(R.id.S);
            this.activity.toolbar.setTitle(R.string.o);
        } else {
            this.activity.radioGroup.check(R.id.u);
        }
    }
}
