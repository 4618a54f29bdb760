/*
 * Tracks one update request for an article at a given list position on
 * UserCreateArticleListActivity. The loading dialog is shown on subscribe and dismissed by
 * whichever callback ends the request. Code 0 reports onSubmitSuccess with the position and
 * article. A null result, another code or an error reports onSubmitFail with the position.
 */
package viva.reader.recordset.activity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import viva.reader.network.Result;
import viva.reader.recordset.bean.Article;

class ArticleUpdateObserver implements Observer {

    final UserCreateArticleListActivity activity;
    final int position;
    final Article article;

    ArticleUpdateObserver(UserCreateArticleListActivity activity, int position, Article article) {
        this.activity = activity;
        this.position = position;
        this.article = article;
    }

    @Override
    public void onNext(@NonNull Object o) {
        handleUpdateResult((Result) o);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * position and article are fixed at construction and are not read again from the list when the
     * result arrives.
     */
    public void handleUpdateResult(@NonNull Result result) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismissIfAdded();
        }
        if (result != null && result.getCode() == 0) {
            activity.onSubmitSuccess(position, article);
        } else {
            activity.onSubmitFail(position);
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismissIfAdded();
        }
        activity.onSubmitFail(position);
    }

    @Override
    public void onComplete() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismissIfAdded();
        }
    }
}
