/*
 * Observes the delete-history request. Subscribing shows the activity's loading dialog, and a
 * result or error dismisses it. Each result is passed on to onDeleteResult together with the
 * captured item and showLoading flag. An error only closes the dialog, so the activity gets no
 * callback for it.
 */
package viva.reader.mine.activity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import viva.reader.meta.topic.TopicItem;
import viva.reader.network.Result;

class DeleteHistoryObserver implements Observer {

    private final BrowsingHistoryActivity activity;
    private final TopicItem item;
    private final boolean showLoading;

    DeleteHistoryObserver(BrowsingHistoryActivity activity, TopicItem item, boolean showLoading) {
        this.activity = activity;
        this.item = item;
        this.showLoading = showLoading;
    }

    @Override
    public void onNext(@NonNull Object result) {
        handleDeleteResult((Result) result);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        if (activity.loadingDialog != null) {
            // This runs only when the activity has a loadingDialog; the empty string is used as
            // the fragment tag.
            activity.loadingDialog.show(activity.getSupportFragmentManager(), "");
        }
    }

    public void handleDeleteResult(@NonNull Result result) {
        if (activity.loadingDialog != null) {
            // The dialog is dismissed before the activity handles the result, so the activity's
            // callback never sees it still showing.
            activity.loadingDialog.dismissIfAdded();
        }
        activity.onDeleteResult(item, result, showLoading);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        if (activity.loadingDialog != null) {
            activity.loadingDialog.dismissIfAdded();
        }
    }

    @Override
    public void onComplete() {

    }
}
