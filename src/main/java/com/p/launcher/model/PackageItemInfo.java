package com.p.launcher.model;

import com.p.launcher.ItemInfoWithIcon;

/**
 * An item that stands for a whole package, with the package's icon and label.
 */
public class PackageItemInfo extends ItemInfoWithIcon {
    /**
     * Name of the package this item stands for.
     */
    public String packageName;
}
