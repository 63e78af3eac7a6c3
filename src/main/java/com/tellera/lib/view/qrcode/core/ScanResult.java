package com.tellera.lib.view.qrcode.core;

import android.graphics.PointF;

/**
 * One decoded code: its text and the points where it was found, in the coordinates of the
 * picture that was decoded.
 */
public class ScanResult {

    private final String result;
    private final PointF[] points;

    public ScanResult(String result, PointF[] points) {
        this.result = result;
        this.points = points == null ? new PointF[0] : points;
    }

    public String getResult() {
        return result;
    }

    public PointF[] getPoints() {
        return points;
    }

    /**
     * The middle of the found points, or null when there are none.
     */
    public PointF getCenter() {
        if (points.length == 0) {
            return null;
        }
        float x = 0;
        float y = 0;
        for (PointF point : points) {
            x += point.x;
            y += point.y;
        }
        return new PointF(x / points.length, y / points.length);
    }
}
