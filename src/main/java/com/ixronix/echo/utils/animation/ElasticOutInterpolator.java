/*
 * Maps animation progress to an elastic ease-out: the value rushes toward 1, overshoots, and
 * swings around it with shrinking amplitude.
 */
package com.ixronix.echo.utils.animation;

import android.view.animation.Interpolator;

public class ElasticOutInterpolator implements Interpolator{

    @Override
    public float getInterpolation(float input) {
        if (input == 0) {
            return 0;
        }
        if (input == 1) {
            return 1;
        }

        // p is the swing period and s a quarter of it, so the sine starts at -1. For example,
        // input 0.5 gives 1 + 5^-5 · sin(150°) ≈ 1.00016.
        float p = .3f;
        float s = p / 4;
        return (float) (Math.pow(5, -10 * input) * Math.sin((input - s) * (2 * Math.PI / p)) + 1);
    }
}
