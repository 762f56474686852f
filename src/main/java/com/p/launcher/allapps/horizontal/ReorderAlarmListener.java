/*
 * Alarm callback that performs a live reorder on the owning view, using the owner's shared
 * mEmptyCell and mTargetCell arrays.
 */
package com.p.launcher.allapps.horizontal;

import com.p.launcher.Alarm;
import com.p.launcher.OnAlarmListener;

final class ReorderAlarmListener implements OnAlarmListener {
    final AppsCustomizePagedView owner;

    ReorderAlarmListener(AppsCustomizePagedView appsCustomizePagedView) {
        this.owner = appsCustomizePagedView;
    }

    @Override
    public final void onAlarm(Alarm alarm) {
        // Debug messages for the empty cell before and after the reorder; never logged
        new StringBuilder("前空位置:").append(this.owner.mEmptyCell[0]).append(", ").append(this.owner.mEmptyCell[1]);
        // Both arrays are owner state read when the alarm fires, so they must hold the current
        // empty and target positions by then.
        this.owner.realTimeReorder(this.owner.mEmptyCell, this.owner.mTargetCell);
        new StringBuilder("后空位置:").append(this.owner.mEmptyCell[0]).append(", ").append(this.owner.mEmptyCell[1]);
    }
}
