/*
 * Closes a burst of heat presses on the host fragment. When at least one press was counted and
 * heatState is false, it asks the host activity to play its heat animation and records in
 * showingAnimation whether it did. It then starts the hot_num_long animation on the large counter,
 * whose HotNumAnimationListener later shows the toast and resets the count. It also sends a
 * pingback whose ids depend on comeFrom.
 */
package viva.reader.fragment.article;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.CommonUtils;

class HotNumShowRunnable implements Runnable {
    final ArticleMoreFragment fragment;

    HotNumShowRunnable(ArticleMoreFragment fragment) {
        super();
        this.fragment = fragment;
    }

    public void run() {
        this.fragment.heatDegreeView.setVisibility(View.GONE);
        this.fragment.heatDegreeViewDa.setVisibility(View.GONE);
        // With no presses, or while heatState is set, only the two counters are hidden.
        if ((this.fragment.pressCount != 0) && (!this.fragment.heatState)) {
            this.fragment.showingAnimation = false;
            // While an ad is ready, the shared CommonUtils ad-show flag is raised around the
            // activity animation call and lowered right after it.
            if (this.fragment.adReady) {
                CommonUtils.getCommonInstance().setIfAdShow(true);
            }
            // Only ArticleActivity and PictureActivity hosts can set showingAnimation; for any
            // other host it stays false.
            if (this.fragment.getActivity() instanceof ArticleActivity) {
                if (true == ((ArticleActivity) this.fragment.getActivity()).showArticleAnimation(CommonUtils.CommonAction.common_heat)) {
                    this.fragment.showingAnimation = true;
                }
            } else if ((this.fragment.getActivity() instanceof PictureActivity)) {
                if (true == ((PictureActivity) this.fragment.getActivity()).showPicAnimation(CommonUtils.CommonAction.common_heat)) {
                    this.fragment.showingAnimation = true;
                }
            }

            CommonUtils.getCommonInstance().setIfAdShow(false);
            // A ready ad forces showingAnimation back to false whatever the animation returned. adReady
            // alone then keeps the toast away.
            if (this.fragment.adReady) {
                this.fragment.showingAnimation = false;
            }

            this.fragment.heatDegreeView.setVisibility(View.GONE);
            this.fragment.heatDegreeViewDa.setVisibility(View.VISIBLE);

            // Without an activity no animation is attached, so the listener that resets pressCount
            // does not run for this round.
            if (this.fragment.getActivity() != null) {
                Animation animation = AnimationUtils.loadAnimation(this.fragment.getActivity(), R.anim.hot_num_long);
                this.fragment.heatDegreeViewDa.setAnimation(animation);
                animation.setFillAfter(true);
                animation.setAnimationListener(new HotNumAnimationListener(this));
            }
            String pageId = null;
            String whereId = "";
            if (this.fragment.comeFrom.equals(ArticleActivity.TAG)) {
                pageId = "011210004";
                whereId = "01121";
            } else if (this.fragment.comeFrom.equals(PictureActivity.TAG)) {
                pageId = "011270001";
                whereId = "01127";
            }
            // pageId stays null when comeFrom matches neither tag, and then no pingback is sent.
            if (pageId != null) {
                PingBackExtra extra = new PingBackExtra();
                PingBackBean pingBackBean = new PingBackBean(pageId, "", whereId, "");
                pingBackBean.setJsonBeanExtra(extra);
                PingBackUtil.JsonToString(pingBackBean, this.fragment.getActivity());
            }
            this.fragment.heatDegreeView.setVisibility(View.GONE);
        }

    }
}
