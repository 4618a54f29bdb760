/*
 * Forwards a tap on one reply in a question comment's reply list as type 3, with that reply's
 * index and nickname. The index is fixed at construction, so it must still be valid for the item's
 * comment list when clicked, or get throws IndexOutOfBoundsException.
 */
package viva.reader.widget.topic;

import android.view.View;


class AskCommentReplyListener implements View.OnClickListener {

    final int position;
    final TopicArticleAskCommentFragmentLinearLayout layout;

    AskCommentReplyListener(
            TopicArticleAskCommentFragmentLinearLayout layout, int position) {
        this.layout = layout;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (layout.commentBar != null && layout.commentButtonListener != null) {
            String name = layout.item.getCommunityCommentInfo().getCommentList().get(position)
                    .getNickName();
            // commentPosition is a shared field, so AskCommentListener clicks after this one send
            // the same item position.
            layout.commentPosition = layout.item.getPosition();
            // 3: reply to a reply
            layout.commentButtonListener.CommentButtonListener(v.getId(), layout.item,
                    3, layout.commentContainer, position, name, layout.commentPosition);
        }
    }
}
