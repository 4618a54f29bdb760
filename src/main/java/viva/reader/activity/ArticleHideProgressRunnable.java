/*
 * Hides the article screen's progress container; call it on the UI thread, since it changes a
 * view.
 */
package viva.reader.activity;

import android.view.View;

class ArticleHideProgressRunnable implements Runnable {
    final ArticleActivity activity;
    
    ArticleHideProgressRunnable(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.progressContainer.setVisibility(View.GONE);
    }
}
