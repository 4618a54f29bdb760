/*
 * Like-button handler for the comment fragment. On every tap it logs a pingback and hides the
 * keyboard. When online it then animates the hot icon and starts LikeTask; when offline it shows a
 * network toast.
 */
package viva.reader.article;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import viva.reader.R;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

class ZanClickListener implements View.OnClickListener {
    final AllCommentFragement fragment;

    ZanClickListener(AllCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        // Logged before the connectivity check, so taps made while offline are counted too.
        PingBackUtil.JsonToString(new PingBackBean("00050001", "", "01182", ""), fragment);
        fragment.HideInputManager();
        if (NetworkUtil.isNetConnected(fragment)) {
            // Disabled before the task starts, so further taps cannot start another LikeTask while
            // this one runs.
            fragment.hotIcon.setEnabled(false);
            fragment.hotIcon.setBackgroundResource(R.drawable.comment_zan_button);
            Animation animation = AnimationUtils.loadAnimation(fragment, R.anim.comment_zan_button);
            // Keeps the animation's starting state applied before it begins, so the icon does not
            // flash its unanimated look when the animation is attached and started.
            animation.setFillBefore(true);
            fragment.hotIcon.setAnimation(animation);
            animation.start();
            AppUtil.startTask(fragment.new LikeTask(), new Void[0]);
            return;
        }
        ToastUtils.instance().showTextToast(R.string.network_not_available);
    }
}
