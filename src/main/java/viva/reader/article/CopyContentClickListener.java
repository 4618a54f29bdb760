/*
 * Copies the text of the fragment's current comment to the clipboard, after closing any open
 * dialog, and then shows a copied toast.
 */
package viva.reader.article;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CopyContentClickListener implements View.OnClickListener {

    final AllCommentFragement fragment;

    CopyContentClickListener(AllCommentFragement fragment) {
        this.fragment=fragment;
    }

    @Override
    public void onClick(View v) {
        // The field is cleared after dismiss so that later null checks do not act on a closed
        // dialog.
        if(fragment.dialog!=null)
        {
            fragment.dialog.dismiss();
            fragment.dialog=null;
        }
        // From Honeycomb on, the content-package ClipboardManager is used with a ClipData; older
        // releases fall back to the text-package clipboard's setText.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager)fragment.getSystemService(fragment.CLIPBOARD_SERVICE) ;
            ClipData clip = ClipData.newPlainText("simple text",fragment.commentItem.getContent());
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)fragment.getSystemService(fragment.CLIPBOARD_SERVICE) ;
            clipboard.setText(fragment.commentItem.getContent());
        }
        ToastUtils.instance().showTextToast(fragment, R.string.copy_line);
    }
}
