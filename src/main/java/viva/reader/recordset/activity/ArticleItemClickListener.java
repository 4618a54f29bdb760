/*
 * Opens a tapped row of the user's article list. The row position is shifted back by one to index
 * articles. The article's status picks the action: status 6 shows the review toast and opens
 * nothing, status 2 goes to openArticle, and any other status is passed to
 * CreateArticleActivity.invoke.
 */
package viva.reader.recordset.activity;

import android.view.View;
import android.widget.AdapterView;

import viva.reader.R;
import viva.reader.recordset.bean.Article;
import viva.reader.util.StringUtil;
import viva.reader.widget.ToastUtils;

class ArticleItemClickListener implements AdapterView.OnItemClickListener {

    final UserCreateArticleListActivity activity;

    ArticleItemClickListener(UserCreateArticleListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Row positions are one ahead of articles indexes, as in the collect list.
        if (activity.articles != null && position >= 1 && activity.articles.size() > position - 1 && activity.articles.get(position - 1) != null) {
            Article article = activity.articles.get(position - 1);
            // An article with an empty or missing id is ignored.
            if (article == null || StringUtil.isEmpty(article.getId()))
                return;
            if (article.getStatus() == 6)//待审核的文章不能点击
                ToastUtils.instance().showTextToast(R.string.record_set_review);
            else if (article.getStatus() == 2)
                activity.openArticle(article);
            else
                CreateArticleActivity.invoke(activity, article);
        }
    }
}
