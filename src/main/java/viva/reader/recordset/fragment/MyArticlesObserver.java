/*
 * Applies the article-list reply to the my-articles fragment. A stream error, a null result or
 * null data shows the network error view. A non-empty list replaces the fragment's articles and
 * refreshes the adapter. An empty list shows the empty view with its tip and hides the add-count
 * label.
 */
package viva.reader.recordset.fragment;

import android.view.View;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import java.util.List;

import viva.reader.R;
import viva.reader.network.Result;
import viva.reader.recordset.bean.Article;

/**
 * 获取文章列表的观察者
 */
class MyArticlesObserver extends DisposableObserver<Result> {

    final RecordSetMyCreatedArticleFragment fragment;

    MyArticlesObserver(RecordSetMyCreatedArticleFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onNext(@NonNull Result result) {
        handleArticles(result);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        fragment.showNetError();
    }

    @Override
    public void onComplete() {
    }

    /**
     * 处理获取的文章列表
     */
    public void handleArticles(@NonNull Result<List<Article>> result) {
        // 请求发生异常
        if (result == null || result.getData() == null) {
            fragment.showNetError();
            return;
        }
        List<Article> data = result.getData();
        // 数据异常
        if (data == null) {
            fragment.showNetError();
        }
        // 请求数据不为空，刷新界面
        else if (data.size() > 0) {
            // Clearing before addAll replaces the old rows instead of appending to them, so a
            // reload does not duplicate entries.
            fragment.articles.clear();
            fragment.articles.addAll(data);
            fragment.adapter.notifyDataSetChanged();
            // In both the non-empty and the empty case, the loading container is hidden once data
            // has arrived.
            fragment.container.setVisibility(View.GONE);
        }
        // 请求到的数据为空
        else {
            fragment.container.setVisibility(View.GONE);
            fragment.emptyView.setVisibility(View.VISIBLE);
            fragment.tipText.setText(R.string.record_set_add);
            fragment.tipText.setVisibility(View.VISIBLE);
            // With nothing to pick, the selection count label is hidden.
            fragment.addCountView.setVisibility(View.GONE);
        }
    }
}
