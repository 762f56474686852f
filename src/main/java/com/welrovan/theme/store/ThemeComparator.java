/*
 * Orders ThemeInfo objects by lastModified, oldest first. For example, 100 against 200 gives -1.
 * The raw Comparator casts both arguments, so any other type throws ClassCastException.
 */
package com.welrovan.theme.store;

import com.welrovan.theme.store.item.ThemeInfo;

import java.util.Comparator;

final class ThemeComparator implements Comparator {
    final MineThemeView owner;

    ThemeComparator(MineThemeView mineThemeView) {
        this.owner = mineThemeView;
    }

    @Override
    public final int compare(Object lhs, Object rhs) {
        ThemeInfo themeInfo = (ThemeInfo) lhs;
        ThemeInfo themeInfo2 = (ThemeInfo) rhs;
        return themeInfo.lastModified > themeInfo2.lastModified ? 1 : themeInfo.lastModified == themeInfo2.lastModified ? 0 : -1;
    }
}
