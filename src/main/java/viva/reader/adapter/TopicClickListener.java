/*
 * Opens TopicContentActivity for the topic a message refers to, then marks the message read. The
 * bundle holds the object type, the message content as title, the object id as topicId and a null
 * topicArticleUrl. These are the same keys MessageObjectClickListener uses for types 16 and 17.
 */
package viva.reader.adapter;

import android.os.Bundle;
import android.view.View;

import viva.reader.activity.TopicContentActivity;
import viva.reader.bean.message.MessageBean;

class TopicClickListener implements View.OnClickListener {
    TopicClickListener(MessageCommunityAdapter adapter, MessageBean bean, int position) {
        this.adapter = adapter;
        this.bean = bean;
        this.position = position;
    }

    final MessageCommunityAdapter adapter;
    final MessageBean bean;
    final int position;

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putInt("type", bean.getObjectType());
        bundle.putString("title", bean.getContent());
        bundle.putString("topicId", bean.getObjectId());
        bundle.putString("topicArticleUrl", null);
        TopicContentActivity.invoke(adapter.context, bundle, 0);
        adapter.markAsRead(position, bean.getMessageId() + "");
    }
}
