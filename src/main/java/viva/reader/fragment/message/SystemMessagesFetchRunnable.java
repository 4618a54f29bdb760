/*
 * Fetches the page of messages older than the fragment's oldTimestamp on the worker thread started
 * by startBackgroundLoad. It then sends the result to the fragment's handler, so the list is
 * updated on the main thread. Both cursors are written into the fragment directly before a page is
 * sent.
 */
package viva.reader.fragment.message;

import android.os.Bundle;
import android.os.Message;

import java.util.ArrayList;

import viva.reader.meta.MessageListModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class SystemMessagesFetchRunnable implements Runnable {
    final MessageSystemFragment fragment;

    SystemMessagesFetchRunnable(MessageSystemFragment fragment) {
        this.fragment = fragment;
    }

    public void run() {
        // Passes the older cursor and 0 for the newer one, the reverse of the fragment's
        // first-page request.
        Result<MessageListModel> messageResult = new HttpHelper().getMessageList(fragment.messageType, fragment.oldTimestamp, 0);
        if (messageResult != null && messageResult.getData() != null && messageResult.getCode() == 0) {
            if (messageResult.getData().getMessageList() != null && messageResult.getData().getMessageList().size() > 0) {
                fragment.oldTimestamp = messageResult.getData().getOldTimestamp();
                fragment.newTimestamp = messageResult.getData().getNewTimestamp();
                Message msg = new Message();
                Bundle b = new Bundle();
                ArrayList list = new ArrayList();
                // The whole page goes in as one element, which handleMessage unwraps with get(0).
                list.add(messageResult.getData().getMessageList());
                b.putParcelableArrayList("list", list);
                msg.setData(b);
                msg.what = 1;
                fragment.handler.sendMessage(msg);
            }else if(messageResult.getData().getMessageList() != null && messageResult.getData().getMessageList().size()<=0){
                Message msg = new Message();
                msg.what = 4;
                fragment.handler.sendMessage(msg);
            }
        } else if(messageResult != null && messageResult.getCode() == 0) {
            Message msg = new Message();
            msg.what = 2;
            fragment.handler.sendMessage(msg);
        }else{
            Message msg = new Message();
            msg.what = 3;
            fragment.handler.sendMessage(msg);
        }
    }
}
