package com.p.launcher.dragndrop;

import com.p.launcher.DropTarget;

/**
 * Runs the drags of the launcher's items.
 */
public class DragController {

    /**
     * Told when a drag starts and ends.
     */
    public interface DragListener {

        /**
         * Gets the dragged item together with the options the drag was started with.
         */
        void onDragStart(DropTarget.DragObject dragObject, DragOptions options);

        void onDragEnd();
    }
}
