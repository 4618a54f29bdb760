/*
 * Carries out the one-time ad SDK initialization handed off by GetAd.initAdSdk, using the shared
 * static manager and GetAd's user info pairs.
 */
package viva.reader.ad.util;

import com.solnorix.manager.AdManager;

class AdSdkInitRunnable implements Runnable {
    final GetAd ad;
    AdSdkInitRunnable(GetAd ad){
        this.ad = ad;
    }
    @Override
    public void run() {
        // The literal always equals itself, so the first endpoint is used, the same one getapiEnd
        // returns.
        String apiUrl = "release_edition".equals("release_edition") ? "https://addata.solnorix.net.cn"
                : "https://addemo.solnorix.net.cn/api";
        AdManager manager = GetAd.adManager;
        // GetAd.destory may clear the manager before this runs; in that case initialization is
        // skipped.
        if (manager == null) {
            return;
        }
        manager.initAdSDK(apiUrl, ad.getUserInfo(), new AdSdkInitResultListener(this), "cd");
        manager.setAdScreenMode(0);
    }
}
