/*
 * Tracks one delete request for an article on UserCreateArticleListActivity. Subscribing shows the
 * activity's loading dialog, and a result, an error or completion each dismiss it. Code 0 calls
 * onDeleteSuccess with the article stored at construction, and anything else calls onDeleteFail.
 */
package viva.reader.recordset.activity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import viva.reader.network.Result;
import viva.reader.recordset.bean.Article;

class ArticleDeleteObserver implements Observer {

    final UserCreateArticleListActivity activity;
    final Article article;

    ArticleDeleteObserver(UserCreateArticleListActivity activity, Article article) {
        this.activity = activity;
        this.article = article;
    }

    @Override
    public void onNext(@NonNull Object o) {
        handleDeleteResult((Result) o);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.show(activity.getSupportFragmentManager(), "");
        }
    }

    /**
     * The dialog is dismissed before the outcome is reported. onComplete calls dismissIfAdded
     * again after a result. A null result counts as a failure.
     */
    public void handleDeleteResult(@NonNull Result result) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismissIfAdded();
        }
        if (result != null && result.getCode() == 0) {
            activity.onDeleteSuccess(article);
        } else {
            activity.onDeleteFail();
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismissIfAdded();
        }
        activity.onDeleteFail();
    }

    @Override
    public void onComplete() {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismissIfAdded();
        }
    }
}
