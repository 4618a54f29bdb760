/*
 * Posted by ReportResponseCallback when the reply status is not 200. It shows the report-failure
 * toast through the application context, not through the fragment.
 */
package viva.reader.fragment;

import android.widget.Toast;

import viva.reader.R;
import viva.reader.app.VivaApplication;

class ReportErrorToastTask implements Runnable {

    final ReportResponseCallback callback;

    ReportErrorToastTask(ReportResponseCallback reportResponseCallback) {
        callback = reportResponseCallback;
    }

    @Override
    public void run() {
        Toast.makeText(VivaApplication.getAppContext(), R.string.topic_report_fail, Toast.LENGTH_SHORT).show();
    }
}
