/*
 * Sends a like for the layout's item and posts the server's result code back through
 * layout.handler. The message data names the action "zan" so the handler knows which action
 * finished. Nothing is posted when item is null.
 */
package viva.reader.widget.topic;

import android.os.Bundle;
import android.os.Message;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class AskLikeTask implements Runnable {

    final TopicArticleAskCommentFragmentLinearLayout layout;

    AskLikeTask(TopicArticleAskCommentFragmentLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        if (layout.item != null) {
            HttpHelper httpHelper = new HttpHelper();
            Result<Boolean> result = httpHelper.subLike(layout.item.getId());
            Message msg = Message.obtain();
            Bundle data = new Bundle();
            data.putString("actionName", "zan");
            msg.setData(data);
            msg.what = result.getCode();
            layout.handler.sendMessage(msg);
        }
    }
}
