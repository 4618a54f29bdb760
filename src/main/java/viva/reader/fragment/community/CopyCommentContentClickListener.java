/*
 * Handles the copy action of a comment's popup menu in the magazine show screen: it closes the
 * popup, puts the content of the comment at position in allsa on the clipboard and confirms with
 * the copy_line toast.
 */
package viva.reader.fragment.community;

import android.content.ClipData;
import android.content.Context;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

/** Copies the comment body to the clipboard (API 11+ or legacy
 * ClipboardManager) and shows a 'copied' toast. */
class CopyCommentContentClickListener implements View.OnClickListener {
    final CommunityMagShowFragement fragment;
    final int position;

    CopyCommentContentClickListener(CommunityMagShowFragement fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // HONEYCOMB is API 11, where android.content.ClipboardManager and ClipData appear; older
        // devices only have the text-only android.text.ClipboardManager.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clip = (android.content.ClipboardManager) fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
            // "simple text" is only the clip's label; the copied value is the comment body.
            ClipData clipdata = ClipData.newPlainText("simple text", fragment.allsa.get(position).getCommentObject().getContent());
            clip.setPrimaryClip(clipdata);
        } else {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(fragment.allsa.get(position).getCommentObject().getContent());
        }
        ToastUtils.instance().showTextToast(fragment.context, R.string.copy_line);
    }
}
