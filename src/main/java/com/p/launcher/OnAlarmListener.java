package com.p.launcher;

/**
 * Told when an Alarm goes off.
 */
public interface OnAlarmListener {

    /**
     * Receives the alarm that went off, so one listener can serve several.
     */
    void onAlarm(Alarm alarm);
}
