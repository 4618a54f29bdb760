/*
 * Handles the ad detail back button by stepping back through the web view's history, or by closing
 * the activity once no history remains.
 */
package com.solnorix.activity;

import android.view.View;

/**
 * 网页回退
 */
class AdDetailBackListener implements View.OnClickListener {
    
    final AdDetailActivity activity;

    AdDetailBackListener(AdDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (null != activity.webView && activity.webView.canGoBack()) {
            activity.webView.goBack();
            // After stepping back, the close button is shown so the user can leave at once.
            activity.closeView.setVisibility(View.VISIBLE);
        } else {
            activity.closeActivity();
        }
    }
}
