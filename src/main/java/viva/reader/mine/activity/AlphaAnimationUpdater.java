/*
 * Chains two animations on the login screen: as the watched animation runs, once its animated
 * value passes half, the login layout is made visible and the second animator is started.
 */
package viva.reader.mine.activity;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

 class AlphaAnimationUpdater implements  ValueAnimator.AnimatorUpdateListener {
    final UserLoginActivityNew activity;
    final ObjectAnimator nextAnimator;

    AlphaAnimationUpdater(UserLoginActivityNew userLoginActivityNew, ObjectAnimator objectAnimator) {
        this.activity = userLoginActivityNew;
        this.nextAnimator = objectAnimator;
    }

    public void onAnimationUpdate(ValueAnimator animation) {
        // The isRunning check stops later frames above 0.5 from restarting the second animator.
        // The cast requires the watched animator to produce Float values.
        if (((Float) animation.getAnimatedValue()).floatValue() > 0.5d && !this.nextAnimator.isRunning()) {
            this.activity.loginLayout.setVisibility(View.VISIBLE);
            this.nextAnimator.start();
        }
    }
}
