/*
 * Eases an animation with an exponentially damped sine plus 1: input 0 gives 0, then the value
 * overshoots and settles near 1, oscillating with a period of factor.
 */
package com.norlanix.yanglaoscreen.view;

import android.view.animation.Interpolator;

public class SpringScaleInterpolator implements Interpolator {
    private float factor;

    public SpringScaleInterpolator(float factor) {
        this.factor = factor;
    }

    @Override
    public float getInterpolation(float input) {
        return (float)(Math.pow(2, -10 * input) * Math.sin((input - factor / 4) * (2 * Math.PI) / factor) + 1);
    }
}
