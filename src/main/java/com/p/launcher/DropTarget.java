package com.p.launcher;

import android.graphics.Rect;

import com.p.launcher.dragndrop.DragView;

/**
 * A view that dragged items can be dropped on.
 */
public interface DropTarget {

    /**
     * A drag in progress: where it is, what is dragged and from where.
     */
    class DragObject {
        /**
         * The touch point; xOffset and yOffset place it within the drag view.
         */
        public int x;
        public int y;
        /**
         * Where the touch is within the dragged view.
         */
        public int xOffset;
        public int yOffset;
        public boolean dragComplete;
        public DragView dragView;
        public ItemInfo dragInfo;
        public DragSource dragSource;
        /**
         * Whether the drag view stays until the drop's animation ends.
         */
        public boolean deferDragViewCleanupPostAnimation = true;
    }

    boolean isDropEnabled();

    void onDrop(DragObject dragObject);

    void onDragEnter(DragObject dragObject);

    void onDragOver(DragObject dragObject);

    void onDragExit(DragObject dragObject);

    boolean acceptDrop(DragObject dragObject);

    /**
     * Fills outRect, so the caller can reuse one Rect.
     */
    void getHitRectRelativeToDragLayer(Rect outRect);

    void prepareAccessibilityDrop();
}
