/*
 * Handles a like tap on a top-level comment. With a network connection it disables and animates
 * the like icon and starts the adapter's SubLikeTask for the row; without one it shows a toast. In
 * both cases a pingback with the host-screen tag is sent after the network branch.
 */
package viva.reader.article;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.ComicPictureActivity;
import viva.reader.activity.PictureActivity;
import viva.reader.activity.VPlayerActivity;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

class LikeClickListener implements View.OnClickListener {
    final CommentAdapter.GroupViewHolder holder;

    final int position;

    final CommentAdapter adapter;

    LikeClickListener(CommentAdapter adapter, CommentAdapter.GroupViewHolder holder, int position) {
        this.adapter=adapter;
        this.holder=holder;
        this.position=position;
    }

    @Override
    public void onClick(View v) {
        // The soft keyboard is hidden first, even when the network check then fails.
        adapter.activity.HideInputManager();
        if (!NetworkUtil.isNetConnected(adapter.context)) {
            ToastUtils.instance().showTextToast(R.string.network_not_available);
        } else {
            // Disabling the icon blocks repeat taps while SubLikeTask runs. Nothing in this listener
            // enables it again.
            holder.hotIcon.setEnabled(false);
            holder.hotIcon.setBackgroundResource(R.drawable.comment_zan_button);
            Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.comment_zan_button);
            // setFillBefore(true) applies the animation's starting state before it runs.
            // setAnimation then attaches it to the icon, and start begins it.
            animation.setFillBefore(true);
            holder.hotIcon.setAnimation(animation);
            animation.start();
            // The task is created as an inner instance of the adapter, gets only the row position,
            // and is handed to AppUtil.startTask.
            AppUtil.startTask(adapter.new SubLikeTask(position));
        }
        // The tag is chosen and the pingback sent even when offline, so a like attempt made
        // without a network is still recorded.
        String tag = "";
        if (adapter.activity != null && adapter.activity.fromActivity != null) {
            if (adapter.activity.fromActivity.equals(ArticleActivity.class.getSimpleName())) {
                // 图文
                tag = "01124";
            } else if (adapter.activity.fromActivity.equals(VPlayerActivity.class.getSimpleName())) {
                // 视频
                tag = "01133";
            } else if (adapter.activity.fromActivity.equals(PictureActivity.class.getSimpleName())) {
                // 图集
                tag = "01128";
            } else if (adapter.activity.fromActivity.equals(ComicPictureActivity.class.getSimpleName())) {
                // 漫画
                tag = "01177";
            }
        }
        // When isFromSelfMedia is set, "01168" is sent whatever the host screen is.
        PingBackBean jsonDataBeanSub = new PingBackBean("00050001", "", adapter.isFromSelfMedia ? "01168" : tag, "");
        PingBackUtil.JsonToString(jsonDataBeanSub,adapter.context);
    }
}
