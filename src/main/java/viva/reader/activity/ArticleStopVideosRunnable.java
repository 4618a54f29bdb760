/*
 * Asks the article page's script to stop every video by calling its stopAllVideos function.
 */
package viva.reader.activity;

class ArticleStopVideosRunnable implements Runnable {
    final ArticleActivity activity;
    
    ArticleStopVideosRunnable(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.webView != null) {
            try {
                // Any exception from loadUrl is printed and swallowed, so the caller carries on.
                activity.webView.loadUrl("javascript:stopAllVideos()");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
