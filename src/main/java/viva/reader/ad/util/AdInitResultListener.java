/*
 * Result callback for the direct SDK init in GetAd.initAdSdkAppId; its empty handler ignores the
 * outcome.
 */
package viva.reader.ad.util;

import com.solnorix.manager.AdManager;

class AdInitResultListener implements AdManager.OnInitResultListener {
    final GetAd ad;
    AdInitResultListener(GetAd ad){
        this.ad = ad;
    }

    @Override
    public void onResult(boolean result, String errorCode) { }
}
