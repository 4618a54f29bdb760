/*
 * Decides whether the current comic counts as collected and writes the answer to the activity's
 * collected field.
 */
package viva.reader.activity;

import java.util.List;

import viva.reader.db.DAOFactory;
import viva.reader.util.CollectionUtil;

class ComicPictureCollectCheckTask implements Runnable {

    final ComicPictureActivity activity;

    ComicPictureCollectCheckTask(ComicPictureActivity comicPictureActivity) {
        activity = comicPictureActivity;
    }

    @Override
    public void run() {
        List<String> collectionList = CollectionUtil
                .checkIsCollection(activity);
        // The field is changed only when the collection list exists and contains comicId. In that
        // case, a matching entry in the un-collect table makes it false, and otherwise it becomes
        // true. When the list is null or lacks the id, the earlier value stays.
        if (collectionList != null
                && collectionList.contains(activity.comicId))
            if (DAOFactory.getUnCollectDAO().selectUnCollect(
                    activity.comicId)) {
                activity.collected = false;
            } else {
                activity.collected = true;
            }
    }
}
