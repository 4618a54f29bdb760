package viva.reader.recordset.activity;

import android.view.View;

import viva.reader.R;

/**
 * Puts the list footer back to its idle hint with the spinner hidden, and clears footerLoading.
 */
class UserCollectFooterRunnable implements Runnable {

    final UserCollectArticleListActivity activity;

    UserCollectFooterRunnable(UserCollectArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.footerProgress.stopSpinning();
        activity.footerProgress.setVisibility(View.GONE);
        activity.footerText.setText(R.string.xlistview_footer_hint_normal);
        activity.footerLoading = false;
    }
}
