/*
 * Closes any open comment dialog and opens the input box to reply to the top-level comment at the
 * stored position. That comment's id, its user's uid as a string and its nickname are passed to
 * the four-argument showInput.
 */
package viva.reader.activity;

import android.view.View;

class CommentReplyInputClickListener implements View.OnClickListener {
    final CommentActivity activity;
    final int position;

    CommentReplyInputClickListener(CommentActivity commentActivity, int position) {
        activity = commentActivity;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        if (activity.commentDialog != null) {
            activity.commentDialog.dismiss();
            activity.commentDialog = null;
        }
        // The comment is looked up when the click happens, so position must still index the
        // current commentListNewModelItems, and the comment's community user must not be null.
        activity.showInput(
                position,
                activity.commentListNewModelItems.get(position).getId(),
                activity.commentListNewModelItems.get(position).getCommunityUser()
                        .getUid()
                        + "",
                activity.commentListNewModelItems.get(position).getCommunityUser()
                        .getNickName());
    }
}
