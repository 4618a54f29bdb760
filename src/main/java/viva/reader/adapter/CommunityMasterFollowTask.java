/*
 * Runnable that sends a follow or unfollow request and posts the server code to the adapter's
 * changeHandler, together with the friend entry and the requested type. The handler then applies
 * the outcome on its own thread.
 */
package viva.reader.adapter;

import android.os.Bundle;
import android.os.Message;

import viva.reader.meta.community.Community_friendsList;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class CommunityMasterFollowTask implements Runnable {
    final CommunityMasterAdapter adapter;
    final int type;
    final int userId;
    final Community_friendsList friend;

    CommunityMasterFollowTask(CommunityMasterAdapter adapter, int type, int userId, Community_friendsList friend) {
        this.adapter = adapter;
        this.type = type;
        this.userId = userId;
        this.friend = friend;
    }

    @Override
    public synchronized void run() {
        HttpHelper httpHelper = new HttpHelper();
        Result<Void> follow = httpHelper.follow(type, userId);
        // A null result posts nothing, so no handler update happens for this request.
        if (follow != null) {
            Bundle data = new Bundle();
            data.putSerializable("friend", friend);
            data.putInt("type", type);
            Message message = new Message();
            message.setData(data);
            message.what = follow.getCode();
            adapter.changeHandler.sendMessage(message);
        }
    }
}
