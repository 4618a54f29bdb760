/*
 * Checks off the UI thread whether the activity's article is in the collection list. If it is, it
 * looks up the uncollect record and posts a runnable to the UI thread that sets the collect menu.
 */
package viva.reader.activity;

import java.util.List;

import viva.reader.db.DAOFactory;
import viva.reader.util.CollectionUtil;

class ArticleCollectCheckRunnable implements Runnable {
    final ArticleActivity activity;

    ArticleCollectCheckRunnable(ArticleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        List<String> allCollects = CollectionUtil.checkIsCollection(activity);
        // A null list, or an article id not in it, leaves the menu unchanged and posts nothing.
        if (allCollects != null && allCollects.contains(activity.articleId)) {
            boolean isCollect = DAOFactory.getUnCollectDAO().selectUnCollect(activity.articleId);
            activity.runOnUiThread(new ArticleCollectStateRunnable(this, isCollect));
        }
    }
}
