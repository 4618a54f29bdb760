/*
 * Toggles the selection of one article cell in the my-articles picker and keeps the fragment's
 * shared selection state in step. That state is the article's check flag, the cell's cover image,
 * the selectedCount counter, the count label and the checkedArticles list. When the fragment lists
 * created articles, only articles with status 2 can be toggled, and others show a failure toast.
 * Collected articles toggle without that status check.
 */
package viva.reader.recordset.fragment;

import android.view.View;

import viva.reader.R;
import viva.reader.recordset.bean.Article;
import viva.reader.widget.ToastUtils;

class ArticleCheckClickListener implements View.OnClickListener {

    /**
     * The adapter leads to the owning fragment, and each click changes that fragment's fields
     * directly.
     */
    final RecordSetMyCreatedArticleFragment.ArticleAdapter adapter;
    final Article article;
    final RecordSetMyCreatedArticleFragment.ArticleAdapter.ArticleViewHolder holder;

    ArticleCheckClickListener(RecordSetMyCreatedArticleFragment.ArticleAdapter adapter, Article article, RecordSetMyCreatedArticleFragment.ArticleAdapter.ArticleViewHolder holder) {
        this.adapter = adapter;
        this.article = article;
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        if (adapter.fragment.isCreated) {
            if (article.getStatus() == 2) {
                if (article.isCheck()) {
                    article.setCheck(false);
                    holder.coverImage.setImageResource(R.drawable.record_set_my_article_default);
                    // Deselecting never lets selectedCount go below zero. At 0 the label shows 0
                    // and the counter is unchanged; at 3 it is decremented first, so the counter
                    // and the label both become 2.
                    adapter.fragment.addCountView.setText(adapter.fragment.getResources().getString(R.string.record_set_add_article_num, "" + (adapter.fragment.selectedCount == 0 ? 0 : --adapter.fragment.selectedCount)));
                    adapter.fragment.checkedArticles.remove(article);
                } else {
                    article.setCheck(true);
                    holder.coverImage.setImageResource(R.drawable.record_set_my_article_check);
                    // Selecting increments the counter before formatting, so going from 2 selected
                    // to 3 shows 3.
                    adapter.fragment.addCountView.setText(adapter.fragment.getResources().getString(R.string.record_set_add_article_num, "" + (++adapter.fragment.selectedCount)));
                    adapter.fragment.checkedArticles.add(article);
                }
            } else {
                ToastUtils.instance().showTextToast(adapter.fragment.context, R.string.add_fail);
            }
        } else {
            // Same toggle as the status-2 branch, without the status gate.
            if (article.isCheck()) {
                article.setCheck(false);
                holder.coverImage.setImageResource(R.drawable.record_set_my_article_default);
                adapter.fragment.addCountView.setText(adapter.fragment.getResources().getString(R.string.record_set_add_article_num, "" + (adapter.fragment.selectedCount == 0 ? 0 : --adapter.fragment.selectedCount)));
                adapter.fragment.checkedArticles.remove(article);
            } else {
                article.setCheck(true);
                holder.coverImage.setImageResource(R.drawable.record_set_my_article_check);
                adapter.fragment.addCountView.setText(adapter.fragment.getResources().getString(R.string.record_set_add_article_num, "" + (++adapter.fragment.selectedCount)));
                adapter.fragment.checkedArticles.add(article);
            }
        }
    }
}
