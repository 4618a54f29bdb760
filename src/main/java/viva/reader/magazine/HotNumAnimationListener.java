/*
 * Finishes one round of hot counting. When the animation ends, it hides the animated number,
 * reports the final count, and shows a centred toast whose picture depends on the count and on the
 * fragment's fontToastState. It then resets the round. All state lives on the fragment reached
 * through the HotNumShowTask that attaches this listener. The toast, its view and the inflater are
 * kept there and reused across rounds, and suppressToast or adPopupShown can each skip one toast.
 */
package viva.reader.magazine;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import viva.reader.R;

class HotNumAnimationListener implements Animation.AnimationListener {
    final HotNumShowTask showTask;

    HotNumAnimationListener(HotNumShowTask showTask) {
        this.showTask = showTask;
    }

    /**
     * Only the end of the animation matters; start and repeat are ignored.
     */
    @Override
    public void onAnimationStart(Animation animation) {

    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationEnd(Animation animation) {

        showTask.fragment.hotNumAnimView.setVisibility(View.GONE);
        // The count is reported before it is zeroed at the end of this method.
        showTask.fragment.updateHotNum(showTask.fragment.hotCount);

        // Cancelling the previous toast first keeps at most one of these toasts on screen.
        if (showTask.fragment.fontToast != null) {
            showTask.fragment.fontToast.cancel();
            showTask.fragment.fontToast = null;
        }

        // A count of exactly 100 is checked before fontToastState, so it picks the third picture
        // whatever the state is.
        if (showTask.fragment.hotCount == 100) {

            // The inflater and toast view are built once on first use and then reused, so only the
            // three pictures' visibility changes between rounds. The fragment must still have an
            // activity the first time.
            if (showTask.fragment.layoutInflater == null) {
                showTask.fragment.layoutInflater = showTask.fragment
                        .getActivity().getLayoutInflater();
            }
            if (showTask.fragment.fontToastView == null) {
                showTask.fragment.fontToastView = showTask.fragment.layoutInflater
                        .inflate(R.layout.toast_font, null);

            }
            ImageView threeImage = (ImageView) (showTask.fragment.fontToastView
                    .findViewById(R.id.toast_font_imageview_three));
            ImageView twoImage = (ImageView) (showTask.fragment.fontToastView
                    .findViewById(R.id.toast_font_imageview_two));
            ImageView baseImage = (ImageView) (showTask.fragment.fontToastView
                    .findViewById(R.id.toast_font_imageview));

            // After this, threeImage is always visible, so twoImage and baseImage are always hidden.
            if (threeImage.getVisibility() == View.GONE)
                threeImage.setVisibility(View.VISIBLE);

            if (threeImage.getVisibility() == View.VISIBLE) {
                twoImage.setVisibility(View.GONE);
                baseImage.setVisibility(View.GONE);
            }

            // The toast is skipped if either flag is set. Skipping clears suppressToast, so it
            // blocks only this one toast, while adPopupShown is cleared at the end of every round.
            if (!showTask.fragment.suppressToast
                    && !showTask.fragment.adPopupShown) {
                showTask.fragment.fontToast = new Toast(
                        showTask.fragment.getActivity());
                showTask.fragment.fontToast.setDuration(Toast.LENGTH_SHORT);
                showTask.fragment.fontToast.setGravity(Gravity.CENTER, 0, 0);
                showTask.fragment.fontToast
                        .setView(showTask.fragment.fontToastView);
                showTask.fragment.fontToast.show();
            } else {
                showTask.fragment.suppressToast = false;
            }

            // Moving to state 1 makes later rounds below 100 use the second picture.
            showTask.fragment.fontToastState = 1;

        } else if (showTask.fragment.fontToastState == 0) {
            // This is the first round below 100 while the state is 0, so only the base picture is
            // shown.
            if (showTask.fragment.layoutInflater == null) {
                showTask.fragment.layoutInflater = showTask.fragment
                        .getActivity().getLayoutInflater();
            }
            if (showTask.fragment.fontToastView == null) {
                showTask.fragment.fontToastView = showTask.fragment.layoutInflater
                        .inflate(R.layout.toast_font, null);

            }
            showTask.fragment.fontToastView.findViewById(
                    R.id.toast_font_imageview_three).setVisibility(View.GONE);
            showTask.fragment.fontToastView.findViewById(
                    R.id.toast_font_imageview_two).setVisibility(View.GONE);
            showTask.fragment.fontToastView.findViewById(
                    R.id.toast_font_imageview).setVisibility(View.VISIBLE);

            if (!showTask.fragment.suppressToast
                    && !showTask.fragment.adPopupShown) {
                showTask.fragment.fontToast = new Toast(
                        showTask.fragment.getActivity());
                showTask.fragment.fontToast.setDuration(Toast.LENGTH_SHORT);
                showTask.fragment.fontToast.setGravity(Gravity.CENTER, 0, 0);
                showTask.fragment.fontToast
                        .setView(showTask.fragment.fontToastView);
                showTask.fragment.fontToast.show();
            } else {
                showTask.fragment.suppressToast = false;
            }

            // After this round the state becomes 1, and nothing in this listener sets it back to
            // 0, so this branch runs once per reset of the state.
            showTask.fragment.fontToastState = 1;

        } else if (showTask.fragment.fontToastState == 1) {
            // Rounds below 100 in state 1 show the second picture and leave the state at 1. Any
            // other state value reaches none of the branches, so no toast is built.
            if (showTask.fragment.layoutInflater == null) {
                showTask.fragment.layoutInflater = showTask.fragment
                        .getActivity().getLayoutInflater();
            }
            if (showTask.fragment.fontToastView == null) {
                showTask.fragment.fontToastView = showTask.fragment.layoutInflater
                        .inflate(R.layout.toast_font, null);

            }
            ImageView threeImage = (ImageView) (showTask.fragment.fontToastView
                    .findViewById(R.id.toast_font_imageview_three));
            ImageView twoImage = (ImageView) (showTask.fragment.fontToastView
                    .findViewById(R.id.toast_font_imageview_two));
            ImageView baseImage = (ImageView) (showTask.fragment.fontToastView
                    .findViewById(R.id.toast_font_imageview));

            // After this, twoImage is always visible, so threeImage and baseImage are always hidden.
            if (twoImage.getVisibility() == View.GONE)
                twoImage.setVisibility(View.VISIBLE);

            if (twoImage.getVisibility() == View.VISIBLE) {
                threeImage.setVisibility(View.GONE);
                baseImage.setVisibility(View.GONE);
            }

            if (!showTask.fragment.suppressToast
                    && !showTask.fragment.adPopupShown) {
                showTask.fragment.fontToast = new Toast(
                        showTask.fragment.getActivity());
                showTask.fragment.fontToast.setDuration(Toast.LENGTH_SHORT);
                showTask.fragment.fontToast.setGravity(Gravity.CENTER, 0, 0);
                showTask.fragment.fontToast
                        .setView(showTask.fragment.fontToastView);
                showTask.fragment.fontToast.show();
            } else {
                showTask.fragment.suppressToast = false;
            }
        }

        // Runs after every branch, so each round starts from a zero count with no ad popup
        // recorded.
        showTask.fragment.adPopupShown = false;
        showTask.fragment.hotCount = 0;
    }
}
