/*
 * Runs the "mine" channel, whose list has a personal header and under it the feed of one
 * subscription. onCreateView first shows any cached blocks. requestUserInfo then fetches the
 * profile and, unless the host pages the fragment in later, goes on to loadPageData, which starts
 * the topic and latest-activity requests. Both requests run over RxJava on the io scheduler and
 * are kept in a CompositeDisposable that onDetach clears. Answers are merged by bindTopicInfo and
 * shown by renderTopicBlocks. renderTopicBlocks writes every list it shows to the file cache that
 * readTopicFile restores on the next start.
 */
package viva.reader.home;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import viva.reader.R;
import viva.reader.adapter.TopicInfoListAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.me.UserPersonalInfo;
import viva.reader.meta.topic.SubTime;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.network.VivaHttpRequest;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.FileUtil;
import viva.reader.util.Log;
import viva.reader.util.VideoHelper;
import viva.reader.util.VivaGeneralUtil;
import viva.reader.widget.XListView;

/**
 * "我的"频道：个人中心头部(头像、等级、金币、获赞、评论、收藏、好友、粉丝，和最新活动)下面是订阅内容的信息流。
 * The list is an XListView in mine mode; the feed is cached like the other channels.
 */
public class ChannelMineFragment extends BaseFragment implements XListView.IXListViewListener {
    public static final String TAG = ChannelMineFragment.class.getSimpleName();

    /**
     * Both context and activity are set in onAttach to the same activity, so they stay null until
     * then.
     */
    Context context;
    Activity activity;

    /** The mine-mode list; contentView is the same view, used for its header. */
    XListView listView;
    /**
     * Holds the same instance as listView; it is used where the header methods setMineData and
     * setAdData are called.
     */
    XListView contentView;

    TextView popTips;
    private LinearLayout errorView;

    Handler handler;
    Subscription subscription;
    /**
     * Holds the newtime and oldtime cursors that refresh and load-more send. It is replaced by the
     * copy in the cache when one is read.
     */
    SubTime timeInfo = new SubTime();
    ArrayList<TopicBlock> topicBlocks = new ArrayList<TopicBlock>();

    /** Blocks of a pull refresh not yet shown; cleared when the refresh ends. */
    ArrayList<TopicBlock> pendingTopics = new ArrayList<TopicBlock>();

    boolean focusClicked = false;
    boolean loadComplete = false;
    /**
     * False from the start of a pull refresh until the refresh ends or refreshRunnable fires after
     * 60 s.
     */
    boolean refreshDone = true;
    boolean dataLoaded = false;
    boolean isLoading = false;

    /**
     * Page id sent with the pull-refresh pingback.
     */
    String pageId = "01107";
    /**
     * Raised by each load-more and given back by updateChannelData when that load-more got no
     * answer.
     */
    int page = 0;
    /**
     * Computed once in onCreateView and used for both reading and writing the cache.
     */
    String cacheKey;

    UserPersonalInfo userInfo;

    /** Ends a pull refresh that got no answer within 60 s. */
    Runnable refreshRunnable = new RefreshCompleteTask(this);

    private CompositeDisposable disposables;
    /**
     * Server timestamp of the last bound answer; it is saved with the blocks and restored by
     * readTopicFile.
     */
    private long lastTimestamp = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        this.context = activity;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.fragment_channel_mine, null);
        listView = (XListView) layout.findViewById(R.id.fragment_channel_mine_list);
        // An alias only; setting listView elsewhere would not move contentView with it.
        contentView = listView;
        listView.setXListViewListener(this);
        // Paging stays off until setLoading or updateFollowState find blocks to page from.
        listView.setPullLoadEnable(false);
        popTips = (TextView) layout.findViewById(R.id.fragment_channel_pop_tips);
        errorView = (LinearLayout) layout.findViewById(R.id.net_connection_channel_linearlayout);
        errorView.setVisibility(View.GONE);
        layout.findViewById(R.id.discover_net_error_image).setOnClickListener(new ChannelMineRetryListener(this));
        layout.findViewById(R.id.discover_net_error_flush_text).setOnClickListener(new ChannelMineRefreshListener(this));

        handler = new ChannelMineTipHandler(this);
        Bundle arguments = getArguments();
        if (arguments != null) {
            subscription = (Subscription) arguments.getSerializable(ChannelFragment.KEY_TAGMODEL);
        }
        // The key is built before the cache is read; a missing subscription gives
        // "topicinfo_mine".
        cacheKey = getChannelKey(subscription);
        // Falls back to an empty info so the header never works on null.
        userInfo = VivaApplication.config.mUserPersonalInfo != null ? VivaApplication.config.mUserPersonalInfo
                : new UserPersonalInfo();
        // Cached blocks are shown before any request goes out, and they stay when the network
        // fails.
        ArrayList<TopicBlock> cached = readTopicFile(cacheKey);
        if (cached != null) {
            topicBlocks = cached;
        }
        mAdapter = new TopicInfoListAdapter(context, topicBlocks, subscriptionKey(), true);
        listView.setAdapter(mAdapter);
        contentView.setMineData(activity);
        // Activity blocks already held in the config are wired into the header at once, without
        // waiting for requestPageant.
        if (VivaApplication.config.personalizedInfo != null
                && VivaApplication.config.personalizedInfo.mTopicBlocks != null) {
            updateAdData(VivaApplication.config.personalizedInfo.mTopicBlocks);
        }
        // A missing arguments bundle, or one without the flag, counts as "load now".
        boolean isLoadData = arguments == null || arguments.getBoolean(ChannelFragment.KEY_ISLOADDATA, true);
        // Paged in by its host, the page is loaded later (loadPageData); the header is refreshed
        // either way.
        requestUserInfo(!isLoadData);
        return layout;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mAdapter != null) {
            // Redraws the list and the header on return, since the user data they show may have
            // changed meanwhile.
            mAdapter.notifyDataSetChanged();
        }
        if (contentView != null) {
            contentView.setMineData(activity);
        }
    }

    @Override
    public void onDetach() {
        // clear disposes every pending request, so no answer reaches a detached fragment. The set
        // is nulled so that requestTopics builds a new one.
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
        if (handler != null) {
            // Drops the 60 s refresh timeout and any pending tip messages.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetach();
    }

    /**
     * "topicinfo_&lt;id&gt;_&lt;type&gt;", the same cache key form as the other channels.
     */
    String getChannelKey(Subscription sub) {
        if (sub == null) {
            return "topicinfo_mine";
        }
        return "topicinfo_" + sub.getId() + "_" + sub.getType();
    }

    private String subscriptionKey() {
        // Empty when there is no subscription; otherwise it has the id_type form that
        // getChannelKey builds on.
        return subscription == null ? "" : subscription.getId() + "_" + subscription.getType();
    }

    /**
     * 请求个人信息；reload为false时随后加载整页，为true时只刷新头部
     */
    void requestUserInfo(boolean reload) {
        // Offline, a full load still goes to loadPageData, which shows the offline state; a
        // header-only reload just returns.
        if (!NetworkUtil.isNetConnected(context)) {
            if (!reload) {
                loadPageData();
            }
            return;
        }
        String url = HttpHelper.URL_PERSONAL_INFO + HttpReq.buildPublicParams(context, null, false);
        VivaHttpRequest request = new VivaHttpRequest(url, VivaHttpRequest.GET);
        // The callback receives the reload flag and so decides whether the page load follows.
        request.setOnHttpResponse(new UserInfoCallback(this, reload));
        VivaGeneralUtil.sendHttpRequest(context, request);
    }

    /**
     * 加载整页：订阅内容和最新活动
     */
    void loadPageData() {
        // Without a subscription nothing loads, and the header keeps whatever it showed.
        if (subscription == null) {
            return;
        }
        if (!NetworkUtil.isNetConnected(context)) {
            showOfflineState();
            return;
        }
        // The first load asks with no cursors, is marked initial and fetchNewer, and is neither a
        // load-more nor a refresh.
        requestTopics(false, 0, 0, true, true, false);
        requestPageant(false);
        if (contentView != null) {
            contentView.setMineData(activity);
        }
    }

    private void requestTopics(boolean loadMore, long oldTime, long newTime, boolean initial, boolean fetchNewer,
                               boolean refreshing) {
        // Built lazily, because onDetach nulls it and a later request must still have somewhere to
        // go.
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // Set before the request; onLoadMore tests it to drop a second load-more.
        isLoading = true;
        // The fetch in map runs on the io scheduler and the observer is called on the main thread.
        // subscribeWith returns that observer, which is cast to be added to the disposables.
        disposables.add((Disposable) Observable.just(subscription)
                .map(new ChannelMineFetchFunction(this, oldTime, newTime, loadMore, initial, fetchNewer))
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(new ChannelMineLoadConsumer(this, refreshing, loadMore))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new TopicInfoObserver(this, initial, loadMore)));
    }

    private void requestPageant(boolean appendMode) {
        if (disposables == null) {
            disposables = new CompositeDisposable();
        }
        // Boolean.TRUE only seeds the chain; the request itself is made inside the map function.
        disposables.add((Disposable) Observable.just(Boolean.TRUE)
                .map(new LatestPageantFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeWith(new PersonalizedInfoObserver(this, appendMode)));
    }

    /**
     * Called on the io thread with each answer, before its data is used. A first load that got no
     * answer leaves the cached blocks on screen; loadComplete records whether the server answered.
     */
    void checkResponse(boolean fetchOlder, boolean initial, Subscription sub, Result<TopicInfo> result) {
        // True only for an answer whose code is RESULT_CODE_OK; a null answer counts as not
        // complete.
        loadComplete = result != null && result.getCode() == Result.RESULT_CODE_OK;
        // Only a pull refresh, neither older nor initial, refills pendingTopics; the list is
        // locked on itself so a reader that locks it sees the old set or the new one whole.
        if (!fetchOlder && !initial && result != null && result.getData() != null
                && result.getData().getTopicBlockList() != null) {
            synchronized (pendingTopics) {
                pendingTopics.clear();
                pendingTopics.addAll(result.getData().getTopicBlockList());
            }
        }
    }

    @Override
    public void onRefresh(XListView view) {
        if (subscription == null) {
            // Stopping the header here keeps the pull indicator from hanging when there is nothing
            // to load.
            view.stopRefresh();
            return;
        }
        if (!NetworkUtil.isNetConnected(context)) {
            view.stopRefresh();
            showOfflineState();
            return;
        }
        refreshDone = false;
        requestUserInfo(true);
        // The newtime cursor asks for what is newer than the newest block shown; the final true
        // marks the call as a refresh.
        requestTopics(false, 0, timeInfo.getNewtime(), false, true, true);
        requestPageant(true);
        // Fallback: if nothing ends the refresh within 60 000 ms, refreshRunnable does.
        handler.postDelayed(refreshRunnable, 60000);
        PingBackBean pingBackBean = new PingBackBean("011070008", "", pageId, pageId);
        PingBackExtra extra = new PingBackExtra();
        if (subscription != null) {
            extra.setMap("tagid", String.valueOf(subscription.getId()));
            extra.setMap("e44", subscription.getName());
        }
        pingBackBean.setJsonBeanExtra(extra);
        PingBackUtil.JsonToString(pingBackBean, context);
    }

    @Override
    public void onLoadMore(XListView view) {
        // Drops the call while a request runs or when there is no subscription to page through.
        if (isLoading || subscription == null) {
            return;
        }
        if (NetworkUtil.isNetConnected(context)) {
            // The page is raised before the request and given back by updateChannelData if no
            // answer came.
            page++;
            // The oldtime cursor asks for what is older than the last block shown.
            requestTopics(true, timeInfo.getOldtime(), 0, false, false, false);
        } else {
            view.stopLoadMore();
        }
    }

    void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
        if (listView != null) {
            listView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Offline: the cached content stays; with nothing cached the error view replaces the list.
     */
    void showOfflineState() {
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
        // The error view covers the screen only when there is nothing to show; cached content
        // otherwise stays visible.
        if (topicBlocks == null || topicBlocks.isEmpty()) {
            errorView.setVisibility(View.VISIBLE);
        }
        // With false, only the load-more switch is updated.
        setLoading(false);
    }

    /**
     * true: content arrived, so the list is shown; false: the footer stops loading.
     */
    void setLoading(boolean loaded) {
        if (loaded) {
            hideErrorView();
        }
        if (listView != null) {
            // Paging is possible only once there are blocks to page past.
            listView.setPullLoadEnable(topicBlocks != null && !topicBlocks.isEmpty());
        }
    }

    /**
     * 订阅列表有变化时把"我的"频道的订阅对象换成用户列表里最新的那个
     */
    void refreshSubscription(boolean notify) {
        ArrayList<Subscription> subs = VivaApplication.getUser(context).getmSubScription();
        if (subs == null || subscription == null) {
            return;
        }
        for (Subscription sub : subs) {
            // Matched by id and type; the first match replaces the held object, so a later redraw
            // shows the user's current subscribed state.
            if (sub.getId() == subscription.getId() && sub.getType() == subscription.getType()) {
                subscription = sub;
                break;
            }
        }
        if (notify && mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * No answer: a load-more gives its page back; the cursors stay.
     */
    void updateChannelData(Subscription sub, String pageId, boolean loadMore, TopicInfo topicInfo, boolean isADBlock) {
        // Example: a load-more that moved page from 2 to 3 and got no answer sets it back to 2; a
        // first load at page 0 stays at 0.
        if (topicInfo == null && loadMore && page > 0) {
            page--;
        }
    }

    /**
     * Shows the given blocks and writes them to the cache under cacheKey.
     */
    void renderTopicBlocks(String channelKey, ArrayList<TopicBlock> blocks, int page, String cacheKey) {
        // A null list is treated as empty, so the screen clears instead of failing.
        if (blocks == null) {
            blocks = new ArrayList<TopicBlock>();
        }
        topicBlocks = blocks;
        if (mAdapter == null) {
            mAdapter = new TopicInfoListAdapter(context, topicBlocks, subscriptionKey(), true);
            listView.setAdapter(mAdapter);
        } else {
            mAdapter.resetData(topicBlocks);
            mAdapter.notifyDataSetChanged();
        }
        // Every list shown is written back, so the cache always matches the screen.
        saveTopicFile(cacheKey, topicBlocks, lastTimestamp, timeInfo);
    }

    /**
     * Status 0 replaces the list (keeping a leading banner block of template 101 or 201 when
     * isADBlock); status 1 puts newer blocks on top or, for a load-more, older ones at the end.
     */
    void bindTopicInfo(TopicInfo topicInfo, boolean pull, String key, boolean loadMore, boolean isADBlock) {
        lastTimestamp = topicInfo.getTimestamp();
        ArrayList<TopicBlock> newBlocks = topicInfo.getTopicBlockList();
        if (newBlocks == null) {
            newBlocks = new ArrayList<TopicBlock>();
        }
        ArrayList<TopicBlock> blocks = new ArrayList<TopicBlock>();
        // Status 0 without load-more replaces the list. Example: shown [A,B,C], isADBlock, banner
        // X, new [D,E] gives [A,X,D,E]; without isADBlock it gives [X,D,E].
        if (topicInfo.getStatus() == 0 && !loadMore) {
            if (isADBlock && topicBlocks != null && !topicBlocks.isEmpty()) {
                blocks.add(topicBlocks.get(0));
            }
            if (topicInfo.getBannerBlock() != null && topicInfo.getBannerBlock().getTopicItems() != null
                    && topicInfo.getBannerBlock().getTopicItems().size() > 0) {
                blocks.add(topicInfo.getBannerBlock());
            }
            blocks.addAll(newBlocks);
        } else if (loadMore) {
            // A load-more appends whatever the status is: shown [A,B] and new [C] give [A,B,C].
            blocks.addAll(topicBlocks);
            blocks.addAll(newBlocks);
        } else {
            // Other statuses put newer blocks on top, or just below the first block when
            // isADBlock. Example: shown [A,B], isADBlock, new [D] gives [A,D,B].
            int insertAt = isADBlock && !topicBlocks.isEmpty() ? 1 : 0;
            blocks.addAll(topicBlocks);
            blocks.addAll(insertAt, newBlocks);
            // The new-item tip shows for 2.5 s after a refresh.
            if (handler != null) {
                android.os.Message msg = handler.obtainMessage(100034);
                // arg1 carries the count of new blocks for the tip; the delayed message hides it
                // again.
                msg.arg1 = newBlocks.size();
                handler.sendMessage(msg);
                handler.sendEmptyMessageDelayed(100035, 2500);
            }
        }
        // Goes through renderTopicBlocks, so every merged list is also cached.
        renderTopicBlocks(key, blocks, page, cacheKey);
    }

    /**
     * The list may page on once the first page has loaded.
     */
    void updateFollowState(boolean firstPage) {
        // Later pages leave the switch as it is; only the first page can turn paging on.
        if (firstPage && listView != null) {
            listView.setPullLoadEnable(topicBlocks != null && !topicBlocks.isEmpty());
        }
    }

    void closePlayer() {
        // The feed video is stopped and released only while it is not in full screen.
        if (activity != null && mAdapter != null && mAdapter.getAdFeedView() != null && !VideoHelper.isADFullScreen) {
            mAdapter.getAdFeedView().stop();
            mAdapter.destoryFeedView();
        }
    }

    /**
     * 个人中心头部的活动与广告：文字(20006)和图片(20007)
     */
    void updateAdData(ArrayList<TopicBlock> blocks) {
        if (contentView == null) {
            return;
        }
        contentView.setAdData(blocks);
        // The header gets every block, then the first item of each non-empty block is wired to its
        // click target.
        for (TopicBlock block : blocks) {
            if (block.getTopicItems() == null || block.getTopicItems().isEmpty()) {
                continue;
            }
            TopicItem item = block.getTopicItems().get(0);
            if (block.getTemplate() == 20006) {
                View adText = contentView.findViewById(R.id.xlistview_mine_ad_text);
                if (adText != null) {
                    adText.setOnClickListener(new ChannelMineItemClickListener(this, item, block));
                }
            } else if (block.getTemplate() == 20007) {
                View adImage = contentView.findViewById(R.id.xlistview_mine_ad_image);
                if (adImage != null) {
                    adImage.setOnClickListener(new ChannelMineFocusClickListener(this, item, block));
                }
                // An image block wires two views, the image and the null view, to different
                // listeners for the same item.
                View nullView = contentView.findViewById(R.id.xlistview_mine_null);
                if (nullView != null) {
                    nullView.setOnClickListener(new ChannelMineBlockClickListener(this, item, block));
                }
            }
        }
    }

    /**
     * 删除"不感兴趣"的条目
     */
    void deleteData(TopicItem item) {
        if (topicBlocks == null) {
            return;
        }
        // Walks backwards so that removing block i does not skip the next one. A block is removed
        // only when this removal left it empty; items are matched by equals.
        for (int i = topicBlocks.size() - 1; i >= 0; i--) {
            TopicBlock block = topicBlocks.get(i);
            if (block.getTopicItems() != null && block.getTopicItems().remove(item)
                    && block.getTopicItems().isEmpty()) {
                topicBlocks.remove(i);
            }
        }
        // The cache is rewritten so the removed item does not come back on the next start.
        saveTopicFile(cacheKey, topicBlocks, lastTimestamp, timeInfo);
    }

    /**
     * 点击统计：ext is sent as e48 when given
     */
    void sendStatistic(String ext, String code, String page) {
        // The page goes in the third argument only; tagid is added when a subscription is held.
        PingBackBean bean = new PingBackBean(code, "", page, "");
        PingBackExtra extra = new PingBackExtra();
        if (subscription != null) {
            extra.setMap("tagid", String.valueOf(subscription.getId()));
        }
        if (ext != null && ext.length() > 0) {
            extra.setMap("e48", ext);
        }
        bean.setJsonBeanExtra(extra);
        PingBackUtil.JsonToString(bean, fragmentContext(this));
    }

    static void sendClickPingBack(ChannelMineFragment fragment, String ext, String code, String page) {
        // Unlike sendStatistic, page goes in both slots and no tagid is sent; an extra is attached
        // only when ext is non-empty.
        PingBackBean bean = new PingBackBean(code, "", page, page);
        if (ext != null && ext.length() > 0) {
            PingBackExtra extra = new PingBackExtra();
            extra.setMap("e48", ext);
            bean.setJsonBeanExtra(extra);
        }
        PingBackUtil.JsonToString(bean, fragmentContext(fragment));
    }

    private static Context fragmentContext(ChannelMineFragment fragment) {
        // context is set only in onAttach, so before that the application context is used.
        return fragment.context != null ? fragment.context : VivaApplication.getAppContext();
    }

    @Override
    public void setListViewPos(int pos) {
        if (listView != null) {
            listView.setSelection(pos);
        }
    }

    @Override
    public boolean isRefreshing() {
        // Reads XListView's own pull flag instead of refreshDone.
        return listView != null && listView.mPullRefreshing;
    }

    /**
     * Serialised here; written on a background task by XmlSaveTask. The timestamp is written
     * before the list, readTopicFile reads them in the same order.
     */
    private void saveTopicFile(String key, ArrayList<TopicBlock> blocks, long timestamp, SubTime subTime) {
        // The blocks and the cursors go to separate byte streams; readTopicFile expects the
        // cursors under the same key plus "_subTime".
        ByteArrayOutputStream xmlStream = new ByteArrayOutputStream();
        ByteArrayOutputStream subTimeStream = new ByteArrayOutputStream();
        try {
            ObjectOutputStream out = new ObjectOutputStream(xmlStream);
            // The order is fixed: readTopicFile calls readLong before readObject.
            out.writeLong(timestamp);
            out.writeObject(blocks);
            out.flush();
            out.close();
            ObjectOutputStream subTimeOut = new ObjectOutputStream(subTimeStream);
            subTimeOut.writeObject(subTime);
            subTimeOut.flush();
            subTimeOut.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppUtil.startUnImportTask(new XmlSaveTask(this, key, xmlStream, subTimeStream));
    }

    @SuppressWarnings("unchecked")
    private ArrayList<TopicBlock> readTopicFile(String key) {
        // Both files are read before the main one is checked.
        byte[] data = FileUtil.instance().getXml(key);
        byte[] subTimeData = FileUtil.instance().getXml(key + "_subTime");
        if (data == null) {
            // Without a main file nothing is restored, and lastTimestamp and timeInfo stay as they
            // were.
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(data));
            lastTimestamp = in.readLong();
            ArrayList<TopicBlock> blocks = (ArrayList<TopicBlock>) in.readObject();
            in.close();
            // A missing cursor file keeps the current timeInfo while the blocks still load.
            if (subTimeData != null) {
                ObjectInputStream subTimeIn = new ObjectInputStream(new ByteArrayInputStream(subTimeData));
                timeInfo = (SubTime) subTimeIn.readObject();
                subTimeIn.close();
            }
            return blocks;
        } catch (IOException e) {
            Log.w(TAG, e.toString());
        } catch (ClassNotFoundException e) {
            Log.w(TAG, e.toString());
        }
        // Any read or class error ends here, so the caller keeps its empty list.
        return null;
    }
}
