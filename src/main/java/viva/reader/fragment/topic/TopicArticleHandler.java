/*
 * Handler holding a TopicArticleFragement whose handleMessage only calls the base Handler. It is
 * built with the no-argument constructor, so it binds to the looper of the creating thread.
 */
package viva.reader.fragment.topic;

import android.os.Handler;
import android.os.Message;

class TopicArticleHandler extends Handler
{

    TopicArticleHandler(TopicArticleFragement fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void handleMessage(Message message)
    {
        super.handleMessage(message);
    }

    final TopicArticleFragement fragment;
}
