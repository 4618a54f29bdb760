/*
 * Copies a fixed string, captured when the listener is built, to the clipboard and shows a
 * confirmation toast. Any open comment dialog is dismissed and cleared first. The clipboard API
 * depends on the platform level: ClipData on API 11 and later, the text-only clipboard service
 * before that.
 */
package viva.reader.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CommentCopyTextClickListener implements View.OnClickListener {
    final CommentActivity activity;
    final String text;

    CommentCopyTextClickListener(CommentActivity commentActivity, String text) {
        activity = commentActivity;
        this.text = text;
    }
    @Override
    public void onClick(View v) {
        // Clearing the reference after dismissing stops other listeners from dismissing the same
        // dialog again.
        if (activity.commentDialog != null) {
            activity.commentDialog.dismiss();
            activity.commentDialog = null;
        }
        // ClipData and android.content.ClipboardManager exist only from Honeycomb (API 11) on.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboardCommunity = (ClipboardManager) activity
                    .getSystemService(activity.CLIPBOARD_SERVICE);
            // The text does not depend on list positions, so it stays valid even if the comment
            // list changes.
            ClipData clip = ClipData.newPlainText("simple text", text);
            clipboardCommunity.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboardCommunity = (android.text.ClipboardManager) activity
                    .getSystemService(activity.CLIPBOARD_SERVICE);
            clipboardCommunity.setText(text);
        }
        ToastUtils.instance().showTextToast(activity,
                R.string.copy_line);
    }
}
