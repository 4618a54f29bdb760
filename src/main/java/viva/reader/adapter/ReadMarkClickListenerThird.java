/*
 * Marks the bound message read through the adapter, using the bound position and the message id as
 * a string, and does nothing else on a click.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.bean.message.MessageBean;

class ReadMarkClickListenerThird implements View.OnClickListener {
    ReadMarkClickListenerThird(MessageCommunityAdapter adapter, int position, MessageBean bean) {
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
