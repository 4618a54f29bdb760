/*
 * Fetches one page of the user list for UserListActivity and reports to its handler by msg.what.
 * It sends 3 when offline, 0 when the request returns nothing or a non-zero code, 2 when the data
 * or list is null or empty, 4 for a short page and 1 for a full one. The request is keyed by
 * listType, objectId and the stored oldTimestamp. The timestamps from each non-empty reply replace
 * the stored ones, which the next run sends.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import viva.reader.meta.UserList;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;

class LoadUserListRunnable implements Runnable {
    final UserListActivity activity;

    LoadUserListRunnable(UserListActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        // The connectivity check comes first, so no request is attempted while offline.
        if (!NetworkUtil.isNetConnected(this.activity)) {
            Message message = new Message();
            message.what = 3;
            this.activity.handler.sendMessage(message);
            return;
        }
        HttpHelper helper = new HttpHelper();
        Result<UserList> result = helper.getUserList(this.activity.listType, this.activity.objectId, this.activity.oldTimestamp, 0L);
        if (result == null) {
            Message message = new Message();
            message.what = 0;
            this.activity.handler.sendMessage(message);
            return;
        }
        int code = result.getCode();
        if (code != 0) {
            Message message = new Message();
            message.what = 0;
            this.activity.handler.sendMessage(message);
        } else if (result.getData() == null) {
            Message message = new Message();
            message.what = 2;
            this.activity.handler.sendMessage(message);
        } else if (result.getData().getLists() == null) {
            Message message = new Message();
            message.what = 2;
            this.activity.handler.sendMessage(message);
        } else if (result.getData().getLists().size() <= 0) {
            Message message = new Message();
            message.what = 2;
            this.activity.handler.sendMessage(message);
        } else {
            // Timestamps change only when a non-empty list arrives, so an empty or failed reply
            // leaves the next request's parameters unchanged.
            this.activity.oldTimestamp = result.getData().getOldTimestamp();
            this.activity.newTimestamp = result.getData().getNewTimestamp();
            // fewer than a full page (20) means there is nothing more to load
            if (result.getData().getLists().size() < 20) {
                // The whole list goes in as a single element of an outer ArrayList under the key
                // list. With 12 users the message is what 4; with 20 or more it is what 1.
                ArrayList lists = new ArrayList<>();
                lists.add(result.getData().getLists());
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", lists);
                Message message = new Message();
                message.setData(bundle);
                message.what = 4;
                this.activity.handler.sendMessage(message);
                return;
            }
            ArrayList lists = new ArrayList<>();
            lists.add(result.getData().getLists());
            Bundle bundle = new Bundle();
            bundle.putParcelableArrayList("list", lists);
            Message message = new Message();
            message.setData(bundle);
            message.what = 1;
            this.activity.handler.sendMessage(message);
        }
    }
}
