/*
 * Copies the text of one top-level comment to the clipboard and shows a confirmation toast. Any
 * open comment dialog is closed first. On API 11 and later the content goes into a plain-text
 * ClipData; older releases use the text-only android.text.ClipboardManager. The comment is looked
 * up by the stored position in the activity's commentListNewModelItems when the click happens, not
 * when the listener is built.
 */
package viva.reader.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CommentCopyClickListener implements View.OnClickListener {
    final CommentActivity activity;
    final int position;

    CommentCopyClickListener(CommentActivity commentActivity, int position) {
        activity = commentActivity;
        this.position = position;
    }
    @Override
    public void onClick(View v) {
        // The dialog reference is cleared after dismissing it so later checks do not act on a
        // dismissed dialog.
        if (activity.commentDialog != null) {
            activity.commentDialog.dismiss();
            activity.commentDialog = null;
        }
        // ClipData and android.content.ClipboardManager were added in Honeycomb (API 11), so older
        // devices take the else branch.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboardCommunity = (ClipboardManager) activity
                    .getSystemService(activity.CLIPBOARD_SERVICE);
            ClipData clip;
            // position must still be valid for the current list; a list that has shrunk since the
            // listener was built would throw.
            String htmlStr = activity.commentListNewModelItems.get(
                    position).getContent();
            // The label "simple text" is only the clip's description; the content is the comment
            // text.
            clip = ClipData.newPlainText("simple text", htmlStr);
            clipboardCommunity.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboardCommunity = (android.text.ClipboardManager) activity
                    .getSystemService(activity.CLIPBOARD_SERVICE);
            clipboardCommunity
                    .setText(activity.commentListNewModelItems
                            .get(position).getContent());
        }
        ToastUtils.instance().showTextToast(activity,
                R.string.copy_line);
    }
}
