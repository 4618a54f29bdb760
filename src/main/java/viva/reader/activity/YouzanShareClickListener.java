/*
 * Share button for the shop page: hides the soft keyboard first, then asks the browser to start a
 * page share.
 */
package viva.reader.activity;

import android.view.View;

import viva.reader.util.AndroidUtil;

class YouzanShareClickListener implements View.OnClickListener {
    final YouzanActivity activity;
    
    YouzanShareClickListener(YouzanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AndroidUtil.hideSoftInput(activity, null);
        activity.browser.sharePage();
    }
}
