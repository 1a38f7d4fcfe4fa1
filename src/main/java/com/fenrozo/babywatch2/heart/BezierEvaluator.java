/*
 * Computes points along a cubic Bezier curve for a property animator. The two control points are
 * fixed at construction, and the start and end points come from the animation's values.
 */
package com.fenrozo.babywatch2.heart;

import android.animation.TypeEvaluator;
import android.graphics.PointF;

/**
 * 贝塞尔效验器
 *
 */

public class BezierEvaluator implements TypeEvaluator<PointF> {
    private PointF pointF1;
    private PointF pointF2;

    public BezierEvaluator(PointF pointF1,PointF pointF2){
        this.pointF1 = pointF1;
        this.pointF2 = pointF2;
    }

    @Override
    public PointF evaluate(float t, PointF startValue, PointF endValue) {
        // Bernstein weights: at t = 0.5, timeLeft is 0.5, so start and end each weigh 0.125 and
        // each control point weighs 0.375. Each call returns a new PointF.
        float timeLeft = 1.0f - t;
        PointF point = new PointF();//结果
        point.x = timeLeft * timeLeft * timeLeft * (startValue.x)
                + 3 * timeLeft * timeLeft * t * (pointF1.x)
                + 3 * timeLeft * t * t * (pointF2.x)
                + t * t * t * (endValue.x);

        point.y = timeLeft * timeLeft * timeLeft * (startValue.y)
                + 3 * timeLeft * timeLeft * t * (pointF1.y)
                + 3 * timeLeft * t * t * (pointF2.y)
                + t * t * t * (endValue.y);
        return point;
    }

}
