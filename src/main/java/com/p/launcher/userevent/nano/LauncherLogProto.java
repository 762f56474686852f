package com.p.launcher.userevent.nano;

/**
 * The launcher's user-event log messages.
 */
public final class LauncherLogProto {

    /**
     * The part of the screen an event happened on.
     */
    public static final class Target {
    }
}
