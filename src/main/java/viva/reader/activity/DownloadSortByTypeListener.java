/*
 * Switches the download list to type order: it closes any open order popup, checks the type button
 * and unchecks the time button, re-sorts through the controller, saves order 2 and logs a
 * pingback.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.SharedPreferencesUtil;

class DownloadSortByTypeListener implements View.OnClickListener {
    final DownloadActivity activity;
    DownloadSortByTypeListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        if(this.activity.orderPopup != null) {
            this.activity.orderPopup.dismiss();
            // Clearing the field after dismiss keeps the null check above from dismissing the same
            // popup again.
            this.activity.orderPopup = null;
        }
        this.activity.timeOrderButton.setChecked(false);
        this.activity.typeOrderButton.setChecked(true);
        this.activity.downloadController.aaType();
        SharedPreferencesUtil.setOrder(this.activity.getApplicationContext(), 2);
        PingBackBean pingBackBean = new PingBackBean("011170008", "", "01117", "");
        PingBackExtra pingBackExtra = new PingBackExtra();
        // The extra value becomes "r2", matching the order number that was stored in preferences.
        pingBackExtra.setMap("e75", "r" + 2);
        pingBackBean.setJsonBeanExtra(pingBackExtra);
        PingBackUtil.JsonToString(pingBackBean, this.activity);
    }
}
