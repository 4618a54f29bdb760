/*
 * Runnable that submits a like for one comment over HTTP and reports the outcome to the adapter's
 * handler as a message, so the result reaches the UI only through that handler.
 */
package viva.reader.adapter;

import android.os.Bundle;
import android.os.Message;

import viva.reader.network.HttpHelper;
import viva.reader.network.Result;

class CommunityCommentLikeTask implements Runnable {
    final CommunityCommentAdapter adapter;
    final String commentId;

    CommunityCommentLikeTask(CommunityCommentAdapter adapter, String commentId) {
        this.adapter = adapter;
        this.commentId = commentId;
    }

    @Override
    public void run() {
        HttpHelper httpHelper = new HttpHelper();
        Result<Boolean> zan = httpHelper.subLike(commentId);
        Message message = Message.obtain();
        Bundle data = new Bundle();
        // The actionName "zan" lets the receiving handler tell this message apart from others,
        // while the server's result code travels in what.
        data.putString("actionName", "zan");
        message.setData(data);
        message.what = zan.getCode();
        adapter.handler.sendMessage(message);
    }
}
