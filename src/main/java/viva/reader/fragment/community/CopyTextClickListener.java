/*
 * Copy action for the magazine show screen's popup when the text is already known at construction:
 * the popup is dismissed and nulled, the text goes to the clipboard and a copy_line toast confirms
 * it.
 */
package viva.reader.fragment.community;

import android.content.ClipData;
import android.content.Context;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

/** Copies the given text to the clipboard (picks the API 11 or legacy
 * ClipboardManager implementation based on SDK level) and shows a toast. */
class CopyTextClickListener implements View.OnClickListener {
    final CommunityMagShowFragement fragment;
    final String text;

    CopyTextClickListener(CommunityMagShowFragement fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        if (fragment.popupWindow != null) {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // API 11 and later use ClipData on android.content.ClipboardManager; earlier devices fall
        // back to setText on the text-only manager.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            android.content.ClipboardManager clip = (android.content.ClipboardManager) fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipdata = ClipData.newPlainText("simple text", text);
            clip.setPrimaryClip(clipdata);
        } else {
            android.text.ClipboardManager clip = (android.text.ClipboardManager) fragment.context.getSystemService(Context.CLIPBOARD_SERVICE);
            clip.setText(text);
        }
        // The toast runs after either branch, once the clipboard has been set.
        ToastUtils.instance().showTextToast(fragment.context, R.string.copy_line);
    }
}
