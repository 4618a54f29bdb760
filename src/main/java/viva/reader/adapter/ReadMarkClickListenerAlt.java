/*
 * On a click, only asks the adapter to mark this position's message as read, keyed by the message
 * id as a string. No navigation happens.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.bean.message.MessageBean;

class ReadMarkClickListenerAlt implements View.OnClickListener {
    ReadMarkClickListenerAlt(MessageCommunityAdapter adapter, int position, MessageBean bean) {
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
