package com.p.launcher;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Process;
import android.os.UserHandle;

/**
 * An item the launcher shows: its type, title, launch intent, user and place in a grid.
 */
public class ItemInfo {
    /**
     * id and cells are -1 until set.
     */
    public long id = -1;
    public int itemType;
    public int cellX = -1;
    public int cellY = -1;
    /**
     * The page of the grid that holds the item.
     */
    public int cellLayoutIndex;
    public CharSequence title;
    public Intent intent;
    /**
     * The current user's profile by default.
     */
    public UserHandle user = Process.myUserHandle();

    public Intent getIntent() {
        return intent;
    }

    public ComponentName getTargetComponent() {
        // Null when there is no intent, or when the intent names no component (for example, one
        // given by action only).
        return intent == null ? null : intent.getComponent();
    }
}
