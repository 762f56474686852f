/*
 * Tracks a finger across a 3x3 grid of dots in a square view and turns the touch points into an
 * ordered list of distinct Cells in mPattern. onTouchEvent feeds every point, including batched
 * history, to addCellAt, which hit-tests with cellAt and also adds any dot skipped on a straight
 * line between two picked dots. The listener hears onPatternStart once the first dot is hit, and
 * gets a copy of the cells in onPatternDetected when the finger lifts. The pattern stays on screen
 * until clearPattern or the next touch-down. onDraw paints the dots, the lines between picked dots
 * and, while drawing, a line from the last dot to the finger.
 */
package com.p.launcher.locker;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.HapticFeedbackConstants;
import android.view.MotionEvent;
import android.view.View;

import com.welrovan.plauncher.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A 3x3 grid of dots; the user draws a pattern by dragging through them. The listener hears when
 * a pattern starts, when it is cleared and the cells of each finished one.
 */
public class LockPatternView extends View {

    /**
     * One dot of the grid.
     */
    public static final class Cell {
        final int row;
        final int column;
        /**
         * Cells are shared instances built once, so of() returns the same object for a given row
         * and column, and mPattern.contains works by identity. A row or column outside 0 to 2
         * throws on the array index.
         */
        private static final Cell[][] sCells = new Cell[3][3];

        static {
            for (int i = 0; i < 3; i++) {
                for (int j = 0; j < 3; j++) {
                    sCells[i][j] = new Cell(i, j);
                }
            }
        }

        private Cell(int row, int column) {
            this.row = row;
            this.column = column;
        }

        public static Cell of(int row, int column) {
            return sCells[row][column];
        }
    }

    /**
     * How the drawn pattern shows: as drawn, or as a wrong one.
     */
    public enum DisplayMode {
        Correct, Wrong
    }

    public interface OnPatternListener {
        void onPatternStart();

        void onPatternCleared();

        void onPatternDetected(List<Cell> pattern);
    }

    /**
     * The cells of the current drawing in order, each at most once, so it never holds more than
     * nine.
     */
    private final ArrayList<Cell> mPattern = new ArrayList<>(9);
    private final Paint mDotPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint mPathPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnPatternListener mOnPatternListener;
    private DisplayMode mDisplayMode = DisplayMode.Correct;
    private boolean mInputEnabled = true;
    /**
     * True from the first dot until the finger lifts or the pattern is cleared; while true, onDraw
     * draws the trailing line to mInProgressX/Y.
     */
    private boolean mPatternInProgress;
    private float mInProgressX;
    private float mInProgressY;

    public LockPatternView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPathPaint.setStrokeWidth(getResources().getDisplayMetrics().density * 6);
        mPathPaint.setStrokeCap(Paint.Cap.ROUND);
    }

    public void setOnPatternListener(OnPatternListener onPatternListener) {
        mOnPatternListener = onPatternListener;
    }

    public void setDisplayMode(DisplayMode displayMode) {
        mDisplayMode = displayMode;
        invalidate();
    }

    public void enableInput() {
        mInputEnabled = true;
    }

    public void clearPattern() {
        mPattern.clear();
        mDisplayMode = DisplayMode.Correct;
        mPatternInProgress = false;
        invalidate();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Keeps the view square at the smaller measured side, so the cells are square when the
        // padding is even.
        int size = Math.min(getMeasuredWidth(), getMeasuredHeight());
        setMeasuredDimension(size, size);
    }

    private float cellWidth() {
        return (getWidth() - getPaddingLeft() - getPaddingRight()) / 3f;
    }

    private float cellHeight() {
        return (getHeight() - getPaddingTop() - getPaddingBottom()) / 3f;
    }

    private float centerX(int column) {
        return getPaddingLeft() + (column + 0.5f) * cellWidth();
    }

    private float centerY(int row) {
        return getPaddingTop() + (row + 0.5f) * cellHeight();
    }

    /**
     * The cell whose dot the point touches (within a third of a cell of its centre), or null.
     */
    private Cell cellAt(float x, float y) {
        // The casts truncate toward zero, so a point up to one cell left of or above the grid
        // would land in column or row 0; the padding checks below reject those points.
        int column = (int) ((x - getPaddingLeft()) / cellWidth());
        int row = (int) ((y - getPaddingTop()) / cellHeight());
        if (x < getPaddingLeft() || y < getPaddingTop() || column > 2 || row > 2) {
            return null;
        }
        float dx = (x - centerX(column)) / cellWidth();
        float dy = (y - centerY(row)) / cellHeight();
        // For example, a touch 0.3 cell right of and 0.1 cell below a centre gives 0.09 + 0.01 =
        // 0.10, within 1/9 ≈ 0.111, so it hits. On cells that are not square, the hit area is an
        // ellipse.
        return dx * dx + dy * dy <= 1 / 9f ? Cell.of(row, column) : null;
    }

    private void addCellAt(float x, float y) {
        Cell cell = cellAt(x, y);
        // Cells already in the pattern are ignored, so a finger passing back over a dot does not
        // add it twice.
        if (cell == null || mPattern.contains(cell)) {
            return;
        }
        if (!mPattern.isEmpty()) {
            // A dot passed over on the straight line between two dots joins the pattern too.
            Cell last = mPattern.get(mPattern.size() - 1);
            // Both sums are even only when the two cells differ by 0 or 2 on each axis, and
            // because they are distinct, by 2 on at least one axis. So (0,0) to (2,2) adds (1,1)
            // and (0,0) to (0,2) adds (0,1), while (0,0) to (1,2) has an odd row sum and adds
            // nothing.
            if ((last.row + cell.row) % 2 == 0 && (last.column + cell.column) % 2 == 0) {
                Cell middle = Cell.of((last.row + cell.row) / 2, (last.column + cell.column) / 2);
                if (!mPattern.contains(middle)) {
                    mPattern.add(middle);
                }
            }
        }
        mPattern.add(cell);
        if (LockPatternUtils.isTactileFeedbackEnabled()) {
            performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mInputEnabled || !isEnabled()) {
            return false;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Each touch-down throws away the previous drawing, including one still shown as
                // wrong.
                clearPattern();
                addCellAt(event.getX(), event.getY());
                // onPatternStart fires here only when the touch-down hits a dot; a touch-down
                // between dots leaves it to the first MOVE that hits one.
                if (!mPattern.isEmpty()) {
                    mPatternInProgress = true;
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternStart();
                    }
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Historical points are the moves batched since the last event; without them a
                // fast swipe could skip dots.
                for (int i = 0; i < event.getHistorySize(); i++) {
                    addCellAt(event.getHistoricalX(i), event.getHistoricalY(i));
                }
                addCellAt(event.getX(), event.getY());
                if (!mPatternInProgress && !mPattern.isEmpty()) {
                    mPatternInProgress = true;
                    if (mOnPatternListener != null) {
                        mOnPatternListener.onPatternStart();
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!mPattern.isEmpty()) {
                    mPatternInProgress = false;
                    if (mOnPatternListener != null) {
                        // The listener gets a copy, so it keeps its cells when this view's list is
                        // later cleared.
                        mOnPatternListener.onPatternDetected(new ArrayList<>(mPattern));
                    }
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                clearPattern();
                if (mOnPatternListener != null) {
                    mOnPatternListener.onPatternCleared();
                }
                break;
            default:
                break;
        }
        // The finger's position is stored on every event so onDraw can end the trailing line
        // there.
        mInProgressX = event.getX();
        mInProgressY = event.getY();
        invalidate();
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int pathColor = getResources().getColor(mDisplayMode == DisplayMode.Wrong
                ? R.color.lock_pattern_wrong_color : R.color.lock_pattern_path_color);
        // In stealth mode the drawn pattern stays unseen, unless it is shown as wrong.
        boolean showPath = !LockPatternUtils.isInStealthMode() || mDisplayMode == DisplayMode.Wrong;
        mPathPaint.setColor(pathColor);
        // The dot radius is a tenth of the smaller cell side, and picked dots are drawn one and a
        // half times as large.
        float radius = Math.min(cellWidth(), cellHeight()) / 10f;
        for (int row = 0; row < 3; row++) {
            for (int column = 0; column < 3; column++) {
                boolean drawn = showPath && mPattern.contains(Cell.of(row, column));
                mDotPaint.setColor(drawn ? pathColor : getResources().getColor(R.color.lock_pattern_dot_color));
                canvas.drawCircle(centerX(column), centerY(row), drawn ? radius * 1.5f : radius, mDotPaint);
            }
        }
        if (!showPath || mPattern.isEmpty()) {
            return;
        }
        for (int i = 1; i < mPattern.size(); i++) {
            Cell from = mPattern.get(i - 1);
            Cell to = mPattern.get(i);
            canvas.drawLine(centerX(from.column), centerY(from.row), centerX(to.column),
                    centerY(to.row), mPathPaint);
        }
        if (mPatternInProgress) {
            Cell last = mPattern.get(mPattern.size() - 1);
            canvas.drawLine(centerX(last.column), centerY(last.row), mInProgressX, mInProgressY,
                    mPathPaint);
        }
    }
}
