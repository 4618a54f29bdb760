/*
 * Click handler that does nothing but ask the adapter to mark the captured message, at the
 * captured position, as read.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.bean.message.MessageBean;

class MessageReadClickListener implements View.OnClickListener {

    final MessageCommunityAdapter adapter;
    final int position;
    final MessageBean message;

    MessageReadClickListener(MessageCommunityAdapter adapter, int position, MessageBean message) {
        this.adapter = adapter;
        this.position = position;
        this.message = message;
    }

    @Override
    public void onClick(View v) {
        // The id reaches markAsRead as a string built by concatenation.
        adapter.markAsRead(position, message.getMessageId()+"");
    }
}
