package com.p.launcher.qsb;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.welrovan.plauncher.R;

/**
 * The desktop's search bar.
 */
public class QsbWidgetHostView {

    /**
     * The search bar's content: the plain bar, the date bar and the borderless bar, of which the
     * chosen style shows one.
     */
    public static View getDefaultView(ViewGroup parent) {
        // Not attached, so the caller adds the view itself; parent only supplies the layout
        // params.
        return LayoutInflater.from(parent.getContext()).inflate(R.layout.qsb_default_view, parent, false);
    }
}
