/*
 * Observes the history-list request. On subscribe it shows the list's loading state during a
 * refresh. A result stops whichever refresh or load-more is active before handing the data to the
 * activity's success method. An error stops both and resets the load-more footer.
 */
package viva.reader.mine.activity;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import viva.reader.meta.topic.TopicInfo;
import viva.reader.network.Result;

class HistoryResultObserver implements Observer {

    private final BrowsingHistoryActivity activity;

    HistoryResultObserver(BrowsingHistoryActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onNext(@NonNull Object result) {
        handleHistoryResult((Result<TopicInfo>) result);
    }

    @Override
    public void onSubscribe(@NonNull Disposable d) {
        // Loading is shown only for a pull refresh and only when the list view exists; a load-more
        // subscription shows nothing here.
        if (activity.isRefreshing && activity.historyListView != null) {
            activity.historyListView.startLoading();
        }
    }

    public void handleHistoryResult(@NonNull Result<TopicInfo> result) {
        // Unlike onSubscribe, this expects historyListView to be non-null whenever isRefreshing or
        // loadingMore is set.
        if (activity.isRefreshing)
            activity.historyListView.stopRefresh();
        if (activity.loadingMore)
            activity.historyListView.stopLoadMore();
        activity.success(result);
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // On error the refresh state and any active load-more are stopped; the footer goes back to
        // "load more" so a later scroll can retry.
        activity.historyListView.stopRefresh();
        if (activity.loadingMore) {
            activity.historyListView.stopLoadMore();
            // loadingMore is cleared only on error; on success, resetting it is left to the
            // activity.
            activity.loadingMore = false;
            activity.setLoadMoreInit();
        }
    }

    @Override
    public void onComplete() {

    }
}
