/*
 * Ends the host fragment's long-click state when run, reaching the fragment through the listener
 * that posted it.
 */
package viva.reader.fragment.article;

class ArticleHotAdClickEndRunnable implements Runnable {
    final ArticleHotAdViewListener listener;

    ArticleHotAdClickEndRunnable(ArticleHotAdViewListener listener) {
        super();
        this.listener = listener;
    }

    public void run() {
        this.listener.fragment.endLongClick();
    }
}
