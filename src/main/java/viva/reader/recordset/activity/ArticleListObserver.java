/*
 * Shows the result of loading the user's created articles on UserCreateArticleListActivity.
 * showProgress marks a load the user watches. Such a load shows the progress layout, and an empty,
 * failed or thrown result replaces the list with the empty or connection-failed layout. A quiet
 * load changes the views only when articles arrive. A non-empty list is handed to setArticles, and
 * the progress is hidden on error or completion.
 */
package viva.reader.recordset.activity;

import android.view.View;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.recordset.bean.Article;

class ArticleListObserver implements Observer {

    final UserCreateArticleListActivity activity;
    final boolean showProgress;

    ArticleListObserver(UserCreateArticleListActivity activity, boolean showProgress) {
        this.activity = activity;
        this.showProgress = showProgress;
    }

    @Override
    public void onNext(@NonNull Object o) {
        showArticleList((Result<List<Article>>) o);
    }

    /**
     * A quiet load hides progressLayout instead of leaving it as it was.
     */
    @Override
    public void onSubscribe(@NonNull Disposable d) {
        if (showProgress)
            activity.progressLayout.setVisibility(View.VISIBLE);
        else
            activity.progressLayout.setVisibility(View.GONE);
    }

    public void showArticleList(@NonNull Result<List<Article>> result) {
        // Code 0 with at least one article shows the list and passes the data on. Code 0 with a
        // null or empty list is handled as empty.
        if (result != null && result.getCode() == 0) {
            if (result.getData() != null && result.getData().size() > 0) {
                activity.emptyLayout.setVisibility(View.GONE);
                activity.listView.setVisibility(View.VISIBLE);
                activity.connectionFailedLayout.setVisibility(View.GONE);
                activity.setArticles(result.getData());
            } else {
                // A quiet refresh that returns no articles keeps the current list on screen and
                // shows no empty tip.
                if (showProgress) {
                    activity.listView.setVisibility(View.GONE);
                    activity.connectionFailedLayout.setVisibility(View.GONE);
                    activity.emptyLayout.setVisibility(View.VISIBLE);
                    activity.emptyLayout.setTip("您还没有发表过文章");
                }
            }
        } else {
            // A null result or a non-zero code shows the connection-failed layout only for a
            // visible load.
            if (showProgress) {
                activity.connectionFailedLayout.setVisibility(View.VISIBLE);
                activity.emptyLayout.setVisibility(View.GONE);
                activity.listView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        e.printStackTrace();
        // On a thrown error a visible load shows the empty layout, not connectionFailedLayout. Its tip depends
        // on whether the network is connected.
        if (showProgress) {
            activity.emptyLayout.setVisibility(View.VISIBLE);
            activity.listView.setVisibility(View.GONE);
            activity.connectionFailedLayout.setVisibility(View.GONE);
            if (NetworkUtil.isNetConnected(activity)) {
                activity.emptyLayout.setTip("您还没有发表过文章");
            } else {
                activity.emptyLayout.setTip("暂无网络，请稍候重试");
            }
        }
        // hideProgress runs from both onError and onComplete, and an Observer gets only
        // one of them, so it fires once per request.
        activity.hideProgress();
    }

    @Override
    public void onComplete() {
        activity.hideProgress();
    }
}
