/*
 * Copies a string fixed at construction to the clipboard after dismissing the fragment's dialog,
 * and then shows the copied toast.
 */
package viva.reader.article;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CopyTextClickListener implements View.OnClickListener {

    final String text;

    final AllCommentFragement fragment;

    CopyTextClickListener(AllCommentFragement fragment, String text) {
        this.fragment=fragment;
        this.text=text;
    }

    @Override
    public void onClick(View v) {
        // The dialog is dismissed and the field set to null, so later checks see no dialog.
        if(fragment.dialog!=null)
        {
            fragment.dialog.dismiss();
            fragment.dialog=null;
        }
        // Releases before Honeycomb lack ClipData, so there the older text-package
        // ClipboardManager stores the string directly.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            ClipboardManager clipboard = (ClipboardManager)fragment.getSystemService(fragment.CLIPBOARD_SERVICE) ;
            ClipData clip = ClipData.newPlainText("simple text",text);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager)fragment.getSystemService(fragment.CLIPBOARD_SERVICE) ;
            clipboard.setText(text);
        }
        ToastUtils.instance().showTextToast(fragment, R.string.copy_line);
    }
}
