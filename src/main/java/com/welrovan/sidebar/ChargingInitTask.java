/*
 * Runnable that passes the activity's application context, rather than the activity itself, to
 * BoostReporter.report.
 */
package com.welrovan.sidebar;

final class ChargingInitTask
    implements Runnable
{

    final CleanerActivity activity;

    ChargingInitTask(CleanerActivity cleanerActivity)
    {
        activity = cleanerActivity;
    }

    @Override
    public final void run()
    {
        com.charging.boost.BoostReporter.report(activity.getApplicationContext());
    }
}
