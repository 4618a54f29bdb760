/*
 * Finishes the hosting activity whenever the live-reminder dialog is dismissed, whether by a
 * button, back press or outside touch.
 */
package viva.reader.ad;

import android.content.DialogInterface;

class ShareActivityDismissListener implements DialogInterface.OnDismissListener {
    final AdShareActivity activity;
    ShareActivityDismissListener(AdShareActivity activity){
        this.activity = activity;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        activity.finish();
    }
}
