/*
 * Receives the web view's load status and posts the next step to the progress container's handler.
 * Success with error 0 shows the page after 100 ms; anything else runs the error handling at once.
 * Nothing is posted once the fragment is destroyed or its container is missing or unattached.
 */
package viva.reader.recordset.fragment;

import android.os.Handler;

import viva.reader.recordset.widget.CustomRecordSetWebview;

public class RecordSetPageFinishListener implements CustomRecordSetWebview.LoadPageFinishListener {

    final RecordSetPageFragment fragment;
    RecordSetPageFinishListener (RecordSetPageFragment fragment){
        this.fragment =  fragment;
    }

    @Override
    public void status(boolean success, final int error) {
        if (fragment.isDestroy || fragment.progressContainer == null) {
            return;
        }
        Handler handler = fragment.progressContainer.getHandler();
        if (handler != null) {
            if (success && error == 0) {
                handler.postDelayed(new ShowWebViewRunnable(this), 100);
            } else {
                handler.postDelayed(new LoadErrorRunnable(this,error), 0);
            }
        }
    }
}
