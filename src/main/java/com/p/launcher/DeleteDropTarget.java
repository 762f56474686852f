package com.p.launcher;

import android.content.Context;
import android.widget.TextView;

/**
 * The drop target that removes a dragged item.
 */
public class DeleteDropTarget extends TextView {

    public DeleteDropTarget(Context context) {
        // Only the context constructor exists, so it is built in code; inflating from XML needs
        // one with an AttributeSet.
        super(context);
    }
}
