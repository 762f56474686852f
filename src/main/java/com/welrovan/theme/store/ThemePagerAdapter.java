/*
 * Serves a fixed list of views as ViewPager pages. Each page view is also its own key, and no
 * state is saved or restored.
 */
package com.welrovan.theme.store;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public final class ThemePagerAdapter extends PagerAdapter {
    List<View> pages = new ArrayList();

    /**
     * The given list replaces the default empty one, and page order follows it.
     */
    public ThemePagerAdapter(ArrayList<View> arrayList) {
        this.pages = arrayList;
    }

    @Override
    public final void destroyItem(ViewGroup viewGroup, int i, Object obj) {
        ((ViewPager) viewGroup).removeView(this.pages.get(i));
    }

    @Override
    public final int getCount() {
        return this.pages.size();
    }

    @Override
    public final Object instantiateItem(View view, int i) {
        ((ViewPager) view).addView(this.pages.get(i));
        return this.pages.get(i);
    }

    @Override
    public final boolean isViewFromObject(View view, Object obj) {
        return view == obj;
    }

    @Override
    public final void restoreState(Parcelable parcelable, ClassLoader classLoader) {
    }

    @Override
    public final Parcelable saveState() {
        return null;
    }

    @Override
    public final void startUpdate(View view) {
    }
}
