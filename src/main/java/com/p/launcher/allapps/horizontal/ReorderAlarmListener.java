package com.p.launcher.allapps.horizontal;

import com.p.launcher.Alarm;
import com.p.launcher.OnAlarmListener;

/**
 * Alarm callback that moves the empty cell toward the target cell during a reorder.
 */
final class ReorderAlarmListener implements OnAlarmListener {
    final AppsCustomizePagedView this$0;

    ReorderAlarmListener(AppsCustomizePagedView appsCustomizePagedView) {
        this.this$0 = appsCustomizePagedView;
    }

    @Override
    public final void onAlarm(Alarm alarm) {
        // Debug messages for the empty cell before and after the reorder; never logged
        new StringBuilder("前空位置:").append(this.this$0.mEmptyCell[0]).append(", ").append(this.this$0.mEmptyCell[1]);
        // Both cell arrays are passed to the outer view's reorder helper.
        this.this$0.realTimeReorder(this.this$0.mEmptyCell, this.this$0.mTargetCell);
        new StringBuilder("后空位置:").append(this.this$0.mEmptyCell[0]).append(", ").append(this.this$0.mEmptyCell[1]);
    }
}
