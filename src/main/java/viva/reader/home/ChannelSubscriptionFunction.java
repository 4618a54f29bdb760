/*
 * Maps a subscription to a page of channel topic data as an RxJava function. apply fetches through
 * loadTopicInfo and swaps null for NO_RESULT, which ChannelTopicObserver turns back into null.
 * loadTopicInfo chooses the request by subscription id and passes the raw result to the fragment's
 * ad fetch. It then moves the fragment's shared subTime cursors from the returned timestamps.
 */
package viva.reader.home;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;

class ChannelSubscriptionFunction implements Function {
    final ChannelFragment fragment;
    final long startTime;
    final long endTime;
    final boolean fetchOlder;
    final boolean isRefresh;
    final boolean fetchNewer;
    /** Handed on in place of a null result, which RxJava 2's map turns into an error. */
    static final Object NO_RESULT = new Object();

    ChannelSubscriptionFunction(ChannelFragment fragment, long startTime, long endTime, boolean fetchOlder, boolean isRefresh, boolean fetchNewer) {
        this.fragment = fragment;
        this.startTime = startTime;
        this.endTime = endTime;
        this.fetchOlder = fetchOlder;
        this.isRefresh = isRefresh;
        this.fetchNewer = fetchNewer;
    }

    @Override
    public Object apply(@NonNull Object o) throws Exception {
        TopicInfo info = loadTopicInfo((Subscription) o);
        return info != null ? info : NO_RESULT;
    }

    public TopicInfo loadTopicInfo(@NonNull Subscription subscription) throws Exception {
        // With no subscription or no network, the method returns null at once, with no request and
        // no ad fetch.
        if (subscription == null || !NetworkUtil.isNetConnected(fragment.context)) {
            return null;
        }
        HttpHelper httpHelper = new HttpHelper(fragment.context);
        Result<TopicInfo> result;
        // The fragment's current subTime time is sent with every request alongside the start and
        // end bounds.
        long currentTime = fragment.subTime.getTime();
        // Id 30004 goes through getSelfDataList; every other id uses getDataList.
        if (subscription.getId() == 30004) {
            result = httpHelper.getSelfDataList(subscription, startTime, endTime, currentTime);
        } else {
            result = httpHelper.getDataList(subscription, startTime, endTime, currentTime);
        }
        // Runs before the null check, so fetchAds also receives a null result.
        fragment.fetchAds(fetchOlder, isRefresh, subscription, result);
        if (result != null) {
            TopicInfo info = result.getData();
            if (info != null) {
                // The direction flags gate cursor moves; for example, fetchOlder alone with oldest
                // 500 sets the old cursor to 500 and leaves the new one.
                if (fetchOlder && !fetchNewer && info.getOldesttimestamp() > 0) {
                    fragment.subTime.setOldtime(info.getOldesttimestamp());
                }
                if (fetchNewer && !fetchOlder && info.getNewsttimestamp() > 0) {
                    fragment.subTime.setNewtime(info.getNewsttimestamp());
                }
                // Status 0 overwrites both cursors with the response values, even zero ones, after
                // any flag-based moves above.
                if (info.getStatus() == 0) {
                    fragment.subTime.setNewtime(info.getNewsttimestamp());
                    fragment.subTime.setOldtime(info.getOldesttimestamp());
                }
                if (info.getTimestamp() > 0) {
                    fragment.subTime.setTime(info.getTimestamp());
                }
            }
            return info;
        }
        return null;
    }
}
