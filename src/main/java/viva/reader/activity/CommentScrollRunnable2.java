/*
 * Scrolls the comment list by a keyboard-based offset, using the same calculation as
 * CommentDelayedScrollRunnable.
 */
package viva.reader.activity;

/**
 * Scrolls the comment list depending on whether the input is showing.
 */
class CommentScrollRunnable2 implements Runnable {
    final CommentActivity activity;

    CommentScrollRunnable2(CommentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // With the input shown, the scroll is just -keyboardHeight, for example -600. With it
        // hidden, the layout height and topHeight twice are added, so 600, 100 and 50 give -400.
        if (!activity.inputShowing) {
            activity.scrollVertical(activity.commentListView, activity, -activity.keyboardHeight + activity.keyboardLayout.getMeasuredHeight()
                    + activity.topHeight + activity.topHeight);
        } else {
            activity.scrollVertical(activity.commentListView, activity, -activity.keyboardHeight);
        }
    }
}
