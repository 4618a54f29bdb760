/*
 * Applies the collect state found by ArticleCollectCheckRunnable to the activity's collect menu;
 * it runs on the UI thread.
 */
package viva.reader.activity;

class ArticleCollectStateRunnable implements Runnable {
    final ArticleCollectCheckRunnable owner;
    final boolean collected;

    ArticleCollectStateRunnable(ArticleCollectCheckRunnable owner, boolean collected) {
        this.owner = owner;
        this.collected = collected;
    }

    @Override
    public void run() {
        // The flag is inverted: true from the uncollect lookup shows the menu as not collected,
        // and false shows it as collected.
        if (collected) {
            owner.activity.collectMenu.setCollected(false, true);
        } else {
            owner.activity.collectMenu.setCollected(true, true);
        }
    }
}
