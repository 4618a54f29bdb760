/*
 * Handles a tap on the like icon. It sends a pingback and hides the keyboard. When the network is
 * up, it disables the icon, plays the like animation and starts SubLikeTask; offline it only shows
 * a network toast.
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

class PraiseClickListener implements View.OnClickListener {
    final CommunityCommentFragement fragment;

    PraiseClickListener(CommunityCommentFragement fragmentArg) {
        fragment = fragmentArg;
    }

    @Override
    public void onClick(View v) {
        PingBackBean pingBackBean = new PingBackBean("00050001", "",
                "01182", "");
        PingBackUtil.JsonToString(pingBackBean, fragment);
        fragment.HideInputManager();
        if (NetworkUtil.isNetConnected(fragment)) {
            // A disabled icon ignores further taps, so repeated taps cannot start another
            // SubLikeTask from here.
            fragment.hotIcon.setEnabled(false);
            fragment.hotIcon.setBackgroundResource(R.drawable.comment_zan_button);
            Animation hotAnimation = AnimationUtils.loadAnimation(fragment,
                    R.anim.comment_zan_button);
            // setFillBefore applies the animation's starting transform before it begins.
            hotAnimation.setFillBefore(true);
            fragment.hotIcon.setAnimation(hotAnimation);
            hotAnimation.start();
            // SubLikeTask is an inner class, so it is created through the fragment instance and
            // can reach the fragment's state.
            AppUtil.startTask(fragment.new SubLikeTask(),
                    new Void[0]);
        } else {
            ToastUtils.instance().showTextToast(R.string.network_not_available);
        }
    }
}
