/*
 * Records a new unlock pattern in two passes. LockPatternView reports each finished drawing to
 * onPatternDetected, which keeps the first drawing in mFirstPattern and compares the second with
 * it as digit strings from getNumericPwd. A match saves the pattern through SettingData and
 * finishes with RESULT_OK. A first drawing that is too short, or a second one that does not match,
 * shows an error, marks the drawing wrong and clears it two seconds later, unless the user starts
 * drawing again first.
 */
package com.p.launcher.locker;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.welrovan.plauncher.R;
import com.p.launcher.setting.data.SettingData;

import java.util.List;

/**
 * Asks for a new unlock pattern, drawn twice; the confirmed pattern is saved and the result is
 * RESULT_OK.
 */
public class ChooseLockPattern extends AppCompatActivity implements LockPatternView.OnPatternListener {
    private static final int MIN_PATTERN_CELLS = 4;

    private LockPatternView mLockPatternView;
    private TextView mMessageText;
    /** The first drawing of the new pattern; null until it is drawn. */
    private String mFirstPattern;
    /**
     * showWrong posts this to wipe a wrong drawing after its delay; onPatternStart removes it so a
     * new drawing is not wiped in the middle of a stroke.
     */
    private final Runnable mClearPatternRunnable = new Runnable() {
        @Override
        public void run() {
            mLockPatternView.clearPattern();
        }
    };

    /**
     * The pattern as the cells' numbers, 1 to 9 row by row: the form the pattern is saved in.
     */
    public static String getNumericPwd(List<LockPatternView.Cell> pattern) {
        StringBuilder pwd = new StringBuilder();
        for (LockPatternView.Cell cell : pattern) {
            // Cells map to 1 to 9 row by row: row 1, column 2 gives 1*3+2+1 = 6, and the top row
            // drawn left to right reads 123.
            pwd.append(cell.row * 3 + cell.column + 1);
        }
        return pwd.toString();
    }

    public static void startChooseLockActivity(Context context, int requestCode) {
        ((Activity) context).startActivityForResult(new Intent(context, ChooseLockPattern.class),
                requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.unlock_pattren_activity_layout);
        ((TextView) findViewById(R.id.titleText)).setText(R.string.pref_common_change_unlock_pattern_title);
        mMessageText = findViewById(R.id.messageText);
        mMessageText.setText(R.string.lockpattern_recording_intro);
        mLockPatternView = findViewById(R.id.unlockPattern);
        mLockPatternView.setOnPatternListener(this);
        ((LinearLayoutWithDefaultTouchRecepient) findViewById(R.id.topLayout))
                .setDefaultTouchRecepient(mLockPatternView);
    }

    @Override
    public void onPatternStart() {
        mLockPatternView.removeCallbacks(mClearPatternRunnable);
    }

    @Override
    public void onPatternCleared() {
    }

    @Override
    public void onPatternDetected(List<LockPatternView.Cell> pattern) {
        String pwd = getNumericPwd(pattern);
        // The length rule applies only to the first drawing; a short confirmation simply fails to
        // match.
        if (mFirstPattern == null && pattern.size() < MIN_PATTERN_CELLS) {
            showWrong(R.string.lockpattern_too_short);
        } else if (mFirstPattern == null) {
            mFirstPattern = pwd;
            mMessageText.setText(R.string.lockpattern_confirm);
            // Cleared at once rather than after a delay, so the confirmation starts on an empty
            // grid.
            mLockPatternView.clearPattern();
        } else if (mFirstPattern.equals(pwd)) {
            SettingData.setCommonChangeUnlockPattern(this, pwd);
            setResult(RESULT_OK);
            finish();
        } else {
            // A mismatch drops the first drawing, so the user starts over from the first pass.
            mFirstPattern = null;
            showWrong(R.string.lockpattern_no_match);
        }
    }

    private void showWrong(int message) {
        mLockPatternView.setDisplayMode(LockPatternView.DisplayMode.Wrong);
        mMessageText.setText(message);
        mLockPatternView.postDelayed(mClearPatternRunnable, 2000);
    }
}
