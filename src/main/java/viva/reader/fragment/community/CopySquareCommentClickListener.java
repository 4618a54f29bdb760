/*
 * Does for the community square what CopyCommentContentClickListener does for the magazine show
 * screen: the popup is dismissed and cleared, then the content of the comment at position in the
 * square fragment's allsa is copied and a copy_line toast is shown.
 */
package viva.reader.fragment.community;

import android.content.ClipData;
import android.content.Context;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

/** Copies the square comment body to the clipboard (API 11+ ClipboardManager
 * branch, legacy ClipboardManager branch for older devices) and shows a toast. */
class CopySquareCommentClickListener implements View.OnClickListener {
    final CommunitySquareFragement fragment;
    final int position;

    CopySquareCommentClickListener(CommunitySquareFragement fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // Nulling the field after dismiss lets later popup checks see that no popup is open.
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // The SDK check picks the API 11 clipboard, which takes a labelled ClipData, or the older
        // one, which takes plain text.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clip = (android.content.ClipboardManager) fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipdata = ClipData.newPlainText("simple text", fragment.allsa.get(position).getCommentObject().getContent());
            clip.setPrimaryClip(clipdata);
        } else {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(fragment.allsa.get(position).getCommentObject().getContent());
        }
        ToastUtils.instance().showTextToast(fragment.context, R.string.copy_line);
    }
}
