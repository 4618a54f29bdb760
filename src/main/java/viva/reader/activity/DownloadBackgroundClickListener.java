/*
 * Click handler for a popup entry. It calls changeBac on DownloadActivity and then dismisses the
 * PopupWindow it was constructed with.
 */
package viva.reader.activity;

import android.view.View;
import android.widget.PopupWindow;

class DownloadBackgroundClickListener implements View.OnClickListener {
    final DownloadActivity activity;
    final PopupWindow window;

    DownloadBackgroundClickListener(DownloadActivity activity, PopupWindow window) {
        this.activity = activity;
        this.window = window;
    }

    @Override
    public void onClick(View v) {
        activity.changeBac();
        window.dismiss();
    }
}
