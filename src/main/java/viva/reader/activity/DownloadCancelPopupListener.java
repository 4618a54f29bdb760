/*
 * Click handler for a popup button: it tells the download activity's controller to cancel, then
 * closes the popup that holds the button.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.PopupWindow;

class DownloadCancelPopupListener implements View.OnClickListener {
    final DownloadActivity activity;
    final PopupWindow popupWindow;
    DownloadCancelPopupListener(DownloadActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    public void onClick(View view) {
        this.activity.downloadController.clickButtonCancel();
        this.popupWindow.dismiss();
    }
}
