/*
 * Loads the user's rank and the community master list, then reports the list outcome to the
 * fragment's handler through the message's what code. The rank request always goes out first. The
 * master request, using the fragment's masterId and masterType, is made only when NetworkUtil
 * reports a connection. The handler tells apart 1 (list in the data bundle), 2 (no data), 0 (no
 * result or a non-zero code) and 3 (offline).
 */
package viva.reader.fragment.community;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import viva.reader.meta.community.Community_master_Bean;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;

/** Background task: fetches the current user's rank via HttpHelper.getRank() and,
 * when online, the community master data via
 * HttpHelper.getCommunityMaster(masterId, masterType). Posts the result (the
 * friends list) through the fragment handler with message codes 0/1/2/3. */
class FetchCommunityMasterRunnable implements Runnable {
    private final CommunityMasterFragement fragment;

    FetchCommunityMasterRunnable(CommunityMasterFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // The rank is applied only when a result arrives with code 0; any other outcome leaves
        // rankView as it was and does not stop the master request.
        Result<Integer> resultRank = new HttpHelper().getRank();
        if (resultRank != null && resultRank.getCode() == 0)
            fragment.rankView.setRank(resultRank.getData());
        if (NetworkUtil.isNetConnected(fragment.context)) {
            Result<Community_master_Bean> resultList = new HttpHelper().getCommunityMaster(fragment.masterId, fragment.masterType);
            if (resultList != null) {
                if (resultList.getCode() == 0){
                    if (resultList.getData() != null) {
                        if (resultList.getData().getFriendsList() != null) {
                            Message rListMsg = new Message();
                            Bundle b = new Bundle();
                            // The raw list holds a single element, the whole friends list, so the
                            // receiver must read index 0 of the "list" entry to get it.
                            ArrayList list = new ArrayList();
                            list.add(resultList.getData().getFriendsList());
                            b.putParcelableArrayList("list", list);
                            rListMsg.setData(b);
                            rListMsg.what = 1;
                            fragment.handler.sendMessage(rListMsg);
                        }
                    } else {
                        // Code 0 with null data is reported as what 2, kept apart from a failure.
                        Message rListMsg = new Message();
                        rListMsg.what = 2;
                        fragment.handler.sendMessage(rListMsg);
                    }
                } else {
                    Message rListMsg = new Message();
                    rListMsg.what = 0;
                    fragment.handler.sendMessage(rListMsg);
                }

            } else {
                // A null result and a non-zero code share what 0.
                Message rListMsg = new Message();
                rListMsg.what = 0;
                fragment.handler.sendMessage(rListMsg);
            }
        } else {
            Message rListMsg = new Message();
            rListMsg.what = 3;
            fragment.handler.sendMessage(rListMsg);
        }
    }
}
