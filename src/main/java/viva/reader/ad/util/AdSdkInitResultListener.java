/*
 * Result callback for the SDK init that AdSdkInitRunnable starts; onResult is empty, so both the
 * success flag and the error message are dropped.
 */
package viva.reader.ad.util;

import com.solnorix.manager.AdManager;

class AdSdkInitResultListener implements AdManager.OnInitResultListener {
    final AdSdkInitRunnable initRunnable;
    AdSdkInitResultListener(AdSdkInitRunnable initRunnable){
        this.initRunnable = initRunnable;
    }

    @Override
    public void onResult(boolean success, String errorMsg) { }
}
