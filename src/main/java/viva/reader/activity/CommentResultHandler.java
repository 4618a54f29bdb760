/*
 * Shows the outcome of a comment submission that CommitCommentRunnable sends. msg.what carries the
 * server result code for 0, -1605 and -1611, and 1 for any other failure.
 */
package viva.reader.activity;

import android.os.Handler;
import android.os.Message;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CommentResultHandler extends Handler {
    final VPlayerActivity activity;

    CommentResultHandler(VPlayerActivity activity) {
        this.activity = activity;
    }

    @Override // android.os.Handler
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Messages that arrive while the activity is not active are dropped without touching its
        // views.
        if (this.activity.active) {
            switch (msg.what) {
                // -1611 and -1605 each close the keyboard, clear the draft and show their own
                // string. Code 0 also clears the draft, then calls intentToComment(true).
                case -1611:
                    this.activity.commentBar.HideInputManager();
                    this.activity.commentBar.clearText();
                    ToastUtils.instance().showTextToast(R.string.commentcannot);
                    return;
                case -1605:
                    this.activity.commentBar.HideInputManager();
                    this.activity.commentBar.clearText();
                    ToastUtils.instance().showTextToast(R.string.commentbanned);
                    return;
                case 0:
                    this.activity.commentBar.HideInputManager();
                    this.activity.commentBar.clearText();
                    this.activity.intentToComment(true);
                    return;
                // A plain failure shows a toast only, leaving the typed text and the input state
                // unchanged.
                case 1:
                    ToastUtils.instance().showTextToast(R.string.commentfail);
                    return;
                default:
                    return;
            }
        }
    }
}
