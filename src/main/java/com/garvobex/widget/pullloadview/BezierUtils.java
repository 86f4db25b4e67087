/*
 * Finds tangent points for drawing a curved bridge between two circles. computeDualCurvePoints
 * locates the point on the centre line where the internal tangents cross, then calls
 * computeTangentArcs once per circle. That method fits the two tangent lines through the crossing
 * and takes each touch point as the foot of a perpendicular from vert. The methods are static and
 * keep no state.
 */
package com.garvobex.widget.pullloadview;

public class BezierUtils {
    private BezierUtils(){}

    public static float[][] computeCurvePoints(float startX, float startY, float startR, float endX, float endY, float endR) {
        return computeDualCurvePoints(startX, startY, startR, 0f, endX, endY, endR, 0f);
    }

    public static float[][] computeDualCurvePoints(float startX, float startY, float startR, float startW, float endX, float endY, float endR, float endW) {
        float[][] points = new float[4][2];

        for (int i = 0; i < points.length; i++) {
            points[i] = new float[2];
        }

        //圆心连线交点坐标
        float k = endR / (startR + endR);
        float x = endX + k * (startX - endX);
        float y = endY + k * (startY - endY);

        //链接圆外侧切点，计算切点坐标
        float[][] startCurvePoints = computeTangentArcs(startX, startY, startW, startR, x, y);
        points[0] = startCurvePoints[0];
        points[1] = startCurvePoints[1];

        float[][] endCurvePoints = computeTangentArcs(endX, endY, endW, endR, x, y);
        points[2] = endCurvePoints[0];
        points[3] = endCurvePoints[1];

        return points;
    }

    public static float[][] computeTangentPoints(float sourceX, float sourceY, float radius, float targetX, float targetY) {
        return computeTangentArcs(sourceX, sourceY, 0, radius, targetX, targetY);
    }

    public static float[][] computeTangentArcs(float sourceX, float sourceY, float sw, float sr, float targetX, float targetY) {
        //返回坐标对象
        float[][] points = new float[2][2];

        float x1 = sourceX - targetX;
        float y1 = sourceY - targetY;

        // Half-angle, seen from the target, between the line to the source centre and each
        // tangent; sr must not exceed the centre distance or asin gives NaN.
        double angle = Math.asin(sr / (float) Math.sqrt(x1 * x1 + y1 * y1));
        //已知圆心坐标和半径，这是 外斜率 的公式
        double tanAlpha = Math.atan(y1 / x1);
        //外斜率角度
        double outAlpha = tanAlpha - angle;
        //外斜率
        float k0 = (float) Math.tan(outAlpha);
        //外截距公式
        float b0 = targetY - k0 * targetX;
        //内斜率
        float k1 = (float) Math.tan(tanAlpha + angle);
        float w = sw * 0.5f;

        //内切角点坐标，连接原点和内切点的直线的垂线，与圆心和内切点的连线的斜率相同，
        //求出垂线，与链接原点的直线相交处，即为内切点坐标
        points[0] = vert(sourceX, sourceY, k1, targetY - targetX * k1);
        if (points[0][0] > sourceX) {
            points[0][0] += w;
        } else {
            points[0][0] -= w;
        }

        //切点坐标，与内切点同理
        points[1] = vert(sourceX, sourceY, k0, b0);
        if (points[1][0] > sourceX) {
            points[1][0] += w;
        } else {
            points[1][0] -= w;
        }

        return points;
    }

    /**
     * @param sourceX X
     * @param sourceY Y
     * @param k0 斜率
     * @param b0 截距
     * @return 垂足坐标
     */
    private static float[] vert(float sourceX, float sourceY, float k0, float b0) {
        float[] out = new float[2];
        out[0] = (sourceX - (b0 -sourceY) * k0) / (k0 * k0 + 1);
        out[1] = k0 * out[0] + b0;
        return out;
    }
}
