package com.p.launcher.widget;

import com.p.launcher.ItemInfo;

/**
 * A widget that is being added to the desktop.
 */
public class PendingAddWidgetInfo extends ItemInfo {
}
