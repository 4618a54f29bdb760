/*
 * Forwards a tap on one reply under an article comment as type 3, along with that reply's list
 * index and nickname. The index fixed at construction must be valid for commentItem's comment list
 * at click time.
 */
package viva.reader.widget.topic;

import android.view.View;


class CommentReplyListener implements android.view.View.OnClickListener {

    final int position;
    final TopicArticleCommentFragmentLinerLayout layout;

    CommentReplyListener(TopicArticleCommentFragmentLinerLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View v) {

        if (layout.commentBar != null && layout.commentListener != null) {
            String nickName = layout.commentItem.getCommunityCommentInfo().getCommentList().get(position).getNickName();
            // layout.position is overwritten here, so CommentListener clicks afterwards send this
            // item's position.
            layout.position = layout.commentItem.getPosition();
            // 3: reply to a reply
            layout.commentListener.CommentButtonListener(v.getId(), layout.commentItem, 3,
                    layout.commentContainer, position, nickName, layout.position);
        }
    }
}
