package com.p.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import java.util.List;

/**
 * Sets the unlock pattern. Only what the settings and the unlock screen call is here so far: the
 * pattern screen itself belongs to the security area.
 */
public class ChooseLockPattern extends AppCompatActivity {

    /** The context must be an activity: the result comes back to it under the request code. */
    public static void startChooseLockActivity(Context context, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, ChooseLockPattern.class), requestCode);
    }

    /** The pattern as the numbers of its cells, 1 to 9 in reading order. */
    public static String getNumericPwd(List<LockPatternView.Cell> pattern) {
        StringBuilder pwd = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            pwd.append(cell.row * 3 + cell.column + 1);
        }
        return pwd.toString();
    }
}
