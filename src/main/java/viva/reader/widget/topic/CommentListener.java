/*
 * Passes a comment-button click on to the layout's commentListener with the current commentItem,
 * commentType, container and position. It sends -1 and null where CommentReplyListener sends a
 * reply index and nickname.
 */
package viva.reader.widget.topic;

import android.view.View;

class CommentListener implements android.view.View.OnClickListener {

    final TopicArticleCommentFragmentLinerLayout layout;

    CommentListener(TopicArticleCommentFragmentLinerLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {
        if (layout.commentListener != null) {
            layout.commentListener.CommentButtonListener(v.getId(), layout.commentItem, layout.commentType, layout.commentContainer, -1, null,
                    layout.position);
        }
    }
}
