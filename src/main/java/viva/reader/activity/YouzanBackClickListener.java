/*
 * Back button for the Youzan shop browser. It steps back in the page history when it can and makes
 * sure the close button is visible; with no history it finishes the activity.
 */
package viva.reader.activity;

import android.view.View;

class YouzanBackClickListener implements View.OnClickListener {
    final YouzanActivity activity;
    
    YouzanBackClickListener(YouzanActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.browser.pageCanGoBack()) {
            activity.browser.pageGoBack();
            // The close view is only ever shown here, never hidden.
            if (!activity.closeView.isShown()) {
                activity.closeView.setVisibility(View.VISIBLE);
            }
        } else {
            activity.finish();
        }
    }
}
