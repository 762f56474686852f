package com.p.launcher;

import android.view.View;

import com.p.launcher.userevent.nano.LauncherLogProto.Target;

/**
 * A view that items can be dragged from.
 */
public interface DragSource {

    /**
     * These two say whether items dragged from here may be dropped on the app-info and delete
     * targets.
     */
    boolean supportsAppInfoDropTarget();

    boolean supportsDeleteDropTarget();

    /**
     * The size of the source's icons relative to the desktop's.
     */
    float getIntrinsicIconScaleFactor();

    void onDropCompleted(View target, DropTarget.DragObject d, boolean isFlingToDelete,
            boolean success);

    void fillInLogContainerData(View v, ItemInfo info, Target target, Target targetParent);
}
