/*
 * Starts a reply to a question comment, but only when a comment bar exists and the context is a
 * TopicContentActivity. It records the item id as replyId, takes a snapshot of the bar's current
 * text, and forwards the click with the replied-to nickname.
 */
package viva.reader.widget.topic;

import android.view.View;

import viva.reader.activity.TopicContentActivity;
import viva.reader.meta.community.CommentReplyCommentVo;

class AskReplyListener implements View.OnClickListener {

    final CommentReplyCommentVo reply;
    final TopicArticleAskCommentFragmentLinearLayout layout;

    AskReplyListener(
            TopicArticleAskCommentFragmentLinearLayout layout,
            CommentReplyCommentVo reply) {
        this.layout = layout;
        this.reply = reply;
    }

    @Override
    public void onClick(View v) {
        if (layout.commentBar != null && layout.getContext() != null
                && (layout.getContext() instanceof TopicContentActivity)) {
            layout.replyId = layout.item.getId();
            layout.replyContent = layout.commentBar.getContent();
            // 2: reply
            layout.commentType = 2;
            layout.commentPosition = layout.item.getPosition();
            if (layout.commentButtonListener != null) {
                layout.commentButtonListener.CommentButtonListener(v.getId(), layout.item,
                        layout.commentType, layout.commentContainer, -1, reply.getNickName(), layout.commentPosition);
            }
        }
    }
}
