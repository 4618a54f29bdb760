/*
 * Copies the content of the comment at a stored list position to the system clipboard on click,
 * after closing the fragment's popup window, then confirms with a toast. The content is read from
 * fragment.allsa at click time, so position must still index that list when the click happens.
 */
package viva.reader.fragment.community;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.os.Build;
import android.view.View;

import viva.reader.R;
import viva.reader.widget.ToastUtils;

class CopyCommentContentClick implements View.OnClickListener {
    CopyCommentContentClick(CommunityHomepPageFragement fragment, int position) {
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public void onClick(View view) {
        if (fragment.popupWindow != null)
        {
            fragment.popupWindow.dismiss();
            // Nulling the field means the other listeners' null checks skip a second dismiss.
            fragment.popupWindow = null;
        }
        // API 11 and above take a plain-text ClipData clip; older versions fall back to the text
        // ClipboardManager and its setText.
        if(Build.VERSION.SDK_INT>=11)
        {
            ClipboardManager clipboard = (ClipboardManager)fragment.context.getSystemService(fragment.context
                    .CLIPBOARD_SERVICE);
            String text =fragment.allsa.get(position).getCommentObject().getContent();
            ClipData clip = ClipData.newPlainText("simple text",text);
            clipboard.setPrimaryClip(clip);
        }else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) fragment.context.getSystemService(fragment.context.CLIPBOARD_SERVICE);
            clipboard.setText(fragment.allsa.get(position).getCommentObject().getContent());
        }
        ToastUtils.instance().showTextToast(fragment.context,R.string.copy_line);
    }

    final CommunityHomepPageFragement fragment;
    final int position;
}
