/*
 * Handles the result of a channel load for ChannelMineFragment. It first resets the fragment's
 * refresh state, then either re-renders the current blocks or binds the fresh TopicInfo. onNext
 * maps the ChannelSubscriptionFunction.NO_RESULT sentinel to null, and handleTopicInfo treats null
 * as a failed load. The isFirstLoad and loadMore flags fixed at construction decide whether
 * channel data is updated on failure and how follow state is set on success.
 */
package viva.reader.home;

import io.reactivex.annotations.NonNull;
import io.reactivex.observers.DisposableObserver;

import viva.reader.R;
import viva.reader.activity.InterestActivity;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.network.NetworkUtil;
import viva.reader.widget.ToastUtils;

/**
 * 频道信息
 */
class TopicInfoObserver extends DisposableObserver {
    final ChannelMineFragment fragment;
    final boolean loadMore;
    final boolean isFirstLoad;

    TopicInfoObserver(ChannelMineFragment fragment, boolean isFirstLoad, boolean loadMore) {
        this.fragment = fragment;
        this.isFirstLoad = isFirstLoad;
        this.loadMore = loadMore;
    }

    @Override
    public void onNext(@NonNull Object o) {
        // The comparison is by reference, so only that exact sentinel object becomes null; any
        // other non-TopicInfo value throws ClassCastException.
        TopicInfo topicInfo = o == ChannelSubscriptionFunction.NO_RESULT ? null : (TopicInfo) o;
        handleTopicInfo(topicInfo);
    }

    public void handleTopicInfo(@NonNull TopicInfo topicInfo) {
        if (fragment.contentView != null) {
            fragment.contentView.stopRefresh();
            fragment.contentView.stopLoadMore();
        }
        if (fragment.activity != null && fragment.activity instanceof AudiovisualActivity || fragment
                .activity
                instanceof InterestPageFragmentActivity
                || fragment.activity instanceof InterestActivity) {
            fragment.closePlayer();
        }
        // Cancels the pending refreshRunnable because a response has arrived, before the flags
        // below mark the load and the refresh as done.
        fragment.handler.removeCallbacks(fragment.refreshRunnable);
        fragment.dataLoaded = true;
        fragment.refreshDone = true;

        // A subscription id of -2 skips the subscription refresh.
        if (fragment.subscription != null && fragment.subscription.getId() != -2) {
            fragment.refreshSubscription(false);
        }
        // isADBlock is true only when the first current block uses template 101 or 201. For
        // example, a first block of template 101 gives true, and an empty list gives false.
        boolean isADBlock = false;
        if (fragment.topicBlocks != null && fragment.topicBlocks.size() > 0) {
            if (fragment.topicBlocks.get(0).getTemplate() == 101 || fragment
                    .topicBlocks
                    .get(0).getTemplate() == 201) {
                isADBlock = true;
            }
        }
        //Observer yield 数据发生异常
        if (topicInfo == null) {
            if (NetworkUtil.isNetConnected(fragment.activity)) {
                //进入界面不弹出网络异常toast
                if (!fragment.isLoading) {
                    ToastUtils.instance().showTextToast(fragment.activity, R.string.channel_tip_none_text);
                }
            } else {
                fragment.showOfflineState();
            }

            // On failure, channel data is updated only for a first load or a load-more; a plain
            // refresh leaves it alone. After that, the current topicBlocks are rendered again
            // either way.
            if (isFirstLoad || loadMore) {
                fragment.updateChannelData(fragment.subscription, fragment.pageId, loadMore, topicInfo, isADBlock);
            }
            fragment.renderTopicBlocks(fragment.getChannelKey(fragment
                    .subscription), fragment.topicBlocks, fragment.page, fragment.cacheKey);

            fragment.isLoading = false;
            fragment.setLoading(false);
        } else {
            // Loading is shown while binding. The catch turns any binding exception into a reset
            // of loading plus the same toast a failed load shows.
            fragment.setLoading(true);
            try {
                if (fragment.activity instanceof InterestActivity) {
                    ((InterestActivity) fragment.activity).setShareData(topicInfo, fragment.subscription);
                }
                fragment.bindTopicInfo(topicInfo, false, fragment.getChannelKey(fragment.subscription), loadMore,
                        isADBlock);
                // Passes true only for a first load or a status of 0, and only while isLoading is
                // false. For example, a refresh returning status 1 passes false.
                fragment.updateFollowState((isFirstLoad || topicInfo.getStatus() == 0) && !fragment.isLoading);
            } catch (Exception e) {
                e.printStackTrace();
                fragment.isLoading = false;
                fragment.setLoading(false);
                ToastUtils.instance().showTextToast(fragment.activity, R.string.channel_tip_none_text);
            }
            fragment.isLoading = false;
        }
    }

    @Override
    public void onError(@NonNull Throwable e) {
        // Clears the loading state and stops the refresh and load-more indicators; no blocks are
        // rendered on error.
        fragment.setLoading(false);
        if (fragment.contentView != null) {
            fragment.contentView.stopRefresh();
            fragment.contentView.stopLoadMore();
        }
    }

    @Override
    public void onComplete() {
        fragment.isLoading = false;
    }
}
