/*
 * Shares the page shown on the ad detail screen. An app share listener takes precedence and gets
 * the title, image, summary and URL read from the web view. Without one, the ad share listener
 * gets the ad data, and with neither nothing happens.
 */
package com.solnorix.activity;

import android.view.View;

import com.solnorix.manager.AdManager;

/**
 * 分享
 */
class AdDetailShareListener implements View.OnClickListener {
    
    final AdDetailActivity activity;

    AdDetailShareListener(AdDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (null != activity.appShareListener) {
            String imageUrl = activity.webView.getShareHeadImg();
            String summary = activity.webView.getShareDescription();
            // The instance is fetched before the static flag is read, and its return value is not
            // kept.
            AdManager.getInstance(activity);
            String title;
            String url;
            // When the flag is set, the first page loaded and its home title are shared; otherwise
            // the current page and its share title are shared.
            if (AdManager.mIsShareHomePage) {
                url = activity.webView.getInitUrl();
                title = activity.webView.getHomeTile();
            } else {
                url = activity.webView.getCurrentUrl();
                title = activity.webView.getShareTitle();
            }
            
            activity.appShareListener.onShare(title, imageUrl, summary, url);
        } else if (null != activity.shareListener && null != activity.adData) {
            activity.shareListener.onShare(activity.adData);
        }
    }
}
