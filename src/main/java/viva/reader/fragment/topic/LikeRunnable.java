/*
 * Background task that sends a like for the comment's current item through HttpHelper.subLike and
 * posts the outcome to the comment's handler.
 */
package viva.reader.fragment.topic;

import android.os.Bundle;
import android.os.Message;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class LikeRunnable
    implements Runnable
{

    LikeRunnable(TopicArticleAllComment comment)
    {
        this.comment = comment;
    }

    @Override
    public void run()
    {
        // With no comment item, no request is made and no message is sent.
        if(comment.commentItem != null)
        {
            Result<Boolean> result = (new HttpHelper()).subLike(comment.commentItem.getId());
            // The handler gets the result code in what and an actionName of "zan" in the data
            // bundle.
            Message message = Message.obtain();
            Bundle bundle = new Bundle();
            bundle.putString("actionName", "zan");
            message.setData(bundle);
            message.what = result.getCode();
            comment.handler.sendMessage(message);
        }
    }

    final TopicArticleAllComment comment;
}
