package com.p.launcher;

/**
 * Values of the launcher's items.
 */
public final class LauncherSettings {

    /**
     * An item's type is one of these values.
     */
    public static final class Favorites {
        public static final int ITEM_TYPE_APPLICATION = 0;
        public static final int ITEM_TYPE_SHORTCUT = 1;
    }
}
