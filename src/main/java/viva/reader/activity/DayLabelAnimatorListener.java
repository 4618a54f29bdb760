/*
 * Finishes DayLabelActivity when the animation it listens to ends, tying the activity's exit to
 * that moment. The start, cancel and repeat callbacks do nothing.
 */
package viva.reader.activity;

import com.nineoldandroids.animation.Animator;

class DayLabelAnimatorListener implements Animator.AnimatorListener {
    final DayLabelActivity activity;

    DayLabelAnimatorListener(DayLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.finish();
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
