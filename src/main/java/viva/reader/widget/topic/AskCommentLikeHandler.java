/*
 * Redraws the like icon of a question-comment layout after a like request succeeds. It acts only
 * on messages whose what equals Result.RESULT_CODE_OK and whose data names the action "zan", the
 * shape AskLikeTask posts, and only while layout.item is set. Every other message passes straight
 * to the base Handler.
 */
package viva.reader.widget.topic;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import viva.reader.meta.community.LikeInfo;
import viva.reader.network.Result;

class AskCommentLikeHandler extends Handler {

    final TopicArticleAskCommentFragmentLinearLayout layout;

    AskCommentLikeHandler(TopicArticleAskCommentFragmentLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case Result.RESULT_CODE_OK:
                if (layout.item != null) {
                    Bundle data = msg.getData();
                    if (data != null) {
                        String actionName = data.getString("actionName");
                        // Bundle.getString returns null for an absent key, so the isEmpty check
                        // keeps equals from being called on null.
                        if (!TextUtils.isEmpty(actionName) && actionName.equals("zan")) {
                            LikeInfo l = layout.item.getLikeInfo();
                            // The icon follows the item's current LikeInfo; the like count itself
                            // is not changed here.
                            layout.setLikeImg(l);
                        }
                    }
                }
                break;
        }
        super.handleMessage(msg);
    }
}
