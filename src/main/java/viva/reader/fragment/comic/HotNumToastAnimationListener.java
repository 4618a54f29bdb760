/*
 * Ends a heat round once the float-up counter animation finishes: it applies the count to the
 * fragment, replaces any earlier toast with a centered toast built from the toast_font layout, and
 * resets the round. Which image the toast keeps depends on the count and on tempHeat: a count of
 * exactly 100 shows the third image, a round with tempHeat 0 uses the layout as inflated and sets
 * tempHeat to 1, and other rounds show the second image. The toast is skipped whenever heatLocked
 * or adReady is set, and heatLocked is cleared instead.
 */
package viva.reader.fragment.comic;

import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.Toast;

import viva.reader.R;

class HotNumToastAnimationListener implements Animation.AnimationListener {
    final HotNumAnimationRunnable hotNumRunnable;

    HotNumToastAnimationListener(HotNumAnimationRunnable hotRunnable) {
        this.hotNumRunnable = hotRunnable;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // The counter is hidden and the heat applied before any toast logic, so both happen even
        // when no toast is shown.
        hotNumRunnable.fragment.heatDegreeTextViewDa.setVisibility(View.GONE);
        hotNumRunnable.fragment.applyHeat(hotNumRunnable.fragment.hotNumber);
        // Cancelling the previous toast keeps quick successive rounds from stacking toasts.
        if (hotNumRunnable.fragment.toast != null) {
            hotNumRunnable.fragment.toast.cancel();
            hotNumRunnable.fragment.toast = null;
        }

        // Exactly 100 is checked first, so it wins over the tempHeat cases; for example, a round
        // ending at 100 shows the third image and sets tempHeat to 1.
        if (hotNumRunnable.fragment.hotNumber == 100) {
            View view = hotNumRunnable.fragment.getActivity().getLayoutInflater().inflate(R.layout.toast_font, null);

            ImageView imageView_three = (ImageView) view.findViewById(R.id.toast_font_imageview_three);
            ImageView imageView_two = (ImageView) view.findViewById(R.id.toast_font_imageview_two);
            ImageView imageView = (ImageView) view.findViewById(R.id.toast_font_imageview);
            // After these checks the third image is visible and the other two are gone, whatever
            // the layout's starting state.
            if (imageView_three.getVisibility() == View.GONE) {
                imageView_three.setVisibility(View.VISIBLE);
            }
            if (imageView_three.getVisibility() == View.VISIBLE) {
                imageView_two.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }
            if (!hotNumRunnable.fragment.heatLocked && !hotNumRunnable.fragment.adReady) {
                hotNumRunnable.fragment.toast = new Toast(hotNumRunnable.fragment.getActivity());
                hotNumRunnable.fragment.toast.setDuration(Toast.LENGTH_SHORT);
                hotNumRunnable.fragment.toast.setGravity(Gravity.CENTER, 0, 0);
                hotNumRunnable.fragment.toast.setView(view);
                hotNumRunnable.fragment.toast.show();
            } else {
                hotNumRunnable.fragment.heatLocked = false;
            }

            hotNumRunnable.fragment.tempHeat = 1;
        } else if (hotNumRunnable.fragment.tempHeat == 0) {
            View view = hotNumRunnable.fragment.getActivity().getLayoutInflater().inflate(R.layout.toast_font, null);
            if (!hotNumRunnable.fragment.heatLocked && !hotNumRunnable.fragment.adReady) {
                hotNumRunnable.fragment.toast = new Toast(hotNumRunnable.fragment.getActivity());
                hotNumRunnable.fragment.toast.setDuration(Toast.LENGTH_SHORT);
                hotNumRunnable.fragment.toast.setGravity(Gravity.CENTER, 0, 0);
                hotNumRunnable.fragment.toast.setView(view);
                hotNumRunnable.fragment.toast.show();
            } else {
                hotNumRunnable.fragment.heatLocked = false;
            }
            hotNumRunnable.fragment.tempHeat = 1;
        } else if (hotNumRunnable.fragment.tempHeat == 1) {
            View view = hotNumRunnable.fragment.getActivity().getLayoutInflater().inflate(R.layout.toast_font, null);

            ImageView imageView_three = (ImageView) view.findViewById(R.id.toast_font_imageview_three);
            ImageView imageView_two = (ImageView) view.findViewById(R.id.toast_font_imageview_two);
            ImageView imageView = (ImageView) view.findViewById(R.id.toast_font_imageview);
            // Same pattern as the 100 case, leaving the second image as the only visible one.
            if (imageView_two.getVisibility() == View.GONE) {
                imageView_two.setVisibility(View.VISIBLE);
            }
            if (imageView_two.getVisibility() == View.VISIBLE) {
                imageView_three.setVisibility(View.GONE);
                imageView.setVisibility(View.GONE);
            }

            if (!hotNumRunnable.fragment.heatLocked && !hotNumRunnable.fragment.adReady) {
                hotNumRunnable.fragment.toast = new Toast(hotNumRunnable.fragment.getActivity());
                hotNumRunnable.fragment.toast.setDuration(Toast.LENGTH_SHORT);
                hotNumRunnable.fragment.toast.setGravity(Gravity.CENTER, 0, 0);
                hotNumRunnable.fragment.toast.setView(view);
                hotNumRunnable.fragment.toast.show();
            } else {
                hotNumRunnable.fragment.heatLocked = false;
            }
        }
        // Clearing adReady and hotNumber here starts the next round from zero.
        hotNumRunnable.fragment.adReady = false;
        hotNumRunnable.fragment.hotNumber = 0;
    }
}
