/*
 * Handler that receives follow results and applies them to the friend entry carried in the
 * message's bundle, then broadcasts the change and refreshes the adapter. The message sets
 * Handler's looper from the thread that constructs it, so updates run there.
 */
package viva.reader.adapter;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import viva.reader.R;
import viva.reader.meta.community.Community_friendsList;
import viva.reader.widget.ToastUtils;

class CommunityMasterFriendHandler extends Handler {
    final CommunityMasterAdapter adapter;

    CommunityMasterFriendHandler(CommunityMasterAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);

        // Codes other than 0 and -9203 are ignored, leaving whatever the list already shows.
        switch (msg.what) {
            // Code 0 stores the requested type as the friend's flag.
            case 0:
                Bundle data = msg.getData();
                Community_friendsList list = (Community_friendsList) data.getSerializable("friend");
                int type = data.getInt("type");
                list.setFriends(type);
                adapter.sendFollowBroadcast(list);
                adapter.notifyDataSetChanged();
                break;
            case -9203: // follow limit reached
                Bundle data1 = msg.getData();
                Community_friendsList list1 = (Community_friendsList) data1.getSerializable("friend");
                int type1 = data1.getInt("type");
                // A requested type of 1 is rolled back to 0 and any other type is kept, before the
                // limit toast is shown.
                list1.setFriends(type1 == 1 ? 0 : type1);
                adapter.sendFollowBroadcast(list1);
                adapter.notifyDataSetChanged();
                ToastUtils.instance().showTextToast(R.string.v_maxnum);
                break;
        }
    }
}
