/*
 * Alarm callback that, when the alarm fires, finishes a drag exit by calling completeDragExit on
 * the owning paged view.
 */
package com.p.launcher.allapps.horizontal;

import com.p.launcher.Alarm;
import com.p.launcher.OnAlarmListener;

final class DragExitAlarmListener implements OnAlarmListener {
    final AppsCustomizePagedView owner;

    DragExitAlarmListener(AppsCustomizePagedView appsCustomizePagedView) {
        this.owner = appsCustomizePagedView;
    }

    @Override
    public final void onAlarm(Alarm alarm) {
        this.owner.completeDragExit();
    }
}
