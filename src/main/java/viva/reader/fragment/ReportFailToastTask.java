/*
 * Posted by ReportResponseCallback when a 200 reply has an empty body. It shows the report-failure
 * string using the application context.
 */
package viva.reader.fragment;

import android.widget.Toast;

import viva.reader.R;
import viva.reader.app.VivaApplication;

class ReportFailToastTask implements Runnable {

    final ReportResponseCallback callback;

    ReportFailToastTask(ReportResponseCallback reportResponseCallback) {
        callback = reportResponseCallback;
    }

    @Override
    public void run() {
        Toast.makeText(VivaApplication.getAppContext(), R.string.topic_report_fail, Toast.LENGTH_SHORT).show();
    }
}
