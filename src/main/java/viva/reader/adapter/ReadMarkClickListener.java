/*
 * Only marks the message at the bound list position as read in the adapter, passing the message id
 * converted to a string. It opens no screen.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.bean.message.MessageBean;

class ReadMarkClickListener implements View.OnClickListener {
    ReadMarkClickListener(MessageCommunityAdapter adapter, int position, MessageBean bean) {
        this.adapter = adapter;
        this.position = position;
        this.bean = bean;
    }

    final MessageCommunityAdapter adapter;
    final int position;
    final MessageBean bean;

    @Override
    public void onClick(View v) {
        adapter.markAsRead(position, bean.getMessageId() + "");
    }
}
