/*
 * Follow button handler for an UnDarenHolder row. It works like the master row listener but also
 * broadcasts the changed friend before the request is sent. It requires network and login, flips
 * the friends flag between 0 and 1 with the matching button drawable, then calls requestFollow
 * with the updated flag.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.R;
import viva.reader.network.NetworkUtil;
import viva.reader.util.LoginUtil;
import viva.reader.widget.ToastUtils;

class CommunityMasterFollowUpdateClickListener implements View.OnClickListener {
    final CommunityMasterAdapter adapter;
    final int position;
    final CommunityMasterAdapter.UnDarenHolder holder;

    CommunityMasterFollowUpdateClickListener(CommunityMasterAdapter adapter, int position, CommunityMasterAdapter.UnDarenHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetConnected(adapter.context)) {
            if (LoginUtil.isLogin(adapter.context)) {
                if (adapter.friends.get(position).getFriends() == 0) {
                    adapter.friends.get(position).setFriends(1);
                    holder.followButton.setBackgroundResource(R.drawable.v_list_following);
                } else if (adapter.friends.get(position).getFriends() == 1) {
                    adapter.friends.get(position).setFriends(0);
                    holder.followButton.setBackgroundResource(R.drawable.v_list_unfollowing);
                }
                // The broadcast goes out after the local toggle, so it carries the new flag value
                // rather than the one shown before the tap.
                adapter.sendFollowBroadcast(adapter.friends.get(position));
                adapter.requestFollow(adapter.friends.get(position).getFriends(), adapter.friends.get(position).getUid(), adapter.friends.get(position));
            } else {
                // When the user is not logged in, the row is left unchanged and the login flow
                // starts instead.
                LoginUtil.loginMethod(adapter.context);
            }
        } else {
            ToastUtils.instance().showTextToast(R.string.network_not_available);
        }
    }
}
