package com.p.launcher;

/**
 * Takes an item back on the main thread once its icon and title are loaded.
 */
public interface ItemInfoUpdateReceiver {

    /**
     * Called on the main thread with the same item, its icon and title now filled in.
     */
    void reapplyItemInfo(ItemInfoWithIcon info);
}
