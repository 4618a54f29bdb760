package viva.reader.activity;

import com.nineoldandroids.animation.Animator;
import android.view.View;

/**
 * Listens to the fade out of the day label page. Once the root is fully transparent it is taken
 * out of the layout, so nothing of the page shows while the activity finishes.
 */
class FadeOutListener implements Animator.AnimatorListener {
    final DayLabelActivity activity;

    FadeOutListener(DayLabelActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animation) {

    }

    @Override
    public void onAnimationEnd(Animator animation) {
        activity.rootLayout.setVisibility(View.GONE);
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {

    }
}
