/*
 * Sets the picture activity's initialCollected flag. The article counts as collected when its id
 * is in the collection list and the un-collect table has no record for it.
 */
package viva.reader.activity;

import java.util.List;

import viva.reader.db.DAOFactory;
import viva.reader.util.CollectionUtil;

class CollectionCheckRunnable implements Runnable {
    final PictureActivity activity;

    CollectionCheckRunnable(PictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<String> collectList = CollectionUtil.checkIsCollection(activity);
        // When the list is null or lacks the id, initialCollected keeps its previous value.
        if (collectList != null && collectList.contains(activity.articleId)) {
            boolean isPractical = DAOFactory.getUnCollectDAO().selectUnCollect(activity.articleId);
            activity.initialCollected = !isPractical;
        }
    }
}
