/*
 * Finishes AdInterActivity through its own finish method when the close control is tapped.
 */
package com.solnorix.activity;

import android.view.View;

/**
 * 关闭 inter 广告
 */
class AdInterCloseClickListener implements View.OnClickListener {
    
    final AdInterActivity activity;

    AdInterCloseClickListener(AdInterActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        activity.finishActivity();
    }
}
