package viva.reader.activity;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import viva.reader.meta.UserList;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;

/**
 * Loads one page of users and reports the result to activity.handler by what: 3 no network, 0
 * failed or non-zero code, 2 empty, 1 full page, 4 last page.
 */
class LoadUserListRunnable implements Runnable {
    final UserListActivity activity;

    LoadUserListRunnable(UserListActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        if (!NetworkUtil.isNetConnected(this.activity)) {
            Message message = new Message();
            message.what = 3;
            this.activity.handler.sendMessage(message);
            return;
        }
        HttpHelper helper = new HttpHelper();
        // oldTimestamp is the paging cursor sent with the request, and 0L is passed as the last
        // argument.
        Result<UserList> _userList = helper.getUserList(this.activity.listType, this.activity.objectId, this.activity.oldTimestamp, 0L);
        if (_userList == null) {
            Message message2 = new Message();
            message2.what = 0;
            this.activity.handler.sendMessage(message2);
            return;
        }
        int code = _userList.getCode();
        if (code != 0) {
            Message message22 = new Message();
            message22.what = 0;
            this.activity.handler.sendMessage(message22);
        } else if (_userList.getData() == null) {
            Message message3 = new Message();
            message3.what = 2;
            this.activity.handler.sendMessage(message3);
        } else if (_userList.getData().getLists() == null) {
            Message message4 = new Message();
            message4.what = 2;
            this.activity.handler.sendMessage(message4);
        } else if (_userList.getData().getLists().size() <= 0) {
            Message message5 = new Message();
            message5.what = 2;
            this.activity.handler.sendMessage(message5);
        } else {
            // Timestamps move only on a non-empty page, so an empty or failed result leaves the
            // cursor where it was.
            this.activity.oldTimestamp = _userList.getData().getOldTimestamp();
            this.activity.newTimestamp = _userList.getData().getNewTimestamp();
            // fewer than a full page (20) means there is nothing more to load
            if (_userList.getData().getLists().size() < 20) {
                ArrayList lists = new ArrayList<>();
                // The whole page list is added as one element, so "list" holds a single entry that
                // is the page itself.
                lists.add(_userList.getData().getLists());
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("list", lists);
                Message message6 = new Message();
                message6.setData(bundle);
                message6.what = 4;
                this.activity.handler.sendMessage(message6);
                return;
            }
            ArrayList lists2 = new ArrayList<>();
            lists2.add(_userList.getData().getLists());
            Bundle bundle2 = new Bundle();
            bundle2.putParcelableArrayList("list", lists2);
            Message message7 = new Message();
            message7.setData(bundle2);
            message7.what = 1;
            this.activity.handler.sendMessage(message7);
        }
    }
}
