/*
 * Closes the login activity when an animation it listens to ends. The start, cancel and repeat
 * callbacks do nothing.
 */
package viva.reader.mine.activity;

import com.nineoldandroids.animation.Animator;

class AnimatorFinishListener implements Animator.AnimatorListener {
    final UserLoginActivityNew activity;

    AnimatorFinishListener(UserLoginActivityNew userLoginActivityNew) {
        this.activity = userLoginActivityNew;
    }

    public void onAnimationStart(Animator animator) {
    }

    public void onAnimationEnd(Animator animator) {
        this.activity.finish();
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
