/*
 * Finishes a heat-counting round: it hides the live counter, lets the host activity try its own
 * heat animation, then floats the final count upward and logs a pingback. It reads hotNumber,
 * paused and adReady from the fragment and sets heatLocked, which HotNumToastAnimationListener
 * checks before showing its toast; that listener also resets hotNumber and adReady when the
 * animation ends.
 */
package viva.reader.fragment.comic;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.ComicPictureActivity;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.CommonUtils;

class HotNumAnimationRunnable implements Runnable {
    final ComicArticleMoreFragment fragment;

    HotNumAnimationRunnable(ComicArticleMoreFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        fragment.heatDegreeTextView.setVisibility(View.GONE);
        fragment.heatDegreeTextViewDa.setVisibility(View.GONE);
        // A round with no count, or a paused fragment, stops here with both counter views already
        // hidden.
        if (0 == fragment.hotNumber ||fragment.paused) {
            return;
        }
        fragment.heatLocked = false;
        // The shared ad-show flag is set only for the duration of the activity's animation call
        // and cleared right after it.
        if (fragment.adReady) {
            CommonUtils.getCommonInstance().setIfAdShow(true);
        }
        // heatLocked becomes true when the host activity reports that it showed its own animation;
        // other hosts leave it false.
        if (fragment.getActivity() instanceof ArticleActivity) {
            if (true == ((ArticleActivity) fragment.getActivity())
                    .showArticleAnimation(CommonUtils.CommonAction.common_heat)) {
                fragment.heatLocked = true;
            }
        } else if (fragment.getActivity() instanceof ComicPictureActivity) {
            if (true == ((ComicPictureActivity) fragment.getActivity())
                    .showPicAnimation(CommonUtils.CommonAction.common_heat)) {
                fragment.heatLocked = true;
            }
        }
        CommonUtils.getCommonInstance().setIfAdShow(false);
        // A ready ad overrides that and keeps heatLocked false.
        if (fragment.adReady) {
            fragment.heatLocked = false;
        }
        fragment.heatDegreeTextView.setVisibility(View.GONE);
        fragment.heatDegreeTextViewDa.setVisibility(View.VISIBLE);

        if (fragment.getActivity() != null) {
            Animation bottomToTop = AnimationUtils.loadAnimation(fragment.getActivity(), R.anim.hot_num_long);
            fragment.heatDegreeTextViewDa.setAnimation(bottomToTop);
            bottomToTop.setFillAfter(true);
            // When the float-up animation ends, the listener applies the heat, shows or skips the
            // toast and resets the round.
            bottomToTop.setAnimationListener(new HotNumToastAnimationListener(this));
        }

        String pingbackCntId = null;
        String fromIdLast = "";
        // The pingback id pair depends on which screen the fragment came from; any other origin
        // sends no pingback.
        if (fragment.comeFrom.equals(ArticleActivity.TAG)) {
            pingbackCntId = "011210004";
            fromIdLast = "01121";
        } else if (fragment.comeFrom.equals(ComicPictureActivity.TAG)) {
            pingbackCntId = "011270001";
            fromIdLast = "01127";
        }
        if (pingbackCntId != null) {
            PingBackBean pingBackBean = new PingBackBean(pingbackCntId, "", fromIdLast, "");
            pingBackBean.setJsonBeanExtra(new PingBackExtra());
            PingBackUtil.JsonToString(pingBackBean, fragment.getActivity());
        }
        fragment.heatDegreeTextView.setVisibility(View.GONE);
    }
}
