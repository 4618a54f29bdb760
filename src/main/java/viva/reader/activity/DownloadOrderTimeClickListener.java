/*
 * Switches downloads to time order. It closes the order popup, checks the time button, calls
 * aaTime, saves order 1 and sends a pingback.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.SharedPreferencesUtil;

class DownloadOrderTimeClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    DownloadOrderTimeClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.orderPopup != null) {
            activity.orderPopup.dismiss();
            activity.orderPopup = null;
        }
        activity.timeOrderButton.setChecked(true);
        activity.typeOrderButton.setChecked(false);
        activity.downloadController.aaTime();
        // The stored order is 1 for time and 2 for type, matching DownloadOrderTypeClickListener,
        // so the choice persists in shared preferences.
        SharedPreferencesUtil.setOrder(activity.getApplicationContext(), 1);

        PingBackBean bayBean = new PingBackBean("011170008", "", "01117", "");
        PingBackExtra extra = new PingBackExtra();
        // e75 is r1 here and r2 for type order. This is the only difference between the two
        // pingbacks.
        extra.setMap("e75", "r1");
        bayBean.setJsonBeanExtra(extra);
        PingBackUtil.JsonToString(bayBean, activity);
    }
}
