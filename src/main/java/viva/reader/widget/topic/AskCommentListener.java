/*
 * Forwards a comment-button click to the layout's commentButtonListener with the current item,
 * commentType, container and commentPosition. It passes -1 and null where AskCommentReplyListener
 * gives a reply index and nickname.
 */
package viva.reader.widget.topic;

import android.view.View;

class AskCommentListener implements View.OnClickListener {

    final TopicArticleAskCommentFragmentLinearLayout layout;

    AskCommentListener(TopicArticleAskCommentFragmentLinearLayout layout) {
        this.layout = layout;
    }

    @Override
    public void onClick(View v) {

        if (layout.commentButtonListener != null)
            layout.commentButtonListener.CommentButtonListener(v.getId(),
                    layout.item, layout.commentType, layout.commentContainer,
                    -1, null, layout.commentPosition);

    }
}
