/*
 * Fetch step of the mine channel's load chain. apply hands each subscription to requestTopicData,
 * which sends the request and lets the fragment check the response. It then writes the returned
 * time bounds into the fragment's shared timeInfo, so the next fetch starts from the updated
 * window.
 */
package viva.reader.home;

import io.reactivex.annotations.NonNull;
import io.reactivex.functions.Function;

import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;

/**
 * Turns a subscription into its topic page, fetched on the calling thread. requestTopicData
 * returns null when sub is null, the device is offline, or no result comes back; apply hands on
 * ChannelSubscriptionFunction.NO_RESULT in its place, as RxJava 2's map turns a null into an error.
 */
class ChannelMineFetchFunction implements Function {

	ChannelMineFetchFunction(ChannelMineFragment fragment, long oldTime, long newTime,
							 boolean fetchOlder, boolean initial, boolean fetchNewer) {
		this.fragment = fragment;
		this.oldTime = oldTime;
		this.newTime = newTime;
		this.fetchOlder = fetchOlder;
		this.initial = initial;
		this.fetchNewer = fetchNewer;
	}

	final ChannelMineFragment fragment;
	/**
	 * The old/new window is passed unchanged to the request; bounds kept for later fetches are
	 * stored in fragment.timeInfo instead.
	 */
	final long oldTime;
	final long newTime;
	final boolean fetchOlder;
	/**
	 * Only passed on to checkResponse; it plays no part in the timestamp updates.
	 */
	final boolean initial;
	final boolean fetchNewer;

	@Override
	public Object apply(@NonNull Object subscription) throws Exception {
		TopicInfo topicInfo = requestTopicData((Subscription) subscription);
		return topicInfo != null ? topicInfo : ChannelSubscriptionFunction.NO_RESULT;
	}

	public TopicInfo requestTopicData(@NonNull Subscription sub) throws Exception {
		TopicInfo topicInfo = null;
		if(sub!=null && NetworkUtil.isNetConnected(fragment.context)){
			HttpHelper httpHelper = new HttpHelper(fragment.context);
			long timestamp = fragment.timeInfo.getTime();
			Result<TopicInfo> result;
			// Id 30004 uses getSelfDataList and every other id uses getDataList, both with the
			// same window and the stored timestamp.
			if (sub.getId() == 30004) {
				result = httpHelper.getSelfDataList(sub, oldTime, newTime, timestamp);
			} else {
				result = httpHelper.getDataList(sub, oldTime, newTime, timestamp);
			}
			// Runs before the null check, so checkResponse also sees a null result.
			fragment.checkResponse(fetchOlder, initial, sub, result);
			if (result!=null) {//判断网络请求是否得到结果
				topicInfo = result.getData();
				if (topicInfo != null) {
					// A one-way fetch moves only its own bound, and only to a positive value; with
					// both flags set, neither bound moves here.
					if (fetchOlder && !fetchNewer && topicInfo.getOldesttimestamp() > 0) {
						fragment.timeInfo.setOldtime(topicInfo.getOldesttimestamp());
					}
					if (fetchNewer && !fetchOlder && topicInfo.getNewsttimestamp() > 0) {
						fragment.timeInfo.setNewtime(topicInfo.getNewsttimestamp());
					}
					// Status 0 then overwrites both bounds, even with zero values. Example:
					// older-only fetch, oldest 1000, newest 2000, status 0 gives oldtime 1000 and
					// newtime 2000.
					if (topicInfo.getStatus()==0) {//进行更新时间戳数值
						fragment.timeInfo.setNewtime(topicInfo.getNewsttimestamp());
						fragment.timeInfo.setOldtime(topicInfo.getOldesttimestamp());
					}
					if(topicInfo.getTimestamp()>0){
						fragment.timeInfo.setTime(topicInfo.getTimestamp());
					}
				}
			}
		}
		return topicInfo;
	}
}
