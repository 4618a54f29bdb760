/*
 * Fetches one page of the user's magazines over HTTP and reports to the list activity's handler by
 * message what. It sends 1 with the list, 2 when the result has no data, 0 when the call returns
 * null or a non-zero code, and 3 when offline. Results reach the activity only through
 * activity.handler; no view is touched here.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import viva.reader.bean.magshow.MagshowMagzineItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;

class MagzineListFetchRunnable implements Runnable {
    
    final MagzineShowActivity activity;
    final int pageIndex;
    final int pageSize;
    
    MagzineListFetchRunnable(final MagzineShowActivity activity, final int pageIndex,
            final int pageSize) {
        this.activity = activity;
        this.pageIndex = pageIndex;
        this.pageSize = pageSize;
    }
    
    @Override
    public void run() {
        // Connectivity is checked first, so no request is built without a connection.
        if (NetworkUtil.isNetConnected(activity)) {
            HttpHelper http = new HttpHelper();
            Result<MagshowMagzineItem> cr = http.getMyMagshowList(pageIndex, pageSize);
            if (cr != null) {
                if (cr.getCode() == 0) {
                    // If data is present but its maglist is null, no message is sent at all.
                    if (cr.getData() != null) {
                        if (cr.getData().getMaglist() != null) {
                            Message msg = new Message();
                            Bundle data = new Bundle();
                            // This list holds exactly one element, the fetched maglist itself, so
                            // the receiver finds the whole page at index 0 of "list".
                            ArrayList maglist = new ArrayList();
                            maglist.add(cr.getData().getMaglist());
                            data.putParcelableArrayList("list", maglist);
                            msg.setData(data);
                            msg.what = 1;
                            activity.handler.sendMessage(msg);
                        }
                    } else {
                        Message msg = new Message();
                        msg.what = 2;
                        activity.handler.sendMessage(msg);
                    }
                } else {
                    Message msg = new Message();
                    msg.what = 0;
                    activity.handler.sendMessage(msg);
                }
            } else {
                Message msg = new Message();
                msg.what = 0;
                activity.handler.sendMessage(msg);
            }
        } else {
            Message msg = new Message();
            msg.what = 3;
            activity.handler.sendMessage(msg);
        }
    }
}
