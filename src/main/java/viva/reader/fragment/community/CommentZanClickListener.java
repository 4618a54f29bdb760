/*
 * Serves the like button of the comment detail screen. The fragment acts as the Context for the
 * pingback, the network check and the animation loader.
 */
package viva.reader.fragment.community;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import viva.reader.R;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

/**
 * Handles a tap on hotIcon: records a pingback, hides the keyboard, and starts SubLikeTask only
 * when online.
 */
class CommentZanClickListener implements View.OnClickListener {
    final CommunityCommentFragement fragment;

    CommentZanClickListener(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        PingBackUtil.JsonToString(new PingBackBean(
                        "00050001", "", "01182", ""),
                fragment);
        fragment.HideInputManager();
        if (NetworkUtil.isNetConnected(fragment)) {
            // hotIcon is disabled before the request starts so further taps cannot launch a second
            // SubLikeTask. Nothing in this handler enables it again.
            fragment.hotIcon.setEnabled(false);
            fragment.hotIcon.setBackgroundResource(R.drawable.comment_zan_button);
            Animation myAnimation_Alpha = AnimationUtils.loadAnimation(fragment, R.anim.comment_zan_button);
            // setFillBefore makes the animation's starting transformation apply before the
            // animation begins.
            myAnimation_Alpha.setFillBefore(true);
            fragment.hotIcon.setAnimation(myAnimation_Alpha);
            myAnimation_Alpha.start();
            // SubLikeTask is an inner class, so it is created through the fragment instance and
            // can reach the fragment's fields.
            AppUtil.startTask(fragment.new SubLikeTask(), new Void[0]);
        } else {
            // Offline taps only show a toast and leave the button enabled and unchanged.
            ToastUtils.instance().showTextToast(R.string.network_not_available);
        }
    }
}
