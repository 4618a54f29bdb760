/*
 * Posted by ReportResponseCallback when the reply's code is 0. It shows the report-success toast
 * through the application context.
 */
package viva.reader.fragment;

import android.widget.Toast;

import viva.reader.R;
import viva.reader.app.VivaApplication;

class ReportSucceedToastTask implements Runnable {

    final ReportResponseCallback callback;

    ReportSucceedToastTask(ReportResponseCallback reportResponseCallback) {
        callback = reportResponseCallback;
    }

    @Override
    public void run() {
        Toast.makeText(VivaApplication.getAppContext(), R.string.topic_report_succeed, Toast.LENGTH_SHORT).show();
    }
}
