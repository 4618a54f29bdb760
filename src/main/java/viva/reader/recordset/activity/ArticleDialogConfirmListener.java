/*
 * Handles the right button of a RecordSetDialog by deleting the article captured at construction
 * through UserCreateArticleListActivity.deleteArticle. The AlbumSet the dialog passes in is
 * ignored.
 */
package viva.reader.recordset.activity;

import viva.reader.recordset.bean.AlbumSet;
import viva.reader.recordset.bean.Article;
import viva.reader.recordset.fragment.RecordSetDialog;

class ArticleDialogConfirmListener implements RecordSetDialog.OnDialogRightButtonListener {

    final UserCreateArticleListActivity activity;
    final Article article;

    ArticleDialogConfirmListener(UserCreateArticleListActivity activity, Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void onClickRightButton(AlbumSet data) {
        activity.deleteArticle(article);
    }
}
