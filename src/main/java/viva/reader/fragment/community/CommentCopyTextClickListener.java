/*
 * Puts a fixed string, given at construction, on the system clipboard after closing the fragment's
 * popup, then shows the same copy toast. Unlike the position-based copier, it reads nothing from
 * the comment list at click time.
 */
package viva.reader.fragment.community;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CommentCopyTextClickListener implements View.OnClickListener {
    final CommunityFriendsFragement fragment;
    final String text;

    CommentCopyTextClickListener(CommunityFriendsFragement fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // The version check picks the clipboard API: ClipData on API 11 and up, and setText on the
        // legacy text clipboard before that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ((ClipboardManager) fragment.context.getSystemService(fragment.context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("simple text",
                    text));
        } else {
            ((android.text.ClipboardManager) fragment.context.getSystemService(fragment.context.CLIPBOARD_SERVICE)).setText(text);

        }
        ToastUtils.instance().showTextToast(fragment.context, R.string.copy_line);
    }
}
