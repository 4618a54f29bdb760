/*
 * Opens TopicContentActivity for the topic a message points to, then marks the message read. It
 * builds the same bundle as the topic branch of MessageDispatchClickListener.
 */
package viva.reader.adapter;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.TopicContentActivity;
import viva.reader.bean.message.MessageBean;

class MessageTopicClickListener implements View.OnClickListener {

    final MessageCommunityAdapter adapter;
    final MessageBean message;
    final int position;

    MessageTopicClickListener(MessageCommunityAdapter adapter, MessageBean message, int position) {
        this.adapter = adapter;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Type, title, creator id and topic id all come from the message, and topicArticleUrl is
        // put explicitly as null.
        Bundle bundle = new Bundle();
        bundle.putInt("type", message.getObjectType());
        bundle.putString("title", message.getContent());
        bundle.putInt("createdId", message.getUid());
        bundle.putString("topicId", message.getObjectId());
        bundle.putString("topicArticleUrl", null);
        TopicContentActivity.invoke(adapter.context, bundle, 0);
        // Marking read comes after the launch call.
        adapter.markAsRead(position, message.getMessageId()+"");
    }
}
