/*
 * Routes a click on a message row to a screen chosen by the itemType given at construction. Types
 * 4, 5, 6 and 29 share one branch that opens TopicContentActivity and marks the message read. Type
 * 32 opens ArticleActivity as either an article or a video, depending on the message's object
 * type, and 33 opens RecordSetActivity. Any other type does nothing.
 */
package viva.reader.adapter;

import android.os.Bundle;
import android.view.View;

import com.solnorix.player.model.VivaVideo;

import viva.reader.activity.ArticleActivity;
import viva.reader.activity.TopicContentActivity;
import viva.reader.bean.message.MessageBean;
import viva.reader.recordset.activity.RecordSetActivity;

class MessageDispatchClickListener implements View.OnClickListener {

    final MessageCommunityAdapter adapter;
    final MessageBean message;
    final int position;
    final int itemType;

    MessageDispatchClickListener(MessageCommunityAdapter adapter, int itemType, MessageBean message, int position) {
        this.adapter = adapter;
        this.itemType = itemType;
        this.message = message;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        switch (itemType) {

            case 4:

            case 5:

            case 6:

            case 29:

                // Cases 4, 5 and 6 have no statements and fall through to here. Type, title,
                // creator id and topic id come from the message, and topicArticleUrl is put
                // explicitly as null.
                Bundle bundle = new Bundle();
                bundle.putInt("type", message.getObjectType());
                bundle.putString("title", message.getContent());
                bundle.putInt("createdId", message.getUid());
                bundle.putString("topicId", message.getObjectId());
                bundle.putString("topicArticleUrl", null);
                TopicContentActivity.invoke(adapter.context, bundle, 0);
                adapter.markAsRead(position, message.getMessageId()+"");
                break;

            case 32:
                // Object type 1 takes the article path with the message's own tag id. Every other
                // object type builds a VivaVideo from the message's duration and video URL.
                if (message.getObjectType() == 1) {
                    ArticleActivity.invoke(adapter.context, message.getObjectId(), message.getObjectType(), false, "", message.getTagId(), String.valueOf(message.getObjectType()));
                } else {
                    // 视频, tagid = -505
                    VivaVideo video=new VivaVideo();
                    video.videoDuration=String.valueOf(message.getVideoDuration());
                    video.videoSource=message.getVideoUrl();
                    ArticleActivity.invoke(adapter.context, message.getObjectId(), message.getObjectType(), false, "", "-505",video, "",false,null,false, String.valueOf(message.getObjectType()));
                }
                break;

            case 33:

                // Neither this case nor case 32 calls markAsRead, so the message is still unread
                // after these clicks.
                RecordSetActivity.invoke(adapter.context, message.getObjectId(), 20,false,false);
                break;
        }
    }
}
