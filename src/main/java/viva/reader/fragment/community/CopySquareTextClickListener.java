/*
 * Copies a string fixed at construction, not one read from the list, for the square screen's
 * popup; the popup is closed first and the copy_line toast follows.
 */
package viva.reader.fragment.community;

import android.content.ClipData;
import android.content.Context;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

/** Copies the given text and shows a confirmation toast. */
class CopySquareTextClickListener implements View.OnClickListener {
    final CommunitySquareFragement fragment;
    final String text;

    CopySquareTextClickListener(CommunitySquareFragement fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // Below API 11 only android.text.ClipboardManager exists, so the text is set directly
        // instead of through a ClipData.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clip = (android.content.ClipboardManager) fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
            // The label "simple text" names the clip; text is what gets copied.
            ClipData clipdata = ClipData.newPlainText("simple text", text);
            clip.setPrimaryClip(clipdata);
        } else {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(text);
        }
        ToastUtils.instance().showTextToast(fragment.context, R.string.copy_line);
    }
}
