/*
 * Closes the fragment's dialog if one is open, copies copiedContent to the system clipboard, and
 * shows a copied toast.
 */
package viva.reader.fragment.community;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CopyClickListener implements View.OnClickListener {
    final CommunityCommentFragement fragment;

    CopyClickListener(CommunityCommentFragement fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        if (fragment.dialog != null) {
            fragment.dialog.dismiss();
            // Clearing the field lets later dialog checks see that no dialog is open.
            fragment.dialog = null;
        }
        // API 11 introduced the android.content ClipboardManager with ClipData; older versions use
        // the android.text ClipboardManager and its setText call.
        if (Build.VERSION.SDK_INT >= 11) {
            ClipboardManager cmb = (ClipboardManager) fragment
                    .getSystemService(fragment.CLIPBOARD_SERVICE);
            // The label only describes the clip; the pasted text is copiedContent.
            cmb.setPrimaryClip(ClipData.newPlainText("simple text",
                    fragment.copiedContent));
        } else {
            android.text.ClipboardManager cm = (android.text.ClipboardManager) fragment
                    .getSystemService(fragment.CLIPBOARD_SERVICE);
            cm.setText(fragment.copiedContent);
        }
        ToastUtils.instance().showTextToast(fragment, R.string.copy_line);
    }
}
