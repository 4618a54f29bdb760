/*
 * Receives web view click callbacks for AdInterActivity; a click changes no state on the activity.
 */
package com.solnorix.activity;

import com.solnorix.widget.CustomerWebView;

/**
 * 网页点击处理
 */
class AdInterWebClickListener implements CustomerWebView.OnWebViewClickListener {
    
    final AdInterActivity activity;

    AdInterWebClickListener(AdInterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick() {
        
    }
}
