/*
 * Copies the text of one chat message from the fragment's message popup to the system clipboard,
 * then confirms with a toast.
 */
package viva.reader.liveroom;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.os.Build;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CopyMessageListener implements View.OnClickListener {
    final ChatFragment fragment;
    final int position;

    CopyMessageListener(ChatFragment chatFragment, int position) {
        this.fragment = chatFragment;
        this.position = position;
    }

    @Override
    public void onClick(View v) {
        // The popup is dismissed and the field set to null, so the fragment no longer holds a
        // closed popup; the reply and report listeners start with the same step.
        if (this.fragment.popupWindow != null) {
            this.fragment.popupWindow.dismiss();
            this.fragment.popupWindow = null;
        }
        // The framework clipboard API changed with API level 11
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            FragmentActivity activity = this.fragment.getActivity();
            ((ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setPrimaryClip(ClipData.newPlainText("simple text", this.fragment.messageList.get(this.position).content));
        } else {
            FragmentActivity activity = this.fragment.getActivity();
            ((android.text.ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE)).setText(this.fragment.messageList.get(this.position).content);
        }
        ToastUtils.instance().showTextToast(this.fragment.getActivity(), R.string.copy_line);
    }
}
