/*
 * Finishes the shop activity at once, whatever the browser's page history holds.
 */
package viva.reader.activity;

import android.view.View;

class YouzanCloseClickListener implements View.OnClickListener {
    final YouzanActivity activity;
    
    YouzanCloseClickListener(YouzanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
