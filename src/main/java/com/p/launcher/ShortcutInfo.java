package com.p.launcher;

/**
 * A shortcut on the desktop or in the dock.
 */
public class ShortcutInfo extends ItemInfoWithIcon {
    /**
     * New shortcuts start on the desktop; set container to CONTAINER_HOTSEAT for the dock.
     */
    public static final long CONTAINER_DESKTOP = -100;
    public static final long CONTAINER_HOTSEAT = -101;

    /**
     * The desktop (-100) or the dock (-101).
     */
    public long container = CONTAINER_DESKTOP;
}
