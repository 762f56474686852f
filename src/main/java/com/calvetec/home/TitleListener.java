package com.calvetec.home;

/**
 * Implemented by the host activity, which shows the title of the screen in front.
 */
public interface TitleListener {
    /**
     * Called with the title of the screen just shown.
     */
    void setTitle(String title);
}
