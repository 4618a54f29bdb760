/*
 * Builds the splash screen from the ad data delivered to AdHotActivity. With no data it shows the
 * default welcome image and text, animates them, and posts ActivityFinishRunnable to run 2000 ms
 * later. With data it creates an AdOpenView, adds it full size into the splash_half container, and
 * shows or hides bottom_layout depending on whether the ad uses the half-screen theme. It then
 * posts the activity's finishRunnable after splashDelay. Both paths work only through the
 * activity's fields and its static handler.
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

class AdHotDataListener implements OnGetDataListener {

    final AdHotActivity activity;

    AdHotDataListener(AdHotActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetData(AdData data) {
        if (data == null) {
            // findViews is called first so that welcomeImage and welcomeText are bound before they
            // are used below.
            activity.findViews();
            String startImageUrl = activity.getWelcomeText();
            activity.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
            activity.findViewById(R.id.splash_half).setBackgroundResource(R.drawable.default_welcome_splash);
            VivaApplication.config.loadHeadIcon(activity, activity.welcomeImage);
            activity.welcomeImage.setVisibility(View.VISIBLE);
            activity.welcomeText.setVisibility(View.VISIBLE);
            activity.welcomeText.setText(startImageUrl);

            Animation aa = AnimationUtils.loadAnimation(activity, R.anim.welcome_anima);
            activity.welcomeImage.setAnimation(aa);

            // The fade and the delayed finish both use 2000 ms, so the screen closes as the text
            // animation ends.
            AnimaUtils.setAlphaAnim(activity.welcomeText, 2000L);
            AdHotActivity.handler.postDelayed(new ActivityFinishRunnable(this), 2000L);

        } else {
            activity.showLogoAnimation();
            FrameLayout group = (FrameLayout) activity.findViewById(R.id.splash_half);
            AdOpenView adOpenView = new AdOpenView(activity);
            adOpenView.setIsHotOpen(true);
            adOpenView.setAdData(data);
            // The hot-open flag and the ad data are set on the view before create is called.
            adOpenView.create();
            if (adOpenView != null) {
                boolean isHalfOpenTheme = false;
                isHalfOpenTheme = adOpenView.isHalfOpenTheme();
                FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
                // In the half-screen theme the lower part stays visible and gets a
                // ConsumeTouchListener. In any other theme bottom_layout is removed from the
                // layout.
                if (isHalfOpenTheme) {
                    activity.findViewById(R.id.bottom_layout).setVisibility(View.VISIBLE);
                    activity.findViewById(R.id.bottom_layout).setOnTouchListener(new ConsumeTouchListener(this));
                } else {
                    activity.findViewById(R.id.bottom_layout).setVisibility(View.GONE);
                }

                adOpenView.setCustomerClickListener(new AdHotCustomerClickListener(this));
                adOpenView.setJumpListener(new AdJumpListener(this));


                group.addView(adOpenView, params);

                if (adOpenView.getAdData() != null && adOpenView.getAdData().second > 0) {
                    // The ad's second value is in seconds, so second = 3 gives a 3000 ms delay. If
                    // second is 0 or less, splashDelay keeps its current value.
                    activity.splashDelay = adOpenView.getAdData().second * 1000;
                }
                //如果展示时间大于4秒，依然4秒后结束
                if (activity.splashDelay > 4000) {
                    // For example, second = 6 gives 6000 ms, which is capped here to 4000.
                    activity.splashDelay = 4000;
                }

                // The MP4 check runs after the cap and overrides it, so finishRunnable is posted
                // with no delay.
                if (adOpenView.getAdData() != null && adOpenView.getAdData().style_code.equals("MP4")) {
                    //视频开屏不延时
                    activity.splashDelay = 0;
                }

                AdHotActivity.handler.postDelayed(activity.finishRunnable, activity.splashDelay);
            }
        }
    }
}
