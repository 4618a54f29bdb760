/*
 * Fetches one page of a community's fans and reports the outcome to the fragment's handler as a
 * Message code. It reads communityId, the two timestamps and status from the fragment and writes
 * oldTimeStamp back, so each later run continues from the last returned stamp. The codes are 1
 * with a list, 2 for null data or a zero old stamp, 0 for a null result or a nonzero result code,
 * and 3 when offline.
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import viva.reader.meta.community.Community_master_Bean;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;

class CommunityFansLoadTask implements Runnable {
    final CommunityFansFragment fragment;

    CommunityFansLoadTask(CommunityFansFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        if (NetworkUtil.isNetConnected(fragment.context)) {
            // The HTTP call runs on whatever thread runs this Runnable. Results reach the fragment
            // only through messages to its handler.
            Result<Community_master_Bean> result = new HttpHelper().getCommunityVFans(
                    fragment.communityId, fragment.oldTimeStamp, fragment.newTimeStamp, fragment.status);
            if (result != null) {
                if (result.getCode() == 0) {
                    if (result.getData() != null) {
                        // A zero old stamp is treated like missing data and yields code 2, and the
                        // stored stamp is left unchanged.
                        if (result.getData().getOldTimeStamp() != 0) {
                            fragment.oldTimeStamp = result.getData().getOldTimeStamp();
                            // When the friends list is null, oldTimeStamp has still advanced, but
                            // no message is sent.
                            if (result.getData().getFriendsList() != null) {
                                ArrayList list = new ArrayList();
                                // The whole friends list is added as the only element, so the
                                // receiver gets a one-element list under "list".
                                list.add(result.getData().getFriendsList());
                                Bundle bundle = new Bundle();
                                bundle.putParcelableArrayList("list", list);
                                Message message = new Message();
                                message.setData(bundle);
                                message.what = 1;
                                fragment.handler.sendMessage(message);
                            }
                        } else {
                            Message message = new Message();
                            message.what = 2;
                            fragment.handler.sendMessage(message);
                        }
                    } else {
                        Message message = new Message();
                        message.what = 2;
                        fragment.handler.sendMessage(message);
                    }
                } else {
                    Message message = new Message();
                    message.what = 0;
                    fragment.handler.sendMessage(message);
                }
            } else {
                Message message = new Message();
                message.what = 0;
                fragment.handler.sendMessage(message);
            }
        } else {
            Message message = new Message();
            message.what = 3;
            fragment.handler.sendMessage(message);
        }
    }
}
