package com.p.launcher.switchwidget;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * A quick-setting switch of the desktop's switch panel: it shows its state on the panel's
 * ImageView and changes the setting on a tap. The base keeps the last state set, for switches that
 * read no setting of their own.
 */
public abstract class SwitchTemplate {
    /**
     * It is kept as an Activity but handed out only as a Context.
     */
    private final Activity mActivity;
    private int mStat;
    protected String name;

    public SwitchTemplate(Activity activity) {
        mActivity = activity;
    }

    public Context getContext() {
        return mActivity;
    }

    public abstract String getName();

    public abstract void onCreate(ImageView img);

    public abstract void onDestroy();

    public abstract void onTap();

    public int getStat() {
        return mStat;
    }

    /**
     * This only stores the value; it does not call onStatChange or change the icon.
     */
    public void setStat(int stat) {
        mStat = stat;
    }

    /**
     * The switch has shown its new state.
     */
    public void onStatChange(int oldStat, int newStat) {
    }
}
