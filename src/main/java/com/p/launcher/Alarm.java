/*
 * Calls the listener once on the main looper after a delay; setAlarm drops any queued run before
 * posting, so only the latest delay counts, and mPending tells whether a run is still due.
 */
package com.p.launcher;

import android.os.Handler;
import android.os.Looper;

/**
 * A one-shot timer on the main thread; setting it again moves it.
 */
public class Alarm implements Runnable {
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private OnAlarmListener mListener;
    private boolean mPending;

    public void setOnAlarmListener(OnAlarmListener listener) {
        mListener = listener;
    }

    public void setAlarm(long millisecondsInFuture) {
        // Removing first keeps at most one run queued: setAlarm(500) followed by setAlarm(100)
        // fires once, 100 ms after the second call.
        mHandler.removeCallbacks(this);
        mHandler.postDelayed(this, millisecondsInFuture);
        mPending = true;
    }

    public void cancelAlarm() {
        mHandler.removeCallbacks(this);
        mPending = false;
    }

    public boolean alarmPending() {
        return mPending;
    }

    @Override
    public void run() {
        // Cleared before the listener runs, so a listener that calls setAlarm again leaves the
        // alarm pending.
        mPending = false;
        if (mListener != null) {
            mListener.onAlarm(this);
        }
    }
}
