package com.p.launcher.folder;

import android.content.Context;
import android.widget.LinearLayout;

/**
 * An open folder of desktop icons.
 */
public class Folder extends LinearLayout {

    /**
     * This is the only constructor and it takes no attributes, so a Folder can be built in code
     * only, not inflated.
     */
    public Folder(Context context) {
        super(context);
    }
}
