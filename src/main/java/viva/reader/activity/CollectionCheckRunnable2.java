/*
 * Checks every page of the magazine shown in VPlayerActivity against the saved collection list.
 * For each page that is collected and not marked uncollected, it records the page's article id and
 * posts a SetCollectedRunnable to the UI thread. A null collection list counts as empty.
 */
package viva.reader.activity;

import java.util.ArrayList;
import java.util.List;

import viva.reader.db.DAOFactory;
import viva.reader.util.CollectionUtil;

class CollectionCheckRunnable2 implements Runnable {
    final VPlayerActivity activity;

    CollectionCheckRunnable2(VPlayerActivity activity) {
        this.activity = activity;
    }

    @Override // java.lang.Runnable
    public void run() {
        List<String> collectedIds = CollectionUtil.checkIsCollection(this.activity);
        if (collectedIds == null) {
            collectedIds = new ArrayList<>();
        }
        int size = this.activity.pageAdapter.getPageCount();
        // Pages are numbered from 1 here, but the adapter's article lookup is zero-based:
        // magazineId 42 and page 3 give the key 42:3 and article index 2.
        for (int i = 1; i <= size; i++) {
            String id = this.activity.magazineId + ":" + i;
            if (collectedIds.contains(id) && !DAOFactory.getUnCollectDAO().selectUnCollect(id)) {
                String articleId = this.activity.pageAdapter.getArticleId(i - 1);
                // The pendingCollected check stops an article from being added or posted more than
                // once.
                if (!this.activity.pendingCollected.contains(articleId)) {
                    this.activity.pendingCollected.add(articleId);
                    this.activity.runOnUiThread(new SetCollectedRunnable(this));
                }
            }
        }
    }
}
