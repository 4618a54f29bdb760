/*
 * Receives channel topic results and updates the fragment's list, ads, cache and flags. onNext
 * turns the NO_RESULT marker back into null. handleTopicInfo first stops the indicators, cancels
 * the refresh timeout and re-allows refresh, then handles either an empty result or renders the
 * data. onError and onComplete also reset loadingMore.
 */
package viva.reader.home;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import viva.reader.R;
import viva.reader.activity.InterestActivity;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.network.NetworkUtil;
import viva.reader.widget.ToastUtils;

class ChannelTopicObserver extends DisposableObserver {
    final ChannelFragment fragment;
    final boolean refreshing;
    final boolean loadingMore;

    ChannelTopicObserver(ChannelFragment fragment, boolean refreshing, boolean loadingMore) {
        this.fragment = fragment;
        this.refreshing = refreshing;
        this.loadingMore = loadingMore;
    }

    @Override
    public void onNext(@NonNull Object o) {
        handleTopicInfo(o == ChannelSubscriptionFunction.NO_RESULT ? null : (TopicInfo) o);
    }

    public void handleTopicInfo(@NonNull TopicInfo info) {
        // Local copies of the constructor flags; _refreshing is recomputed below without changing
        // the field.
        boolean _loadingMore = loadingMore;
        boolean _refreshing = refreshing;
        if (fragment.listView != null) {
            fragment.listView.stopRefresh();
            fragment.listView.stopLoadMore();
        }
        // instanceof is false for null, so the player closes whenever the context is any of the
        // three activities.
        if (fragment.context != null && fragment.context instanceof AudiovisualActivity || fragment.context instanceof InterestPageFragmentActivity || fragment.context instanceof InterestActivity) {
            fragment.closePlayer();
        }
        fragment.handler.removeCallbacks(fragment.refreshTimeoutTask);
        fragment.refreshAllowed = true;
        fragment.refreshOnResume = true;
        if (fragment.subscription != null && fragment.subscription.getId() != -2) {
            fragment.setFooterLoading(false);
        }
        // stage is true when the first existing block uses template 101 or 201; it is passed to
        // both ad insertion and rendering.
        boolean stage = false;
        if (fragment.blocks != null && fragment.blocks.size() > 0 && (fragment.blocks.get(0).getTemplate() == 101 || fragment.blocks.get(0).getTemplate() == 201)) {
            stage = true;
        }
        if (info == null) {
            // With a connection, an empty result shows the none toast unless loading more or the
            // channel id is -5; without one, the fragment's network error path runs.
            if (NetworkUtil.isNetConnected(fragment.context)) {
                if (!fragment.loadingMore) {
                    if (fragment.subscription != null && fragment.subscription.getId() != -5) {
                        ToastUtils.instance().showTextToast(fragment.context, R.string.channel_tip_none_text);
                    }
                }
            } else {
                fragment.onNetworkError();
            }
            /*空处理*/
            if (_refreshing || _loadingMore) {
                // Ads are merged into the existing blocks even though nothing new arrived, but
                // only when refreshing or loading more.
                fragment.insertAdBlocks(fragment.subscription, fragment.adDataList, _loadingMore, info, stage);
            }
            String cachekey = fragment.buildCacheKey(fragment.subscription);
            // The current blocks, last timestamp and cursors are written back to the cache under
            // the subscription's key.
            fragment.saveTopicFile(cachekey, fragment.blocks, fragment.lastTimestamp, fragment.subTime);
            fragment.loadingMore = false;
            fragment.showLoadState(false);
        } else {
            fragment.showLoadState(true);
            try {
                if (fragment.context instanceof InterestActivity) {
                    ((InterestActivity) fragment.context).setShareData(info, fragment.subscription);
                }
                String cachekey = fragment.buildCacheKey(fragment.subscription);
                fragment.renderTopicInfo(info, false, cachekey, _loadingMore, stage);
                // Example: not loading more, refreshing false and status 0 give true, so the
                // adapter does a full refresh; while loading more the result is always false.
                _refreshing = !fragment.loadingMore && (_refreshing || info.getStatus() == 0);
                fragment.refreshAdapter(_refreshing);
            } catch (Exception e) {
                // A rendering failure is printed and swallowed, and loadingMore is cleared on both
                // paths.
                e.printStackTrace();
                fragment.loadingMore = false;
            }
            fragment.loadingMore = false;
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // An error stops the list indicators, cancels the refresh timeout (allowing the next pull, as
        // the timeout would) and resets loadingMore.
        if (fragment.listView != null) {
            fragment.listView.stopRefresh();
            fragment.listView.stopLoadMore();
        }
        fragment.handler.removeCallbacks(fragment.refreshTimeoutTask);
        fragment.refreshOnResume = true;
        fragment.loadingMore = false;
        fragment.showLoadState(false);
    }

    @Override
    public void onComplete() {
        fragment.loadingMore = false;
    }
}
