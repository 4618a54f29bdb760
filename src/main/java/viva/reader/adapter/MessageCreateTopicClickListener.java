/*
 * Click handler that opens CreateTopicActivity for the message's object id and then marks the
 * message as read in the adapter.
 */
package viva.reader.adapter;

import android.view.View;

import viva.reader.activity.CreateTopicActivity;
import viva.reader.bean.message.MessageBean;

class MessageCreateTopicClickListener implements View.OnClickListener {
    final MessageCommunityAdapter adapter;
    final MessageBean message;
    final int position;

    MessageCreateTopicClickListener(MessageCommunityAdapter adapter, MessageBean message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        CreateTopicActivity.invoke(adapter.context, message.getObjectId(), null);
        // Marking happens after the launch call, and appending an empty string turns the message
        // id into text.
        adapter.markAsRead(position, message.getMessageId()+ "");
    }
}
