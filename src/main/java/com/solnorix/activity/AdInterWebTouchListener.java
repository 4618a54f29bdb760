/*
 * Sets isClosing on AdInterActivity when its web view is touched, which stops AdInterTimeoutTask
 * from finishing the activity.
 */
package com.solnorix.activity;

import com.solnorix.widget.CustomerWebView;

/**
 * 网页点击处理
 */
class AdInterWebTouchListener implements CustomerWebView.OnWebViewClickListener {
    
    final AdInterActivity activity;

    AdInterWebTouchListener(AdInterActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick() {
        activity.isClosing = true;
    }
}
