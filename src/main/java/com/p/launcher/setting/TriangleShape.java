/*
 * Builds a triangular PathShape that points up, or down when inverted, and reuses the same path as
 * a convex outline so a view using it can cast a matching shadow.
 */
package com.p.launcher.setting;

import android.graphics.Outline;
import android.graphics.Path;
import android.graphics.drawable.shapes.PathShape;

public final class TriangleShape extends PathShape {

    private Path mTriangularPath;
    private TriangleShape(Path mTriangularPath, float stdWidth, float stdHeight) {
        super(mTriangularPath, stdWidth, stdHeight);
        this.mTriangularPath = mTriangularPath;
    }

    /**
     * Points are placed in a width×height box, which PathShape treats as its standard size and
     * scales to the drawable bounds. Example: width 10, height 6 and inverted give the points
     * (0,0), (5,6) and (10,0).
     */
    public static TriangleShape create(float width, float height, boolean inverted) {
        Path triangularPath = new Path();
        if (inverted) {
            triangularPath.moveTo(0, 0);                // Top left
            triangularPath.lineTo(width / 2f, height);    // Bottom center
            triangularPath.lineTo(width, 0);            // Top right
            triangularPath.close();
        } else {
            triangularPath.moveTo(0, height);            // Bottom left
            triangularPath.lineTo(width, height);        // Bottom right
            triangularPath.lineTo(width / 2f, 0);        // Top Center
            triangularPath.close();
        }

        return new TriangleShape(triangularPath, width, height);
    }

    @Override
    public final void getOutline(Outline outline) {
        outline.setConvexPath(mTriangularPath);
    }
}
