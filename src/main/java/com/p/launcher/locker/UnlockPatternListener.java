/*
 * Receives events from the unlock screen's lock view and decides the outcome of each completed
 * pattern. The drawn cells are turned into a string with ChooseLockPattern.getNumericPwd and
 * compared with the activity's patternBase. On a match, the view is reset and switchTag chooses
 * between setting RESULT_OK and opening the stored app. On a mismatch, the view shows the wrong
 * state and a toast appears. Either way the activity finishes, so each launch allows one attempt.
 */
package com.p.launcher.locker;

import android.app.Activity;
import android.widget.Toast;

import com.welrovan.plauncher.R;
import com.welrovan.theme.store.store.ErrorLogger;

import java.util.List;

final class UnlockPatternListener implements LockPatternView.OnPatternListener {
    final UnlockPatternActivity activity;

    UnlockPatternListener(UnlockPatternActivity unlockpatternactivity) {
        super();
        activity = unlockpatternactivity;
    }

    public final void onPatternCleared() {
    }

    public final void onPatternDetected(List<LockPatternView.Cell> list) {
        if (ChooseLockPattern.getNumericPwd(list).equals(activity.patternBase)) {
            activity.reset();
            ErrorLogger.logCode(activity.switchTag);
            switch (activity.switchTag) {
                case 1101:
                    activity.setResult(Activity.RESULT_OK);
                    break;
                case 1102:
                    ErrorLogger.log("setresult");
                    activity.setResult(Activity.RESULT_OK);
                    break;
                case 1103:
                    // No result is set for tag 1103, so a caller waiting for a result would get
                    // the default result code.
                    activity.startAppIntent();
                    break;
                case 1104:
                    activity.setResult(Activity.RESULT_OK);
                    break;
                case 1105:
                // Tags 1105 and 1106 fall through into default, which only breaks, so both end
                // with RESULT_OK.
                case 1106:
                    activity.setResult(Activity.RESULT_OK);
                // Any unlisted tag, such as the 1100 fallback, finishes without setting a result.
                default:
                    break;
            }
            activity.finish();
        } else {
            activity.mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
            Toast.makeText(activity, activity.getString(R.string.unlock_false_toast), Toast.LENGTH_LONG).show();
            activity.finish();
        }
    }

    public final void onPatternStart() {
        // Cancels any pending clear, so a new drawing isn't wiped while the user is still drawing.
        activity.mLockPatternView.removeCallbacks(activity.mCancelPatternRunnable);
    }
}
