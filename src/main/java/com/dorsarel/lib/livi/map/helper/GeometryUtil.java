/*
 * Plane geometry helpers for points, segments, circles and four-cornered shapes, all as loose
 * coordinate pairs with no shared state. rectIntersectsCircle builds on pointInQuad, distance and
 * segmentIntersectsCircle. pointInQuad relies on the private dotProduct. lineAngle works alone and
 * returns the direction, from a reference point, of the foot of the perpendicular it drops onto a
 * line.
 */
package com.dorsarel.lib.livi.map.helper;

import log.Logger;

public class GeometryUtil {

    /**
     * The differences are squared in float precision and only the square root is taken as a
     * double.
     */
    public static double distance(float x1, float y1, float x2, float y2) {
        float dX = x2 - x1;
        float dY = y2 - y1;
        return Math.sqrt(dX * dX + dY * dY);
    }

    /**
     * Dot product of the edge vector (x1,y1)->(x2,y2) with the vector (x1,y1)->(x,y). It is
     * positive when (x,y) projects onto the edge's side of the perpendicular line through (x1,y1).
     */
    private static float dotProduct(float x1, float y1, float x2, float y2, float x, float y) {
        return (x2 - x1) * (x - x1) + (y2 - y1) * (y - y1);
    }

    public static boolean segmentsIntersect(double x1, double y1,
                                            double x2, double y2,
                                            double x3, double y3,
                                            double x4, double y4) {
        // Quick rejection: if the two bounding boxes do not overlap on either axis, the segments
        // cannot meet.
        if (Math.max(x1, x2) < Math.min(x3, x4)
                || Math.max(y1, y2) < Math.min(y3, y4)
                || Math.max(x3, x4) < Math.min(x1, x2)
                || Math.max(y3, y4) < Math.min(y1, y2)) {
            return false;
        }
        // d1 and d2 are cross products that give the side of segment 3-4's line on which each
        // endpoint of segment 1-2 lies. Opposite signs mean that line separates them.
        double d1 = (x1 - x3) * (y4 - y3) - (y1 - y3) * (x4 - x3);
        double d2 = (x2 - x3) * (y4 - y3) - (y2 - y3) * (x4 - x3);

        // A product of exactly zero, where an endpoint lies on the other line, is not rejected, so
        // touching segments count as intersecting.
        if (d1 * d2 > 0.0) {
            return false;
        }
        double d3 = (x3 - x1) * (y2 - y1) - (y3 - y1) * (x2 - x1);
        double d4 = (x4 - x1) * (y2 - y1) - (y4 - y1) * (x2 - x1);
        if (d3 * d4 > 0.0) {
            return false;
        }
        return true;
    }

    public static boolean segmentIntersectsCircle(float x1, float y1,
                                                  float x2, float y2,
                                                  float ox, float oy, float r) {
        // An endpoint strictly inside the circle is enough; an endpoint exactly on the circle
        // falls through to the line test.
        double d = distance(x1, y1, ox, oy);
        if (d < r) {
            return true;
        }

        d = distance(x2, y2, ox, oy);
        if (d < r) {
            return true;
        }

        double l1, l2, l3;
        // Builds the line as l1*x + l2*y + l3 = 0. For example, the points (0,0) and (2,2) give
        // l1=-2, l2=2, l3=0.
        if (x1 == x2) {
            l1 = 1;
            l2 = 0;
            l3 = -x1;
        } else if (y1 == y2) {
            l1 = 0;
            l2 = 1;
            l3 = -y1;
        } else {
            l1 = (y1 - y2);
            l2 = (x2 - x1);
            l3 = (x1 * y2 - x2 * y1);
        }

        double dd = Math.abs(ox * l1 + oy * l2 + l3);
        // This compares the squared distance from the centre to the line with r squared. Both
        // sides are scaled by l1²+l2², so no square root is needed.
        if (dd * dd > (l1 * l1 + l2 * l2) * r * r)
            return false;
        // Both dot products are positive only when the centre projects strictly between the two
        // endpoints, so the nearest point of the line lies on the segment itself.
        return ((ox - x1) * (x2 - x1) + (oy - y1) * (y2 - y1) > 0 &&
                (ox - x2) * (x1 - x2) + (oy - y2) * (y1 - y2) > 0);
    }

    // 判断点 (x, y) 是否在四边形内
    public static boolean pointInQuad(
            float x1, float y1, float x2, float y2,
            float x3, float y3, float x4, float y4,
            float x, float y) {
        // For a rectangle whose corners are given in order round it, these four tests bound the
        // point strictly inside all four sides. A point on an edge returns false.
        return (dotProduct(x1, y1, x2, y2, x, y) > 0 &&
                dotProduct(x1, y1, x4, y4, x, y) > 0 &&
                dotProduct(x3, y3, x4, y4, x, y) > 0 &&
                dotProduct(x3, y3, x2, y2, x, y) > 0);
    }

    /**
     * 判断矩形与圆是否相交
     *
     * @param x1 矩形点
     * @param ox 圆心
     */
    public static boolean rectIntersectsCircle(
            float x1, float y1, float x2, float y2,
            float x3, float y3, float x4, float y4,
            float ox, float oy, float r) {
        Logger.info("rectIntersectCircle x1:", x1, ", y1:", y1, ", x2:", x2, ", y2:", y2,
                ", x3:", x3, ", y3:", y3, ", x4:", x4, ", y4:", y4, ", ox:", ox, ", oy:", oy, ", r:", r);
        // The checks run in order: centre inside the shape, then any corner within r (inclusive),
        // then each of the four edges. The first match returns true.
        if (pointInQuad(x1, y1, x2, y2, x3, y3, x4, y4, ox, oy)) {
            return true;
        }
        if (distance(x1, y1, ox, oy) <= r) {
            return true;
        }

        if (distance(x2, y2, ox, oy) <= r) {
            return true;
        }

        if (distance(x3, y3, ox, oy) <= r) {
            return true;
        }

        if (distance(x4, y4, ox, oy) <= r) {
            return true;
        }

        if (segmentIntersectsCircle(x1, y1, x2, y2, ox, oy, r)) {
            return true;
        }

        if (segmentIntersectsCircle(x2, y2, x3, y3, ox, oy, r)) {
            return true;
        }

        if (segmentIntersectsCircle(x3, y3, x4, y4, ox, oy, r)) {
            return true;
        }

        if (segmentIntersectsCircle(x4, y4, x1, y1, ox, oy, r)) {
            return true;
        }
        return false;
    }

    /**
     * Moves the points so that (x0,y0) becomes the origin and builds the line A*x + B*y + C = 0.
     * dist is the distance from the origin to the line. The result is the angle of the foot of the
     * perpendicular: 0 or PI for a vertical line, PI/2 or -PI/2 for a horizontal one.
     */
    public static double lineAngle(float x1, float y1, float x2, float y2, float x0, float y0) {
        double A, B, C, dist;
        x1 = x1 - x0;
        y1 = y1 - y0;
        x2 = x2 - x0;
        y2 = y2 - y0;
        if (x1 == x2) {
            A = 1;
            B = 0;
            C = -x1;
        } else if (y1 == y2) {
            A = 0;
            B = 1;
            C = -y1;
        } else {
            A = (y1 - y2);
            B = (x2 - x1);
            C = (x1 * y2 - x2 * y1);
        }
        dist = Math.abs(C) / Math.sqrt(A * A + B * B);
        double angle;
        if (x1 == x2) {
            angle = x1 > 0 ? 0 : Math.PI;
        } else if (y1 == y2) {
            angle = y1 > 0 ? Math.PI / 2 : -Math.PI / 2;
        } else {
            // The sign comes from the y-intercept -C/B, and acos(dist / x-intercept) gives the
            // size. Example: with (2,0) and (0,2) about the origin, A=-2, B=-2, C=4, dist=√2, both
            // intercepts are 2, and the angle is acos(√2/2)=PI/4, pointing at the foot (1,1).
            int factor = -C / B > 0 ? 1 : -1;
            angle = factor * Math.acos(dist / (-C / A));
        }
        return angle;
    }
}
