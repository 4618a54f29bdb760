/*
 * Chains two animations: once the observed animation passes its midpoint, it reveals animLayout
 * and starts a second ObjectAnimator.
 */
package viva.reader.activity;

import android.view.View;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;

class DayLabelAnimatorUpdateListener implements ValueAnimator.AnimatorUpdateListener {
    final DayLabelActivity activity;
    final ObjectAnimator animator;

    DayLabelAnimatorUpdateListener(DayLabelActivity activity, ObjectAnimator animator) {
        this.activity = activity;
        this.animator = animator;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator animation) {
        float value = (Float) animation.getAnimatedValue();
        // The isRunning check stops each later frame above 0.5, such as 0.6 and then 0.7, from
        // restarting the running animator.
        if (value > 0.5 && !animator.isRunning()) {
            activity.animLayout.setVisibility(View.VISIBLE);
            animator.start();
        }
    }
}
