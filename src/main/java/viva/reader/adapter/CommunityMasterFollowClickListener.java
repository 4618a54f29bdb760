/*
 * Follow button handler for a master list row. After checking network and login, it flips the
 * row's friends flag and button drawable at once, then asks the adapter to send the follow request
 * with the new value. Offline taps show a toast, and logged-out taps start login; neither changes
 * the row.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.R;
import viva.reader.network.NetworkUtil;
import viva.reader.util.LoginUtil;
import viva.reader.widget.ToastUtils;

class CommunityMasterFollowClickListener implements View.OnClickListener {
    final CommunityMasterAdapter adapter;
    final int position;
    final CommunityMasterAdapter.MasterHolder holder;

    CommunityMasterFollowClickListener(CommunityMasterAdapter adapter, int position, CommunityMasterAdapter.MasterHolder holder) {
        this.adapter = adapter;
        this.position = position;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (NetworkUtil.isNetConnected(adapter.context)) {
            if (LoginUtil.isLogin(adapter.context)) {
                // Only 0 and 1 are toggled: 0 becomes 1 with the following drawable, and 1 becomes
                // 0. Any other value is left as it is but is still passed to requestFollow.
                if (adapter.friends.get(position).getFriends() == 0) {
                    adapter.friends.get(position).setFriends(1);
                    holder.followButton.setBackgroundResource(R.drawable.v_list_following);
                } else if (adapter.friends.get(position).getFriends() == 1) {
                    adapter.friends.get(position).setFriends(0);
                    holder.followButton.setBackgroundResource(R.drawable.v_list_unfollowing);
                }
                // The flag is read after the toggle, so requestFollow receives the new state, e.g.
                // 1 when the user has just followed.
                adapter.requestFollow(adapter.friends.get(position).getFriends(), adapter.friends.get(position).getUid(), adapter.friends.get(position));
            } else {
                LoginUtil.loginMethod(adapter.context);
            }
        } else {
            ToastUtils.instance().showTextToast(R.string.network_not_available);
        }
    }
}
