package viva.reader.mine.activity;

import android.content.Context;
import android.view.inputmethod.InputMethodManager;

import com.nineoldandroids.animation.Animator;

/**
 * Listens to the login panel's fade-out. The soft keyboard is put away as soon as the fade starts,
 * so it does not stay on screen while the panel slides down; finishing is left to
 * AnimatorFinishListener on the whole set.
 */
class ExitAnimationListener implements Animator.AnimatorListener {
    final UserLoginActivityNew activity;

    ExitAnimationListener(UserLoginActivityNew userLoginActivityNew) {
        this.activity = userLoginActivityNew;
    }

    public void onAnimationStart(Animator animator) {
        InputMethodManager imm = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(this.activity.rootLayout.getWindowToken(), 0);
    }

    public void onAnimationEnd(Animator animator) {
    }

    public void onAnimationCancel(Animator animator) {
    }

    public void onAnimationRepeat(Animator animator) {
    }
}
