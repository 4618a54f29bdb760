/*
 * Closes the ad detail activity when its close button is tapped, without stepping back through web
 * history first.
 */
package com.solnorix.activity;

import android.view.View;

/**
 * 关闭
 */
class AdDetailCloseListener implements View.OnClickListener {
    
    final AdDetailActivity activity;

    AdDetailCloseListener(AdDetailActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.closeActivity();
    }
}
