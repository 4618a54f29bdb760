/*
 * Scrolls the comment list by a vertical offset worked out from the keyboard and layout sizes,
 * after a reply click. The offset depends on whether the activity thinks the soft keyboard is
 * already showing. It reaches the activity through the CommentReplyClickListener that posted it.
 */
package viva.reader.activity;

class CommentScrollAfterReplyRunnable implements Runnable {
    final CommentReplyClickListener holder;

    CommentScrollAfterReplyRunnable(CommentReplyClickListener commentReplyClickListener) {
        holder = commentReplyClickListener;
    }
    @Override
    public void run() {
        // While the keyboard is hidden, the offset is -keyboardHeight plus the input layout's
        // measured height plus topHeight twice. For example, keyboardHeight 600, layout 100 and
        // topHeight 80 give -600 + 100 + 160 = -340.
        if (!holder.activity.inputShowing) {
            holder.activity.scrollVertical(
                    holder.activity.commentListView,
                    holder.activity,
                    -holder.activity.keyboardHeight
                            + holder.activity.keyboardLayout
                            .getMeasuredHeight()
                            + holder.activity.topHeight
                            + holder.activity.topHeight);
        } else {
            // While the keyboard is showing, only -keyboardHeight is used; for example, 600 gives
            // -600.
            holder.activity.scrollVertical(holder.activity.commentListView,
                    holder.activity, -holder.activity.keyboardHeight);
        }
    }
}
