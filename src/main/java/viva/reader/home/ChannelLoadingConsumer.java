/*
 * Reacts when a channel load subscribes. It shows the list's loading indicator only for a first
 * load, not for pull-to-refresh or load-more, and blocks refresh on resume while the load runs.
 */
package viva.reader.home;

import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

class ChannelLoadingConsumer implements Consumer {
    final ChannelFragment fragment;
    final boolean refreshing;
    final boolean loadingMore;

    ChannelLoadingConsumer(ChannelFragment fragment, boolean refreshing, boolean loadingMore) {
        this.fragment = fragment;
        this.refreshing = refreshing;
        this.loadingMore = loadingMore;
    }

    @Override
    public void accept(@NonNull Object o) throws Exception {
        showLoading((Disposable) o);
    }

    public void showLoading(@NonNull Disposable disposable) throws Exception {
        if (!refreshing && !loadingMore) {
            if (fragment.listView != null) {
                fragment.listView.startLoading();
            }
        }
        // Cleared whether or not the indicator shows; ChannelTopicObserver and
        // ChannelRefreshDoneRunnable set it back to true.
        fragment.refreshOnResume = false;
    }
}
