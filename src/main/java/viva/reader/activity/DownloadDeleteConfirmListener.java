/*
 * Confirms the popup's action: it makes the delete button clickable again with its first image,
 * lets the controller run its OK step, then closes the popup.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.PopupWindow;

import viva.reader.R;

class DownloadDeleteConfirmListener implements View.OnClickListener {
    final DownloadActivity activity;
    final PopupWindow popupWindow;
    DownloadDeleteConfirmListener(DownloadActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    public void onClick(View view) {
        this.activity.deleteButton.setClickable(true);
        this.activity.deleteButton.setImageResource(R.drawable.download_delete_1);
        this.activity.downloadController.clickButtonOk();
        this.popupWindow.dismiss();
    }
}
