/*
 * Ends a round of hot counting. If the count is non-zero, it lets the host activity play its heat
 * animation and decides toast suppression. It then starts the animated number, whose listener
 * finishes the round.
 */
package viva.reader.magazine;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import viva.reader.R;
import viva.reader.activity.VPlayerActivity;
import viva.reader.util.CommonUtils;

class HotNumShowTask implements Runnable {
    final VPlayerPageFragment fragment;

    HotNumShowTask(VPlayerPageFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {

        // Music is paused before the checks, so this happens even when the rest is skipped.
        fragment.pauseMusic();
        if (fragment.hotNumView == null || fragment.hotNumAnimView == null
                || fragment.getActivity() == null)
            return;

        fragment.hotNumView.setVisibility(View.GONE);
        fragment.hotNumAnimView.setVisibility(View.GONE);

        // With a zero count nothing is animated, so the listener never runs and the round is not
        // reset.
        if (fragment.hotCount != 0) {

            // 文字Toast提示
            fragment.suppressToast = false;
            // CommonUtils sees the ad flag only during the showVplAnimation call; it is cleared
            // right after.
            if (fragment.adPopupShown) {
                CommonUtils.getCommonInstance().setIfAdShow(true);
            }

            // If the activity plays its animation, the toast is suppressed. After an ad popup that
            // is undone, but the listener then skips the toast through adPopupShown.
            if (fragment.getActivity() instanceof VPlayerActivity) {
                if (((VPlayerActivity) fragment.getActivity())
                        .showVplAnimation(CommonUtils.CommonAction.common_heat)) {
                    fragment.suppressToast = true;
                }
            }

            CommonUtils.getCommonInstance().setIfAdShow(false);
            if (fragment.adPopupShown) {
                fragment.suppressToast = false;
            }

            fragment.hotNumView.setVisibility(View.GONE);
            fragment.hotNumAnimView.setVisibility(View.VISIBLE);

            if (fragment.getActivity() != null) {
                Animation anima = AnimationUtils.loadAnimation(
                        fragment.getActivity(), R.anim.hot_num_long);
                fragment.hotNumAnimView.setAnimation(anima);
                // fillAfter keeps the last frame showing until the listener hides the view.
                anima.setFillAfter(true);
                anima.setAnimationListener(new HotNumAnimationListener(this));
                fragment.hotNumView.setVisibility(View.GONE);
            }
        }
    }
}
