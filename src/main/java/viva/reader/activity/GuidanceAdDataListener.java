/*
 * Builds the splash screen from the ad result. With no ad it shows a welcome layout with the head
 * icon and a picked line of text, animates both, and shows home after 2 seconds. With an ad it
 * places an AdOpenView in the splash frame, wires the click, jump and touch-blocking listeners,
 * and posts the activity's startRunnable after a delay capped at 4 seconds. The activity's
 * handler, splashFrame and delayMillis are shared with the other guidance helpers.
 */
package viva.reader.activity;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import com.solnorix.listeners.OnGetDataListener;
import com.solnorix.model.AdData;
import com.solnorix.view.AdOpenView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.util.AnimaUtils;

class GuidanceAdDataListener implements OnGetDataListener {
    final GuidanceExActivity activity;
    GuidanceAdDataListener(GuidanceExActivity guidanceExActivity) {
        this.activity = guidanceExActivity;
    }

    @Override
    public void onGetData(AdData adData) {
        if(adData == null) {
            this.activity.bindWelcomeViews();
            String welcomeLine = this.activity.pickWelcomeText();
            // The bottom layout stays hidden in the welcome path; only a half-open ad shows it.
            this.activity.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            this.activity.splashFrame = (FrameLayout) this.activity
                    .findViewById(R.id.splash_half);
            this.activity.splashFrame.setBackgroundResource(R.drawable.default_welcome_splash);
            VivaApplication.config.loadHeadIcon(this.activity, this.activity.welcomeImage);
            this.activity.welcomeImage.setVisibility(View.VISIBLE);
            this.activity.welcomeText.setVisibility(View.VISIBLE);
            this.activity.welcomeText.setText(welcomeLine);
            Animation anim = AnimationUtils.loadAnimation(
                    this.activity, R.anim.welcome_anima);
            this.activity.welcomeImage.setAnimation(anim);
            AnimaUtils.setAlphaAnim(this.activity.welcomeText, 2000L);
            // This path posts its own runnable rather than startRunnable, so the removeCallbacks
            // calls on startRunnable made by the ad listeners do not cancel it.
            this.activity.handler.postDelayed(new GuidanceShowHomeDelayedRunnable(this), 2000L);
        } else {
            this.activity.initLogoGif();
            this.activity.splashFrame = (FrameLayout) this.activity
                    .findViewById(R.id.splash_half);
            AdOpenView adOpenView = new AdOpenView(this.activity);
            adOpenView.setAdData(adData);
            adOpenView.create();
            if (adOpenView != null) {
                boolean isHalfOpenTheme = adOpenView.isHalfOpenTheme();
                FrameLayout.LayoutParams layoutParams = 
                        new FrameLayout.LayoutParams(-1, -1);
                // A half-open ad keeps the bottom layout visible and swallows its touches, so taps
                // there do nothing.
                if (isHalfOpenTheme) {
                    this.activity.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                    this.activity.findViewById(R.id.bottom_layout).setOnTouchListener(new GuidanceTouchBlockListener(this));
                } else {
                    this.activity.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                }
                adOpenView.setCustomerClickListener(new GuidanceAdClickListener(this));
                adOpenView.setJumpListener(new GuidanceAdJumpListener(this));
                this.activity.splashFrame.addView(adOpenView, layoutParams);
                if (adOpenView.getAdData() != null
                        && adOpenView.getAdData().second > 0) {
                    // The ad's second field is in seconds: 3 gives 3000 ms. A zero or negative
                    // value keeps the activity's existing delay.
                    this.activity.delayMillis = adOpenView.getAdData().second * 1000;
                }
                // Upper bound: an ad asking for 6 seconds gives 6000, which is cut to 4000.
                if (this.activity.delayMillis > 4000) {
                    this.activity.delayMillis = 4000;
                }
                this.activity.handler.postDelayed(this.activity.startRunnable,
                        this.activity.delayMillis);
            }
        }

    }
}
