/*
 * Static helpers that report two fixed flags, both false and never changed in this class. They
 * also convert a lock pattern to and from a string that holds one byte per cell, with each byte
 * set to row*3+column on a three-column grid.
 */
package com.p.launcher.locker;

import java.util.ArrayList;
import java.util.List;

public final class LockPatternUtils {
    private static boolean mTactileFeedback = false;
    public static boolean isTactileFeedbackEnabled() {
        return mTactileFeedback;
    }

    private static boolean mInStealthMode = false;
    public static boolean isInStealthMode() {
        return mInStealthMode;
    }

    public static String patternToString(List<LockPatternView.Cell> pattern) {
        if (pattern == null) {
            // A null pattern gives the empty string rather than an exception.
            return "";
        }
        final int patternSize = pattern.size();

        byte[] res = new byte[patternSize];
        for (int i = 0; i < patternSize; i++) {
            LockPatternView.Cell cell = pattern.get(i);
            // For example, row 1, column 2 gives byte 5.
            res[i] = (byte) (cell.row * 3 + cell.column);
        }
        return new String(res);
    }

    public static List<LockPatternView.Cell> stringToPattern(String string) {
        List<LockPatternView.Cell> result = new ArrayList<>();

        final byte[] bytes = string.getBytes();
        for (byte b1 : bytes) {
            // This reverses the encoding: byte 5 gives row 5/3=1 and column 5%3=2.
            result.add(LockPatternView.Cell.of(b1 / 3, b1 % 3));
        }
        return result;
    }
}
