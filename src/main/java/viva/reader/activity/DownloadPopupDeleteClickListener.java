/*
 * Click handler for a popup entry. It calls deleteClick on DownloadActivity, then dismisses the
 * PopupWindow passed to its constructor.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.PopupWindow;

class DownloadPopupDeleteClickListener implements View.OnClickListener {
    final DownloadActivity activity;
    final PopupWindow window;

    DownloadPopupDeleteClickListener(DownloadActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        activity.deleteClick();
        window.dismiss();
    }
}
