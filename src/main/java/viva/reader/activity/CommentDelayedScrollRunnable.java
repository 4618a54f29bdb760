/*
 * Scrolls the comment list by an offset based on the keyboard height, choosing the offset by
 * whether the input is showing.
 */
package viva.reader.activity;

/**
 * Scrolls the comment list to keep the input visible.
 */
class CommentDelayedScrollRunnable implements Runnable {
    final CommentActivity activity;

    CommentDelayedScrollRunnable(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With the input hidden, the offset is -keyboardHeight + layout height + 2 * topHeight, so
        // 600, 100 and 50 give -400.
        if (!activity.inputShowing) {
            activity.scrollVertical(activity.commentListView, activity, -activity.keyboardHeight + activity.keyboardLayout.getMeasuredHeight()
                    + activity.topHeight + activity.topHeight);
        } else {
            activity.scrollVertical(activity.commentListView, activity, -activity.keyboardHeight);
        }
    }
}
