/*
 * Popup button handler: it opens the activity's ordering UI through openOrder, then dismisses the
 * popup that holds the button.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.PopupWindow;

class DownloadOrderPopupListener implements View.OnClickListener {
    final DownloadActivity activity;
    final PopupWindow popupWindow;
    DownloadOrderPopupListener(DownloadActivity activity, PopupWindow popupWindow) {
        this.activity = activity;
        this.popupWindow = popupWindow;
    }

    public void onClick(View view) {
        this.activity.openOrder();
        this.popupWindow.dismiss();
    }
}
