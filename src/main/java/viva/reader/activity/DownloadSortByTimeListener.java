/*
 * Switches the download list to time order: it closes any open order popup, checks the time button
 * and unchecks the type button, re-sorts through the controller, saves order 1 and logs a
 * pingback.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.SharedPreferencesUtil;

class DownloadSortByTimeListener implements View.OnClickListener {
    final DownloadActivity activity;
    DownloadSortByTimeListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if(this.activity.orderPopup != null) {
            this.activity.orderPopup.dismiss();
            // Nulling the field after dismiss marks the popup as closed, so a later click skips
            // the dismiss.
            this.activity.orderPopup = null;
        }
        this.activity.timeOrderButton.setChecked(true);
        this.activity.typeOrderButton.setChecked(false);
        this.activity.downloadController.aaTime();
        SharedPreferencesUtil.setOrder(this.activity.getApplicationContext(), 1);
        PingBackBean pingBackBean = new PingBackBean("011170008", "", "01117", "");
        PingBackExtra pingBackExtra = new PingBackExtra();
        // The extra value becomes "r1", built from the same order number that was saved above.
        pingBackExtra.setMap("e75", "r" + 1);
        pingBackBean.setJsonBeanExtra(pingBackExtra);
        PingBackUtil.JsonToString(pingBackBean, this.activity);
    }
}
