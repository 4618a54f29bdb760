/*
 * Fetches a page of community friends over HTTP for the fragment's objectId, time stamps and type,
 * and reports the outcome to the fragment's handler as a Message. The request runs synchronously
 * inside run(), so calling it on the main thread would block the UI. The what codes are: 1 carries
 * the list, 2 a reply with null data or a zero old time stamp, 0 a null result or non-zero code, 3
 * no network.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import viva.reader.meta.community.Community_master_Bean;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;

class GgBoyFriendsFetchTask implements Runnable {
    GgBoyFriendsFetchTask(CommunityGgBoyFragment fragment) { this.fragment = fragment; }

    @Override
    public void run() {
        if (NetworkUtil.isNetConnected(fragment.context)) {
            Result<Community_master_Bean> result = new HttpHelper().getCommunityFriends(fragment.objectId, fragment.oldTimeStamp, fragment.newTimeStamp, fragment.type);
            if (result != null) {
                if (result.getCode() == 0) {
                    if (result.getData() != null) {
                        // A zero old time stamp is handled like null data and sends what 2;
                        // otherwise it is stored, so the next fetch sends it back as oldTimeStamp.
                        if (result.getData().getOldTimeStamp() != 0) {
                            fragment.oldTimeStamp = result.getData().getOldTimeStamp();
                            // With a non-zero time stamp but a null friends list, the stamp is
                            // still stored yet no message is sent, so the handler gets nothing for
                            // this fetch.
                            if (result.getData().getFriendsList() != null) {
                                // The fetched list is added as a single element, so the receiver
                                // gets a one-item list whose element is the whole friends list.
                                ArrayList friendslist = new ArrayList<>();
                                friendslist.add(result.getData().getFriendsList());
                                Bundle b = new Bundle();
                                b.putParcelableArrayList("list", friendslist);
                                Message msg = new Message();
                                msg.setData(b);
                                msg.what = 1;
                                fragment.handler.sendMessage(msg);
                            }
                        } else {
                            Message msg = new Message();
                            msg.what = 2;
                            fragment.handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        fragment.handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 0;
                    fragment.handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = 0;
                fragment.handler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.what = 3;
            fragment.handler.sendMessage(msg);
        }
    }

    final CommunityGgBoyFragment fragment;
}
