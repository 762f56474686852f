/*
 * Records which cells of a countX by countY grid are taken, in a table indexed [x][y]. markCells
 * sets or clears a rectangle of cells, and clear empties the whole table.
 */
package com.p.launcher.util;

/**
 * Which cells of a grid are taken.
 */
public class GridOccupancy {
    public final boolean[][] cells;

    public GridOccupancy(int countX, int countY) {
        cells = new boolean[countX][countY];
    }

    public void markCells(int cellX, int cellY, int spanX, int spanY, boolean value) {
        // Any part of the span outside the table is skipped. For example, cellX = -1 and spanX = 3
        // on a 4-wide grid marks only x = 0 and 1.
        for (int x = Math.max(0, cellX); x < cellX + spanX && x < cells.length; x++) {
            for (int y = Math.max(0, cellY); y < cellY + spanY && y < cells[x].length; y++) {
                cells[x][y] = value;
            }
        }
    }

    public void clear() {
        markCells(0, 0, cells.length, cells.length == 0 ? 0 : cells[0].length, false);
    }
}
