/*
 * Copies a fixed text, captured when the listener is built, to the system clipboard on click,
 * after closing the fragment's popup window, and confirms with a toast. Unlike
 * CopyCommentContentClick it never reads the comment list.
 */
package viva.reader.fragment.community;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CopyTextClick implements View.OnClickListener {
    CopyTextClick(CommunityHomepPageFragement fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View view) {
        if (fragment.popupWindow != null)
        {
            fragment.popupWindow.dismiss();
            fragment.popupWindow = null;
        }
        // On API 11 and above the text goes in as a ClipData clip labelled "simple text"; below
        // that the older text clipboard takes it directly.
        if(Build.VERSION.SDK_INT>=11)
        {
            ClipboardManager clipboard = (ClipboardManager)fragment.context.getSystemService(fragment.context
                    .CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("simple text",text);
            clipboard.setPrimaryClip(clip);
        }else{
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) fragment.context.getSystemService(fragment.context.CLIPBOARD_SERVICE);
            clipboard.setText(text);
        }
        ToastUtils.instance().showTextToast(fragment.context,R.string.copy_line);
    }

    final CommunityHomepPageFragement fragment;
    final String text;
}
