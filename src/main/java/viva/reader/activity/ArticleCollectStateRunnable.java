package viva.reader.activity;

class ArticleCollectStateRunnable implements Runnable {
    final ArticleCollectCheckRunnable owner;
    final boolean collected;

    ArticleCollectStateRunnable(ArticleCollectCheckRunnable o, boolean b) {
        owner = o;
        collected = b;
    }

    @Override
    public void run() {
        // The flag comes from selectUnCollect, so true shows the article as not collected.
        if (collected) {
            owner.activity.collectMenu.setCollected(false, true);
        } else {
            owner.activity.collectMenu.setCollected(true, true);
        }
    }
}
