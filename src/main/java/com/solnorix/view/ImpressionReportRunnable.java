/*
 * Background impression report for an ad view. It first sends the show request with source 0, then
 * calls each third-party impression link. The ad's own ip is used when present, otherwise the
 * device address.
 */
package com.solnorix.view;

import android.util.Log;

import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.StringUtils;

class ImpressionReportRunnable implements Runnable {
    final AdView adView;

    ImpressionReportRunnable(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        // Exceptions, including a null mAdData, are logged and this background thread ends.
        try {
            String ip = adView.mAdData.ip;
            // The upload result is ignored, so the third-party links are called whether or not it
            // succeeded.
            AdView.uploadClickOrShow(adView.mContext, adView.mAdData.planId + "", adView.mAdData.space, "0", "", true, AppConfigUtils.getAndroidId(adView.mContext), StringUtils.getInstance().isNullOrEmpty(ip)? AppConfigUtils.getDeviceIp(adView.mContext): ip);
            if (!StringUtils.getInstance().isNullOrEmpty(adView.mAdData.imp_link)) {
                if (!adView.mAdData.imp_link.contains("*viva*")) {
                    AdView.thirdPartyRefresh(adView.mContext, adView.mAdData.imp_link, StringUtils.getInstance().isNullOrEmpty(ip)? AppConfigUtils.getDeviceIp(adView.mContext): ip);
                } else {
                    // Several links can be packed into imp_link with a separator token. For
                    // example, a*viva*b splits into a and b, and each is requested on its own.
                    String[] impressionLinks = adView.mAdData.imp_link.split("\\*viva\\*");
                    for (String impLink : impressionLinks) {
                        AdView.thirdPartyRefresh(adView.mContext, impLink, StringUtils.getInstance().isNullOrEmpty(ip)? AppConfigUtils.getDeviceIp(adView.mContext): ip);
                    }
                }
            }
        } catch (Exception e) {
            Log.e("ImpressionReportRunnable", "impression report failed", e);
        }
    }
}
