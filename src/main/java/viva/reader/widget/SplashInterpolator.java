/*
 * Interpolator whose output swings between 1.00 and 1.02 around 1.01. It completes two full sine
 * waves as the input goes from 0 to 1, starting and ending at 1.01.
 */
package viva.reader.widget;

import android.view.animation.Interpolator;

class SplashInterpolator implements Interpolator {
    final SplashView view;

    SplashInterpolator(SplashView view) {
        this.view = view;
    }

    @Override
    public float getInterpolation(float input) {
        return (float) (1.01f + 0.01f * Math.sin(Math.PI * 2D * 2D * (double) input));
    }
}
