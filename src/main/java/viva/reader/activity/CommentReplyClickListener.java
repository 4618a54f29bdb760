package viva.reader.activity;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

/**
 * Opens the input box to reply to a comment, either a top-level one (mode 1) or a nested one (mode
 * 2). It closes any open dialog, refreshes and expands every group, selects the tapped child and
 * posts a scroll. It then restores a saved draft from the shared-preference store for the mode, or
 * clears the box and sets a "回复 name:" hint. It records the key of the comment being replied to
 * and schedules the keyboard to show 200 ms later. The keys, names and communityCommentId it reads
 * must already be set on the activity before the click.
 */
class CommentReplyClickListener implements View.OnClickListener {
    final CommentActivity activity;
    final int groupPosition;
    final int childPosition;
    final int replyMode;

    /**
     * Only reply modes 1 and 2 choose a draft store and a reply key.
     */
    CommentReplyClickListener(CommentActivity commentActivity, int groupPosition, int childPosition, int replyMode) {
        activity = commentActivity;
        this.groupPosition=groupPosition;
        this.childPosition=childPosition;
        this.replyMode = replyMode;
    }
    @Override
    public void onClick(View v) {
        if (activity.commentDialog != null) {
            activity.commentDialog.dismiss();
            activity.commentDialog = null;
        }
        // The adapter is refreshed and every group expanded before the child is selected, so the
        // target row exists in the list.
        activity.mAdapter.notifyDataSetChanged();
        for (int i = 0; i < activity.mAdapter.getGroupCount(); i++) {
            activity.commentListView.expandGroup(i);
        }
        // The final true also expands the child's group.
        activity.commentListView.setSelectedChild(groupPosition,
                childPosition, true);
        // The scroll is posted, not run now, so it runs after the list has handled the selection
        // change.
        new Handler(Looper.getMainLooper())
                .post(new CommentScrollAfterReplyRunnable(this));
        String cacheContent = "";
        // Mode 1 looks in the communityPrefsOne store by the comment id, and mode 2 looks in the
        // communityPrefsTwo store by replyKey. Any other mode keeps the empty string, so it always
        // takes the hint path.
        switch (replyMode) {
            case 1:
                cacheContent = activity.getSharedPreferences(
                        CommentActivity.communityPrefsOne, Context.MODE_PRIVATE)
                        .getString(activity.communityCommentId, null);
                break;
            case 2:
                cacheContent = activity.getSharedPreferences(
                        CommentActivity.communityPrefsTwo, Context.MODE_PRIVATE)
                        .getString(activity.replyKey, null);
                break;
            default:
                break;
        }
        if (!TextUtils.isEmpty(cacheContent)) {
            activity.inputEdit.setText(cacheContent);
            // Puts the cursor after the restored draft.
            activity.inputEdit.setSelection(cacheContent.length());
        } else {
            activity.inputEdit.setHint("回复" + activity.replyName + ":");
            // Marks the box as cleared for this reply; the activity reads the flag elsewhere.
            activity.shouldClearInput = true;
            activity.inputEdit.setText("");
            activity.inputEdit.setSelection(0);
        }
        activity.inputEdit.requestFocus();
        // Records which draft key this reply uses, in the same mode-to-key pairing as the lookup
        // above.
        switch (replyMode) {
            case 1:
                activity.lastReplyKey = activity.communityCommentId;
                break;
            case 2:
                activity.lastCommentReplyKey = activity.replyKey;
                break;
            default:
                break;
        }
        // The 200 ms delay lets the focus and layout changes above take effect before the keyboard
        // is toggled.
        new Handler(Looper.getMainLooper()).postDelayed(new CommentShowInputRunnable(this), 200);
        // inputMode is set after the text is changed, so CommentFocusChangeListener skips its
        // mode-0 draft loading for this reply.
        activity.inputMode = replyMode;
        activity.isReplying = true;
    }
}
