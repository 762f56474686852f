package com.p.launcher;

/**
 * A widget built into the launcher: the desktop places its layout instead of hosting an app
 * widget.
 */
public interface CustomAppWidget {
    /**
     * The layout the desktop places; no app widget host is involved.
     */
    int getWidgetLayout();

    int getPreviewImage();

    String getLabel();
}
