/*
 * Like button handler that logs a pingback and hides the host fragment's input for modes 1 to 4.
 * When online, it then disables the button, plays the press animation and starts the adapter's
 * LikeTask for this position. Without a network connection it only shows a toast.
 */
package viva.reader.adapter;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import viva.reader.R;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.widget.ToastUtils;

class CommunitySquareLikeClickListener implements View.OnClickListener {
    final CommunitySquareAdapter adapter;
    final CommunitySquareAdapter.CommunitySquareViewHolder holder;
    final int position;

    CommunitySquareLikeClickListener(CommunitySquareAdapter adapter, CommunitySquareAdapter.CommunitySquareViewHolder holder, int position) {
        this.adapter = adapter;
        this.holder = holder;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        PingBackUtil.JsonToString(new PingBackBean("00050001", "", "01167", ""), adapter.context);
        switch (adapter.mode) {

            case 1:
                adapter.squareFragment.HideInputManager();
                break;

            case 2:
                adapter.friendsFragment.HideInputManager();
                break;

            case 3:
                adapter.homePageFragment.HideInputManager();
                break;

            case 4:
                adapter.magShowFragment.HideInputManager();
                break;
        }
        if (NetworkUtil.isNetConnected(adapter.context)) {
            // The button is disabled before the task starts, so further taps are ignored for as
            // long as it stays disabled.
            holder.zanButton.setEnabled(false);
            holder.zanButton.setBackgroundResource(R.drawable.comment_zan_button);
            Animation animation = AnimationUtils.loadAnimation(adapter.context, R.anim.comment_zan_button);
            // setFillBefore(true) applies the animation's starting state before it runs. The
            // animation is attached to the button and then started explicitly.
            animation.setFillBefore(true);
            holder.zanButton.setAnimation(animation);
            animation.start();
            AppUtil.startTask(adapter.new LikeTask(position));
        } else {
            ToastUtils.instance().showTextToast(R.string.network_not_available);
        }
    }
}
