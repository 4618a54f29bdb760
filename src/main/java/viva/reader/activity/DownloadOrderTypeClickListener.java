/*
 * Switches downloads to type order. It closes the order popup, checks the type button, calls
 * aaType, saves order 2 and sends a pingback.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.SharedPreferencesUtil;

class DownloadOrderTypeClickListener implements View.OnClickListener {
    final DownloadActivity activity;

    DownloadOrderTypeClickListener(DownloadActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.orderPopup != null) {
            activity.orderPopup.dismiss();
            activity.orderPopup = null;
        }
        activity.timeOrderButton.setChecked(false);
        activity.typeOrderButton.setChecked(true);
        activity.downloadController.aaType();
        // The stored order is 2 for type and 1 for time, matching DownloadOrderTimeClickListener,
        // so the choice persists in shared preferences.
        SharedPreferencesUtil.setOrder(activity.getApplicationContext(), 2);

        PingBackBean bayBean = new PingBackBean("011170008", "", "01117", "");
        PingBackExtra extra = new PingBackExtra();
        // e75 is r2 here and r1 for time order. This is the only difference between the two
        // pingbacks.
        extra.setMap("e75", "r2");
        bayBean.setJsonBeanExtra(extra);
        PingBackUtil.JsonToString(bayBean, activity);
    }
}
