/*
 * Reports a click on the ad held by an AdView. It first uploads the click through
 * AdView.uploadClickOrShow, then pings each third-party click link through
 * AdView.thirdPartyRefresh. The view's context and ad data are read when the task runs, not when
 * it is built. Any exception is logged and swallowed.
 */
package com.solnorix.view;

import android.util.Log;

import com.solnorix.utils.AppConfigUtils;
import com.solnorix.utils.StringUtils;

class ClickReportTask implements Runnable {
    final AdView adView;

    ClickReportTask(AdView adView) {
        this.adView = adView;
    }

    @Override
    public void run() {
        try {
            String ip = adView.mAdData.ip;
            // The IP sent is the ad data's own ip when it is non-empty, otherwise the device IP.
            // The same choice is made again for each third-party call.
            AdView.uploadClickOrShow(adView.mContext, adView.mAdData.planId + ""
                    , adView.mAdData.space, 0 + "", "", false
                    , AppConfigUtils.getAndroidId(adView.mContext)
                    , (StringUtils.getInstance().isNullOrEmpty(ip)) ? AppConfigUtils.getDeviceIp(adView.mContext) : ip);
            if (!StringUtils.getInstance().isNullOrEmpty(adView.mAdData.clk_link)) {
                // Several third-party click links are joined by "*viva*"
                if (adView.mAdData.clk_link.contains("*viva*")) {
                    // The regex escapes the asterisks, so "a*viva*b" splits into "a" and "b", and
                    // each is pinged once.
                    String[] thrids = adView.mAdData.clk_link.split("\\*viva\\*");
                    for (String third : thrids) {
                        AdView.thirdPartyRefresh(adView.mContext, third
                                , (StringUtils.getInstance().isNullOrEmpty(ip)) ? AppConfigUtils.getDeviceIp(adView.mContext) : ip);
                    }
                } else {
                    AdView.thirdPartyRefresh(adView.mContext, adView.mAdData.clk_link
                            , (StringUtils.getInstance().isNullOrEmpty(ip)) ? AppConfigUtils.getDeviceIp(adView.mContext) : ip);
                }
            }
        } catch (Exception e) {
            Log.e("ClickReportTask", "click report failed", e);
        }
    }
}
