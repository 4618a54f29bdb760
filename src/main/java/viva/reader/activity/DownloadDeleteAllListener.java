/*
 * On click, logs a pingback, deletes downloads through the activity's controller, re-sorts the
 * list by the saved order, and broadcasts an intent with both extras set to -2.
 */
package viva.reader.activity;

import android.content.Intent;
import android.view.View;

import viva.reader.app.VivaApplication;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.SharedPreferencesUtil;

class DownloadDeleteAllListener implements View.OnClickListener {
    final DownloadActivity activity;
    DownloadDeleteAllListener(DownloadActivity activity) {
        this.activity = activity;
    }

    public void onClick(View view) {
        PingBackUtil.JsonToString(new PingBackBean("011170003", "", "01117", ""), this.activity);
        // When every item is selected the delete-all path runs; otherwise the per-selection delete
        // runs only if something is selected, so nothing is deleted when no item is selected.
        if(this.activity.selectedCount == this.activity.totalCount) {
            this.activity.downloadController.clickButtonDeleteAll();
        } else if(this.activity.hasSelected) {
            this.activity.downloadController.clickButtonDelete();
        }

        // A stored order of 1 re-sorts by time and 2 by type; any other value leaves the list as
        // it is.
        switch(SharedPreferencesUtil.getOrder(this.activity)) {
            case 1:
                this.activity.downloadController.aaTime();
                break;
            case 2:
                this.activity.downloadController.aaType();
        }

        Intent intent = new Intent();
        intent.setAction("asd");
        intent.putExtra("a", -2);
        intent.putExtra("b", -2);
        VivaApplication.getInstance().sendBroadcast(intent);
    }
}
