/*
 * Copies a fixed text to the system clipboard when clicked, after closing any loading dialog the
 * activity shows. It then tells the activity's handler that a copy took place and shows a toast.
 */
package viva.reader.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CopyTextClickListener implements View.OnClickListener {
    final TopicContentActivity activity;
    final String text;

    CopyTextClickListener(TopicContentActivity activity, String text) {
        this.activity = activity;
        this.text = text;
    }

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        if (this.activity.loadingDialog != null) {
            this.activity.loadingDialog.dismiss();
            // Nulling the field after dismiss means the null check above skips a dialog that is
            // already closed.
            this.activity.loadingDialog = null;
        }
        // API 11 and later use the ClipData clipboard; older versions use the text-only
        // android.text.ClipboardManager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            ((ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("simple text", this.text));
        } else {
            ((android.text.ClipboardManager) this.activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.text);
        }
        // The handler receives what 0 with actionName set to copy in its data bundle.
        Message msg = Message.obtain();
        Bundle bundle = new Bundle();
        bundle.putString("actionName", "copy");
        msg.what = 0;
        msg.setData(bundle);
        this.activity.handler.sendMessage(msg);
        ToastUtils.instance().showTextToast(this.activity, R.string.copy_line);
    }
}
