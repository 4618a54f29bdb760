/*
 * Finishes one round of heat presses when the large heat-number animation ends. It hides both
 * counters, hands pressCount to the fragment's addHeat, and may then show a centred toast built
 * from the toast_font layout. The toast variant depends on pressCount and extraCount, and the
 * toast appears only when neither showingAnimation nor adReady is set. Every round ends by
 * clearing adReady and resetting pressCount to 0. HotNumShowRunnable attaches this listener and
 * sets the flags it reads.
 */
package viva.reader.fragment.article;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import viva.reader.R;

class HotNumAnimationListener implements Animation.AnimationListener {
    final HotNumShowRunnable showRunnable;

    HotNumAnimationListener(HotNumShowRunnable showRunnable) {
        super();
        this.showRunnable = showRunnable;
    }

    /**
     * Holds the view inflated from toast_font for the latest toast; each round that reaches a
     * toast branch inflates a fresh one.
     */
    View addView;

    public void onAnimationEnd(Animation animation) {
        this.showRunnable.fragment.heatDegreeViewDa.setVisibility(View.GONE);
        this.showRunnable.fragment.heatDegreeView.setVisibility(View.GONE);
        // addHeat runs before pressCount is reset at the end of this method, so it receives this
        // round's full count.
        this.showRunnable.fragment.addHeat(this.showRunnable.fragment.pressCount);

        // Cancels the toast from an earlier round, if any, so it does not stay up under the new
        // one.
        if (this.showRunnable.fragment.toast != null) {
            this.showRunnable.fragment.toast.cancel();
            this.showRunnable.fragment.toast = null;
        }
        // Only a count of exactly 100 picks the layout's third image and hides the other two; 99
        // or 101 falls to the extraCount branches.
        if (this.showRunnable.fragment.pressCount == 100) {
            addView = this.showRunnable.fragment.getActivity().getLayoutInflater().inflate(R.layout.toast_font, null);
            ImageView threeImageView = (ImageView) addView.findViewById(R.id.toast_font_imageview_three);
            ImageView twoImageView = (ImageView) addView.findViewById(R.id.toast_font_imageview_two);
            ImageView fontImageView = (ImageView) addView.findViewById(R.id.toast_font_imageview);
            if (threeImageView.getVisibility() == View.GONE) {
                threeImageView.setVisibility(View.VISIBLE);
            }
            if (threeImageView.getVisibility() == View.VISIBLE) {
                twoImageView.setVisibility(View.GONE);
                fontImageView.setVisibility(View.GONE);
            }

            // The toast appears only when neither the activity animation nor a ready ad took this
            // round. Otherwise showingAnimation is just cleared.
            if (!this.showRunnable.fragment.showingAnimation && !this.showRunnable.fragment.adReady) { //弹出toast
                this.showRunnable.fragment.toast = new Toast(this.showRunnable.fragment.getActivity());
                this.showRunnable.fragment.toast.setDuration(0);
                this.showRunnable.fragment.toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                this.showRunnable.fragment.toast.setView(addView);
                this.showRunnable.fragment.toast.show();
            } else {
                this.showRunnable.fragment.showingAnimation = false;
            }

            // With extraCount at 1, later rounds under 100 use the second-image variant.
            this.showRunnable.fragment.extraCount = 1;
        } else {
            // extraCount 0 marks the first round: the layout is shown as inflated, with its
            // default images. For example, a first round of 7 presses shows the plain layout, and
            // a later round of 12 shows the second image.
            if (this.showRunnable.fragment.extraCount == 0) {
                addView = this.showRunnable.fragment.getActivity().getLayoutInflater().inflate(R.layout.toast_font, null);
                if (!this.showRunnable.fragment.showingAnimation && !this.showRunnable.fragment.adReady) { //弹出toast
                    this.showRunnable.fragment.toast = new Toast(this.showRunnable.fragment.getActivity());
                    this.showRunnable.fragment.toast.setDuration(0);
                    this.showRunnable.fragment.toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                    this.showRunnable.fragment.toast.setView(addView);
                    this.showRunnable.fragment.toast.show();
                } else {
                    this.showRunnable.fragment.showingAnimation = false;
                }
                this.showRunnable.fragment.extraCount = 1;
            } else if (this.showRunnable.fragment.extraCount == 1) {
                addView = this.showRunnable.fragment.getActivity().getLayoutInflater().inflate(R.layout.toast_font, null);
                ImageView threeImageView = (ImageView) addView.findViewById(R.id.toast_font_imageview_three);
                ImageView twoImageView = (ImageView) addView.findViewById(R.id.toast_font_imageview_two);
                ImageView fontImageView = (ImageView) addView.findViewById(R.id.toast_font_imageview);
                if (twoImageView.getVisibility() == View.GONE) {
                    twoImageView.setVisibility(View.VISIBLE);
                }
                if (twoImageView.getVisibility() == View.VISIBLE) {
                    threeImageView.setVisibility(View.GONE);
                    fontImageView.setVisibility(View.GONE);
                }
                if (!this.showRunnable.fragment.showingAnimation && !this.showRunnable.fragment.adReady) { //弹出toast
                    this.showRunnable.fragment.toast = new Toast(this.showRunnable.fragment.getActivity());
                    this.showRunnable.fragment.toast.setDuration(0);
                    this.showRunnable.fragment.toast.setGravity(Gravity.CENTER_VERTICAL | Gravity.CENTER_HORIZONTAL, 0, 0);
                    this.showRunnable.fragment.toast.setView(addView);
                    this.showRunnable.fragment.toast.show();
                } else {
                    this.showRunnable.fragment.showingAnimation = false;
                }
            }
        }
        // These resets run on every path through the method.
        this.showRunnable.fragment.adReady = false;
        this.showRunnable.fragment.pressCount = 0;
    }

    @Override
    public void onAnimationRepeat(Animation animation) {

    }

    @Override
    public void onAnimationStart(Animation animation) {

    }

}
