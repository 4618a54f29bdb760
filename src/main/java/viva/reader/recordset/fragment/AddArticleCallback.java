/*
 * Forwards the add-article callback from RecordSetActivity to the edit fragment, which receives
 * each article together with the fragment's current recordId.
 */
package viva.reader.recordset.fragment;

import viva.reader.recordset.activity.RecordSetActivity;
import viva.reader.recordset.bean.Article;

/**
 * 创建文章的回调
 */
class AddArticleCallback implements RecordSetActivity.addArticleInterface {

    final RecordSetEditTextPaeFragemnt fragment;

    AddArticleCallback(RecordSetEditTextPaeFragemnt fragment) {
        this.fragment = fragment;
    }

    @Override
    public void addArticle(Article article) {
        fragment.addAricle(fragment.recordId, article);
    }
}
