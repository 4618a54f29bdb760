/*
 * Scrolls the comment list by an offset that depends on the keyboard state, using the same formula
 * as the scroll runnable for replies but holding the activity directly.
 */
package viva.reader.activity;

class CommentScrollRunnable implements Runnable {
    final CommentActivity activity;

    CommentScrollRunnable(CommentActivity commentActivity) {
        activity = commentActivity;
    }

    @Override
    public void run() {
        // With the keyboard hidden, the offset is -keyboardHeight + the input layout's measured
        // height + 2 × topHeight. For example, 600, 100 and 80 give -340. keyboardLayout must have
        // been measured, or its height reads 0.
        if (!activity.inputShowing) {
            activity.scrollVertical(activity.commentListView, activity,
                    -activity.keyboardHeight
                            + activity.keyboardLayout.getMeasuredHeight()
                            + activity.topHeight
                            + activity.topHeight);
        } else {
            // With the keyboard showing, the list moves by -keyboardHeight alone.
            activity.scrollVertical(activity.commentListView, activity,
                    -activity.keyboardHeight);
        }
    }
}
