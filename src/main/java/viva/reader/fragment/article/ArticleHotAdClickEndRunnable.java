package viva.reader.fragment.article;

class ArticleHotAdClickEndRunnable implements Runnable {
    final ArticleHotAdViewListener listener;

    ArticleHotAdClickEndRunnable(ArticleHotAdViewListener articlehotadviewlistener) {
        super();
        this.listener = articlehotadviewlistener;
    }

    /**
     * Ends the press that ArticleHotAdViewListener.onClick opened, after its 50 ms delay.
     */
    public void run() {
        this.listener.fragment.endLongClick();
    }
}
