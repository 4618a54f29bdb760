/*
 * Click handler that closes the fragment's dialog, puts the text captured at construction onto the
 * system clipboard, and shows a toast confirming the copy.
 */
package viva.reader.fragment.community;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CopyTextClickListener2 implements View.OnClickListener {
    final CommunityCommentFragement fragment;
    /**
     * Fixed when the listener is created, so the click copies this exact string whatever the
     * screen shows later.
     */
    final String text;

    CopyTextClickListener2(CommunityCommentFragement fragment, String text) {
        this.fragment = fragment;
        this.text = text;
    }

    @Override
    public void onClick(View v) {
        // 关闭面板
        if (this.fragment.dialog != null) {
            this.fragment.dialog.dismiss();
            this.fragment.dialog = null;
        }

        // 复制
        if (Build.VERSION.SDK_INT >= 11) {
            // API >= 11
            ((ClipboardManager) this.fragment.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setPrimaryClip(ClipData.newPlainText("simple text", this.text));
        } else {
            // API < 11
            ((android.text.ClipboardManager) this.fragment.getSystemService(Context.CLIPBOARD_SERVICE))
                    .setText(this.text);
        }
        // Toast提示
        ToastUtils.instance().showTextToast(this.fragment, R.string.copy_line);
    }
}
