/*
 * Opens MeHandleFragmentActivity with the fixed argument 6 from the adapter's context. It then
 * marks the message at the bound list position as read, using its message id as a string.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.activity.MeHandleFragmentActivity;
import viva.reader.bean.message.MessageBean;

class MeHandleClickListener implements View.OnClickListener {
    MeHandleClickListener(MessageCommunityAdapter adapter, int position, MessageBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    final MessageCommunityAdapter adapter;
    final int position;
    final MessageBean bean;

    @Override
    public void onClick(View v) {
        MeHandleFragmentActivity.invoke(adapter.context, 6);
        adapter.markAsRead(position, bean.getMessageId() + "");
    }
}
