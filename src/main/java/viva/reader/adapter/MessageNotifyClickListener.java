/*
 * Click handler that marks one message as read through the adapter. The position and message are
 * fixed when the listener is built.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.bean.message.MessageBean;

class MessageNotifyClickListener implements View.OnClickListener {

    final MessageCommunityAdapter adapter;
    final int position;
    final MessageBean message;

    MessageNotifyClickListener(MessageCommunityAdapter adapter, int position, MessageBean message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // Appending an empty string turns the numeric id into a string.
        adapter.markAsRead(position, message.getMessageId()+"");
    }
}
