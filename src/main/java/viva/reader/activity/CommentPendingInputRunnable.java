/*
 * Restores the input box for the reply mode that was active before, if the soft keyboard is not
 * already showing. Mode 1 reopens a reply to a top-level comment. Mode 2 reopens a reply to a
 * nested comment and works out the child position from lastReplyPosition. Any other mode returns
 * to plain comment input and shows the keyboard. Afterwards lastInputMode is set to -1, so the
 * restore runs only once, and ignoreTextChange is cleared.
 */
package viva.reader.activity;

import android.text.TextUtils;

import viva.reader.util.AndroidUtil;

class CommentPendingInputRunnable implements Runnable {
    final CommentActivity activity;

    CommentPendingInputRunnable(CommentActivity commentActivity) {
        activity = commentActivity;
    }
    @Override
    public void run() {
        // Nothing is done, including the reset of lastInputMode, while the input is already
        // showing.
        if (!activity.inputShowing) {
            switch (activity.lastInputMode) {
                case 1:
                    // Uses the four-argument showInput form for a reply to a top-level comment.
                    activity.showInput(activity.replyGroupPosition,
                            activity.communityCommentId, activity.replyUidText,
                            activity.replyName);
                    break;
                case 2:
                    // Stays 0 when lastReplyPosition is empty or its tail cannot be parsed.
                    int secondPosition = 0;
                    if (!TextUtils.isEmpty(activity.lastReplyPosition)) {
                        // The start index is the length of replyGroupPosition's decimal text minus
                        // one. For example, with group 12 and lastReplyPosition "125", the start
                        // is "12".length() - 1 = 1, giving "25" and a secondPosition of 25. With
                        // group 3 and "37", the start is 0 and the whole "37" is parsed.
                        String secondPositionStr = activity.lastReplyPosition.substring(
                                (activity.replyGroupPosition + "").length() - 1,
                                activity.lastReplyPosition.length());
                        if (!TextUtils.isEmpty(secondPositionStr)) {
                            try {
                                // A text that is not a number throws NumberFormatException, which
                                // is caught, so the value stays 0.
                                secondPosition = Integer.parseInt(secondPositionStr);
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    // An empty string is passed as the representId argument in this path.
                    activity.showInput(secondPosition, activity.replyGroupPosition, "",
                            activity.replyName, activity.replyUid, activity.replyKey,
                            activity.communityCommentId, activity.replyChildCommentId);
                    break;
                // Any mode other than 1 and 2, including -1 for nothing pending, goes back to
                // plain comment input.
                default:
                    activity.inputMode = 0;
                    activity.inputEdit.requestFocus();
                    AndroidUtil.showSoftInput(activity, activity.inputEdit);
                    break;
            }
            // -1 falls into the default case, so a second run without a new mode just reopens
            // plain input.
            activity.lastInputMode = -1;
            activity.ignoreTextChange = false;
        }
    }
}
