/*
 * Shows one subscription channel as a pull-to-refresh list of topic blocks: it first fills the
 * list from a per-channel serialized cache, then asks the network for newer or older topics. Each
 * request runs a mapping function on an RxJava IO thread and returns on the main thread, where
 * renderTopicInfo merges content, header, comic and banner blocks into the shared blocks list,
 * mirrors the changes into the adapter, inserts ad blocks and writes blocks back to the cache.
 * blocks, adBlocks and adInsertIndex are shared by rendering, ad insertion and ad removal, so
 * earlier ads are taken out before ads are placed again. Scroll callbacks trigger loading of older
 * topics, toggle a back-to-top button and keep an inline video player lined up with its row.
 * Lifecycle methods start and stop the banner and the player, and release the receiver, pending
 * handler messages and subscriptions.
 */
package viva.reader.home;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.LocalBroadcastManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.model.AdData;
import com.solnorix.player.model.VivaVideo;
import com.solnorix.player.utils.VivaPlayerInstance;
import com.solnorix.player.widget.VivaPlayerFeedView;
import com.solnorix.player.widget.VivaPlayerView;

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
import java.util.List;

import viva.reader.R;
import viva.reader.activity.InterestActivity;
import viva.reader.activity.TabHome;
import viva.reader.ad.util.GetAd;
import viva.reader.adapter.TopicInfoListAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.download.Download;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.SubTime;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AndroidUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.FileUtil;
import viva.reader.util.Log;
import viva.reader.util.NetHelper;
import viva.reader.util.ScreenUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.util.VideoHelper;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XListView;

/**
 * Fragment for one channel that also listens to its own XListView for refresh, load-more and
 * scroll events, and handles clicks on the network-error retry views and the back-to-top image.
 */
public class ChannelFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, XListView.OnXScrollListener {

    public static final String TAG = ChannelFragment.class.getSimpleName();

    XListView listView;

    private ImageView netErrorImage;

    private TextView netErrorFlushText;

    private TextView loadInfoText;

    private CircularProgress loadingProgress;

    private LinearLayout netErrorLayout;

    /**
     * A ChannelTipHandler created in onCreateView; applyTopicBlocks sends it msgTipsShow with arg1
     * set to the number of new blocks and msgTipsHide 2.5 s later, and onRefresh posts
     * refreshTimeoutTask on it. onDetach removes every pending message and callback.
     */
    Handler handler;

    TextView popTips;

    Subscription subscription;

    /**
     * Adapter position of the last row on screen, set in onScroll; onScrollStateChanged compares
     * it with the adapter count to detect the end of the list.
     */
    int lastVisiblePosition = 0;

    /**
     * True when the last onScroll saw more rows than fit on screen.
     */
    private boolean needScroll = false;

    public static final String KEY_TAGMODEL = "subscription";

    public static final String KEY_ISLOADDATA = "isLoadData";

    public static final String KEY_INITLOAD_STATUS = "initLoadStatus"; //初始画面显示成下拉还是首次加载/点击加载

    /**
     * Default when the argument is missing: onCreateView then calls pullrefresh, while any other
     * value goes through loadData and its throttle.
     */
    public static final int KEY_INITLOAD_STATUS_PULL = 0;

    public static final int KEY_INITLOAD_STATUS_ALL = 1;

    public static final String KEY_MAG = "mag";

    public static final int STYPE_ADD_TOHEADER = 1;

    public static final int STYPE_REPLACEALL = 0;

    public static final int STYPE_ADD_TO_POSITION = 2;

    boolean initialized = false;

    /**
     * Timestamp of the last rendered TopicInfo, or of the cached list when it came from
     * readTopicFile; saveTopicFile writes it ahead of the blocks.
     */
    long lastTimestamp = 0;

    /**
     * Top bar height plus status bar height in pixels, computed once in onScroll and subtracted
     * from the feed view's screen Y so the player is placed relative to the content area.
     */
    int topOffset;

    /**
     * Model list behind the adapter. The adapter keeps its own rows, so every insertion or removal
     * here is paired with an adapter call. initLocalFile and applyTopicBlocks can replace this
     * list with another instance.
     */
    ArrayList<TopicBlock> blocks = new ArrayList<TopicBlock>();
    /**
     * Ads for this channel, filled by fetchAds in the order focus, head, direct; insertAdBlocks
     * and the banner code in renderTopicInfo read their type and 1-based position.
     */
    ArrayList<AdData> adDataList = new ArrayList<AdData>();
    /**
     * Ad blocks created by insertAdBlocks or found in the cache, kept so removeAdBlocks can take
     * them out of blocks by identity before ads are placed again.
     */
    private ArrayList<TopicBlock> adBlocks = new ArrayList<TopicBlock>();

    Context context = null;

    /**
     * Set when an older-topics request starts in onScrollStateChanged so that only one runs at a
     * time; showLoadState and onNetworkError clear it.
     */
    boolean loadingMore;

    /**
     * Size and offset of the inline player; play sets them, and onScroll moves X and Y as the
     * playing row scrolls.
     */
    private int playerWidth;

    private int playerHeight;

    private int playerY;

    private int playerX;

    private VivaPlayerView playerView;

    private int currentPosition = -1; //用于标记列表中视频播放的位置，没有视频播放时置为-1
    
    /**
     * Overlay container that holds the single VivaPlayerView; it is looked up only when a
     * subscription is present.
     */
    private LinearLayout videoLayout;
    
    private Window window;
    
    /**
     * Row view of the video now playing; onScroll reads its screen location to move the player.
     */
    private VivaPlayerFeedView feedView;

    private ImageView toTopImage;

    private DownloadReceiver downloadReceiver;
    
    /**
     * Set through setFullScreen; while true, onScroll hides the back-to-top image.
     */
    private boolean fullScreen;

    /**
     * Registered for local "download_action" broadcasts in onCreateView; it redraws the list only
     * when the Download extra is present and its status is 103.
     */
    public class DownloadReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            Download download = (Download) intent.getParcelableExtra("download");
            if (download != null && download.getStatus() == 103 && mAdapter != null) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Created lazily in fetchTopicInfo. onDetach clears it, which disposes in-flight requests so
     * their results never reach the detached views.
     */
    CompositeDisposable disposables;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The attaching activity is kept as context; many methods cast it to Activity or test its
        // class to choose behaviour.
        context = activity;
    }

    @Override
    public void onDetach() {
        // Requests are disposed first so that no response can render into the list while the rest
        // of the teardown runs.
        if (disposables != null) {
            disposables.clear();
            disposables = null;
        }
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(downloadReceiver);
        }
        if (handler != null) {
            // Passing null removes every pending message and callback: the tip show/hide messages
            // and refreshTimeoutTask.
            handler.removeCallbacksAndMessages(null);
        }
        if (mAdapter != null) {
            mAdapter.cancelBannerTimer();
        }
        if (adDataList != null) {
            adDataList.clear();
        }
        // Any ad feed video is stopped first, then the inline player is closed, before the
        // fragment leaves its activity.
        this.stopVideo();
        closePlayer();
        super.onDetach();
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RelativeLayout layout = (RelativeLayout) inflater.inflate(R.layout.fragment_channel, null);

        listView = (XListView) layout.findViewById(R.id.fragment_homepage_maincontains_refreshlistview);
        listView.setXListViewListener(this);
        listView.setOnScrollListener(this);
        // Load-more stays off until refreshAdapter finds blocks to show.
        listView.setPullLoadEnable(false);

        netErrorLayout = (LinearLayout) layout.findViewById(R.id.net_connection_channel_linearlayout);
        netErrorLayout.setVisibility(View.GONE);

        netErrorImage = (ImageView) layout.findViewById(R.id.discover_net_error_image);
        netErrorFlushText = (TextView) layout.findViewById(R.id.discover_net_error_flush_text);
        netErrorImage.setOnClickListener(this);
        netErrorFlushText.setOnClickListener(this);

        loadingProgress = (CircularProgress) layout.findViewById(R.id.channel_page_progressbar);
        loadInfoText = (TextView) layout.findViewById(R.id.channel_page_loadinfo);

        popTips = (TextView) layout.findViewById(R.id.fragment_channel_pop_tips);

        toTopImage = (ImageView) layout.findViewById(R.id.channel_toTop_img);
        toTopImage.setOnClickListener(this);

        Bundle arguments = getArguments();
        if (arguments != null) {
            subscription = (Subscription) arguments.getSerializable(KEY_TAGMODEL);
        }

        // Reserves room for a long list; initLocalFile may still replace this instance with the
        // cached one.
        blocks.ensureCapacity(500);

        if (subscription != null) {
        	videoLayout = (LinearLayout) layout.findViewById(R.id.channel_layout_video);
        	// Channels of type 4 get transparent 10 dp gaps between rows instead of the default
        	// divider.
        	if(subscription.getType() == 4) {
                int dividerHeight = AndroidUtil.dip2px(context, 10);
                listView.setDivider(new ColorDrawable(Color.parseColor("#00000000")));
                listView.setDividerHeight(dividerHeight);
            }
        	// The window is passed to VideoHelper when the player opens, closes or goes to a
        	// detail page.
        	window = ((Activity)context).getWindow();
        }

        if (subscription != null && subscription.getId() == -2) {//始终关闭footer上拉加载
            listView.setShowFooter(false);
        }

        // Cached blocks are loaded before any request, so the list and its adapter exist and show
        // content while the network call is pending.
        if (subscription != null)
            initLocalFile();

        handler = new ChannelTipHandler(ChannelFragment.this);
        // With no arguments, data is loaded with the pull status.
        boolean isLoadData = arguments != null ? arguments.getBoolean(KEY_ISLOADDATA, true) : true;
        if (isLoadData) { //是否需要加载数据
            int initLoadStatus = arguments != null ? arguments.getInt(KEY_INITLOAD_STATUS, KEY_INITLOAD_STATUS_PULL) : KEY_INITLOAD_STATUS_PULL;
            if (initLoadStatus == KEY_INITLOAD_STATUS_PULL) {
                pullrefresh();
            } else {
                loadData();
            }
        }

        if (mAdapter != null) {
            mAdapter.notifyDataSetChanged();
        }
        // The same receiver is unregistered in onDestroyView, which nulls it, so the check in
        // onDetach skips a second unregister.
        IntentFilter intentFilter = new IntentFilter("download_action");
        intentFilter.addCategory(Intent.CATEGORY_DEFAULT);
        downloadReceiver = new DownloadReceiver();
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(downloadReceiver, intentFilter);

        return layout;
    }

    /**
     * Builds the cache key from id and type, for example id 12 and type 3 give "topicinfo_12_3";
     * readTopicFile also reads this key with "_subTime" appended.
     */
    String buildCacheKey(Subscription sub) {
        StringBuilder builder = new StringBuilder();
        builder.append("topicinfo_");
        builder.append(sub.getId()).append("_");
        builder.append(sub.getType());
        String key = builder.toString();
        builder.setLength(0);
        return key;
    }

    /**
     * Merges one response into blocks and the adapter. A status of 0 on a non-older request
     * replaces the whole list, and status 1 adds newer items at the top or an older page at the
     * bottom. The order matters: content blocks go in first, then header and comic blocks, then
     * ads, and the banner goes in last so that it ends up at index 0. The result, ads included, is
     * then cached.
     */
    void renderTopicInfo(TopicInfo topicInfo, boolean pull, String key, boolean olderTopics, boolean showAd) {

        // A full result clears both the model and the adapter rows, and resets ad placement so
        // every ad is placed again.
        if (topicInfo.getStatus() == 0) {
            if (!olderTopics) {
                adInsertIndex = 0;
                blocks.clear();
                if (mAdapter != null) {
                	mAdapter.clearData();
                	mAdapter.notifyDataSetChanged();
                }
            }
        }
        lastTimestamp = topicInfo.getTimestamp();

        // Channel 30004 builds its list directly and rebuilds the adapter rows in one step,
        // without the incremental appends used by other channels.
        if (topicInfo.getId() == 30004) {//漫画页面单独处理流程
            if (topicInfo != null && topicInfo.getBannerBlock() != null && topicInfo.getStatus() == 0 && !olderTopics && topicInfo.getBannerBlock().getTopicItems() != null && topicInfo.getBannerBlock().getTopicItems().size() > 0) {
                blocks.add(0, topicInfo.getBannerBlock());
            }

            if (topicInfo != null && topicInfo.getTopicBlockList() != null && topicInfo.getStatus() == 0 && !olderTopics && topicInfo.getTopicBlockList().size() > 0) {
                ArrayList<TopicBlock> newBlocks = topicInfo.getTopicBlockList();
                if (!newBlocks.isEmpty())
                    blocks.addAll(newBlocks);
            }
            if (topicInfo != null && topicInfo.getTopicBlockList() != null && topicInfo.getStatus() == 1 && olderTopics && topicInfo.getTopicBlockList().size() > 0) {
                ArrayList<TopicBlock> newBlocks = topicInfo.getTopicBlockList();
                if (!newBlocks.isEmpty())
                    blocks.addAll(newBlocks);
            }
            // The first comic block goes to index 1, after the banner added above, except in
            // channels 3 and 48.
            if (topicInfo != null && topicInfo.getComicData() != null && topicInfo.getComicData().size() > 0 && topicInfo.getStatus() == 0 && !olderTopics && subscription.getId() != 3 && subscription.getId() != 48) {
                TopicBlock topicBlock = topicInfo.getComicData().get(0);
                blocks.add(1, topicBlock);
            }
            // resetData rebuilds every row from blocks, so the separate add calls above need no
            // matching adapter calls.
            mAdapter.resetData(blocks);
            mAdapter.notifyDataSetChanged();
        } else {
            // For status 0 this swaps blocks for the server list without touching the adapter; for
            // status 1 it inserts the new blocks into both.
            applyTopicBlocks(topicInfo.getTopicBlockList(), topicInfo.getStatus(), olderTopics);

            // Only the first header block is prepended, and only on a full result; type 143
            // channels skip it.
            if (subscription.getType() != 143 && topicInfo.getHeaderList() != null && topicInfo.getHeaderList().size() > 0 && topicInfo.getStatus() == 0 && !olderTopics) {
                TopicBlock topicBlock = topicInfo.getHeaderList().get(0);
                blocks.add(0, topicBlock);
                mAdapter.appendData(topicInfo.getHeaderList(), 0);
                mAdapter.notifyDataSetChanged();
            }
            // Comic data is prepended on every non-older result, whatever the status.
            if (topicInfo.getComicData() != null && topicInfo.getComicData().size() > 0 && !olderTopics) {
                TopicBlock topicBlock = topicInfo.getComicData().get(0);
                blocks.add(0, topicBlock);
                mAdapter.appendData(topicInfo.getComicData(), 0);
                mAdapter.notifyDataSetChanged();
            } else if (topicInfo.getStatus() == 1 && (subscription.getId() == 48 || subscription.getId() == 144)) {
                for (int i = 0; i < blocks.size(); i++) {
                    TopicBlock topicBlock = blocks.get(i);
                    if (topicBlock.getTemplate() == 20002 || topicBlock.getTemplate() == 20003) {
                        if (showAd) {
                            blocks.add(1, blocks.remove(i));
                            mAdapter.appendData(topicInfo.getComicData(), 1);
                        } else {
                            TopicBlock firstBlock = blocks.get(0);
                            if (firstBlock.getTemplate() == 101 || firstBlock.getTemplate() == 201) {
                                mAdapter.appendData(topicInfo.getComicData(), 1);
                                blocks.add(1, blocks.remove(i));
                            } else {
                                mAdapter.appendData(topicInfo.getComicData(), 0);
                                blocks.add(0, blocks.remove(i));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            } else if (topicInfo.getStatus() == 1) {
                for (int i = 0; i < blocks.size(); i++) {
                    TopicBlock topicBlock = blocks.get(i);
                    if (topicBlock.getTemplate() == 20005) {
                        if (showAd) {
                            blocks.add(1, blocks.remove(i));
                            mAdapter.appendData(topicInfo.getComicData(), 1);
                        } else {
                            TopicBlock firstBlock = blocks.get(0);
                            if (firstBlock.getTemplate() == 101 || firstBlock.getTemplate() == 201) {
                                mAdapter.appendData(topicInfo.getComicData(), 1);
                                blocks.add(1, blocks.remove(i));
                            } else {
                                mAdapter.appendData(topicInfo.getComicData(), 0);
                                blocks.add(0, blocks.remove(i));
                            }
                        }
                        mAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
            // Ads are placed after the content so that their positions are counted against the
            // merged content blocks.
            insertAdBlocks(subscription, adDataList, olderTopics, topicInfo, showAd);

            if (topicInfo != null && topicInfo.getBannerBlock() != null && topicInfo.getStatus() == 0 && !olderTopics && topicInfo.getBannerBlock().getTopicItems() != null) { //普通Banner添加在接口返回之后
                // An empty banner block is given template 201; it is shown below only if focus ads
                // then add items to it.
                if (topicInfo.getBannerBlock().getTopicItems().size() == 0) {
                    topicInfo.getBannerBlock().setTemplate(201);
                }
                ArrayList<TopicBlock> topicBlocks = new ArrayList<TopicBlock>();
                if (adDataList != null && adDataList.size() > 0 && subscription.getId() != 144) {
                    for (int j = 0; j < adDataList.size(); j++) {
                        AdData adData = adDataList.get(j);
                        if (adData != null && adData.type.equals("T_FOCUS")) {
                            TopicItem topicItem = new TopicItem();
                            topicItem.setAdData(adDataList.get(j));
                            topicItem.setTemplate(201);
                            // Ad positions are 1-based: position 3 becomes index 2. If the banner
                            // holds only 1 item, 1 < 2, so the ad is appended at the end instead;
                            // a size equal to the index still inserts at that index.
                            int position = adData.position - 1;
                            if (topicInfo.getBannerBlock().getTopicItems().size() < position) {
                                topicInfo.getBannerBlock().getTopicItems().add(topicInfo.getBannerBlock().getTopicItems().size(), topicItem);
                            } else
                                topicInfo.getBannerBlock().getTopicItems().add(position, topicItem);
                        }
                    }
                }
                if (topicInfo.getBannerBlock().getTopicItems().size() > 0) {
                    topicBlocks.add(topicInfo.getBannerBlock());
                    mAdapter.appendData(topicBlocks, 0);
                    blocks.add(0, topicInfo.getBannerBlock());
                    mAdapter.notifyDataSetChanged();
                }
            }
        }
        // The cache always receives the final list, banner and ad blocks included, together with
        // subTime.
        saveTopicFile(key, blocks, lastTimestamp, subTime);
    }

    /**
     * Holds the newtime used as endTime for pull refreshes and the oldtime used as startTime for
     * loading older topics; it is persisted under the "_subTime" cache key.
     */
    SubTime subTime = new SubTime();

    /**
     * Index into the ad list at which the next pass starts. It is reset to 0 whenever ads are
     * cleared and moved past each direct ad that was placed.
     */
    int adInsertIndex = 0;

    /**
     * Wraps each head-name or direct ad in a one-item block and inserts it into both blocks and
     * the adapter, tracking it in adBlocks. It is synchronized so that passes do not interleave on
     * the shared lists.
     */
    synchronized void insertAdBlocks(Subscription subscription, ArrayList<AdData> adDatas, boolean olderTopics, TopicInfo topicInfo, boolean showAd) {
        // These two type/id pairs never receive ads.
        if ((subscription.getType() == 13 && subscription.getId() == -3) || (subscription.getType() == -1 && subscription.getId() == -4)) {
            return;
        }

        // Ads need a loaded ad list and at least one block; channel ids -2 and 144 and type 10 are
        // skipped.
        if (adDatas == null || blocks.size() <= 0 || subscription.getId() == -2 || subscription.getType() == 10 || subscription.getId() == 144)
            return;

        // 清除之前插入的广告数据
        if (null == topicInfo) {
            // A null topicInfo (ads placed again without a new response) and an incremental
            // status-1 result both start over: every earlier ad block is pulled out and the ad
            // list is walked from its first entry.
            adInsertIndex = 0;
            removeAdBlocks(blocks, false);
        } else if (null != topicInfo && topicInfo.getStatus() == 1) {
            adInsertIndex = 0;
            removeAdBlocks(blocks, false);
        }

        for (int i = adInsertIndex; i < adDatas.size(); i++) {
            AdData adData = adDatas.get(i);
            // Head-name ads use template 10002 and always go to the top: index 0, or index 1
            // behind a leading 101/201 banner block. On a full result the banner is not yet in
            // blocks, so index 0 is used.
            if (adData != null && adData.type.equals("HEAD_NAME")) {
                ArrayList<TopicBlock> topicBlocks = new ArrayList<TopicBlock>();
                TopicBlock adBlock = new TopicBlock();
                TopicItem topicItem = new TopicItem();
                topicItem.setAdData(adData);
                topicItem.setTemplate(10002);
                ArrayList<TopicItem> topicItems = new ArrayList<TopicItem>();
                topicItems.add(topicItem);
                adBlock.setTopicItems(topicItems);
                adBlock.setTemplate(10002);
                topicBlocks.add(adBlock);
                adBlocks.add(adBlock);

                if (topicInfo != null && topicInfo.getStatus() == 1) {
                    if (showAd) {
                        mAdapter.appendData(topicBlocks, 1);
                        blocks.add(1, adBlock);
                    } else {
                        TopicBlock firstBlock = blocks.get(0);
                        if (firstBlock.getTemplate() == 101 || firstBlock.getTemplate() == 201) {
                            mAdapter.appendData(topicBlocks, 1);
                            blocks.add(1, adBlock);
                        } else {
                            mAdapter.appendData(topicBlocks, 0);
                            blocks.add(0, adBlock);
                        }
                    }
                } else if (topicInfo != null && topicInfo.getStatus() == 0) {
                    mAdapter.appendData(topicBlocks, 0);
                    blocks.add(0, adBlock);
                } else if (topicInfo == null) {
                    // Here blocks is known to be non-empty because of the size check above.
                    TopicBlock firstBlock = blocks.get(0);
                    if (firstBlock.getTemplate() == 101 || firstBlock.getTemplate() == 201) {
                        mAdapter.appendData(topicBlocks, 1);
                        blocks.add(1, adBlock);
                    } else {
                        mAdapter.appendData(topicBlocks, 0);
                        blocks.add(0, adBlock);
                    }
                }
                mAdapter.notifyDataSetChanged();
            } else if (adData != null && adData.type.equals("BIZ_DIRECT")) {
                ArrayList<TopicBlock> topicBlocks = new ArrayList<TopicBlock>();
                TopicBlock adBlock = new TopicBlock();
                TopicItem topicItem = new TopicItem();
                topicItem.setAdData(adData);
                topicItem.setTemplate(10001);
                ArrayList<TopicItem> topicItems = new ArrayList<TopicItem>();
                topicItems.add(topicItem);
                adBlock.setTopicItems(topicItems);
                adBlock.setTemplate(10001);
                topicBlocks.add(adBlock);
                adBlocks.add(adBlock);

                if (blocks.size() >= adData.position) {
                    insertAdAtPosition(adData, topicBlocks, adBlock, true);
                    // The next pass resumes after the last direct ad that fit.
                    adInsertIndex = i + 1;
                }
            }
        }
        // The ads above go in at block indexes, while the adapter's rows also hold the blocks' title
        // rows: after a pass that re-placed every ad, the rows are built again from blocks.
        if (mAdapter != null && (null == topicInfo || topicInfo.getStatus() == 1)) {
            mAdapter.resetData(blocks);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 按广告位置插入广告，计算位置时跳过不占位的template
     *
     * @param adData
     * @param topicBlocks
     * @param adBlock
     * @param add
     */
    private void insertAdAtPosition(AdData adData, ArrayList<TopicBlock> topicBlocks, TopicBlock adBlock, boolean add) {
        // Walks blocks counting only templates that take up a visible slot. Example: templates
        // [201, 10002, A, B, C] with position 3: index 0 and 1 are not counted, A counts as 1 and
        // B as 2, which equals 3 - 1, so the ad goes to index 4 and shows after A and B as the
        // third counted entry. Position 1 is caught when A makes the count 1 and goes in before A,
        // at index 2. Positions of 0 or less are never matched. When add is false nothing happens.
        int size = blocks.size();
        int blockValidIndex = 0; // 去除不占位的template之后的索引
        int template = 0; // 获取模板号
        if (add) {
            for (int j = 0; j < size; j++) {
                template = blocks.get(j).getTemplate();
                //-------------------------这些模版不占位，其余累加索引
                if (template != 20002 && template != 101 && template != 201 && template != 121 && template != 20001 && template != 10002 && template != 20003 && template != 20005 && template != 0) {
                    blockValidIndex++;
                }
                // The contains check stops one pass from inserting the same block twice.
                if (blockValidIndex == adData.position - 1 && !blocks.contains(adBlock)) {
                    // j + 1 is an index into blocks, not into the adapter's rows (which hold title
                    // rows too); the rows are built again from blocks after the pass.
                    mAdapter.appendData(topicBlocks, j + 1); // 要在第N个位置显示，需要按索引为N-1去添加
                    blocks.add(j + 1, adBlock);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
                if (adData.position == 1 && blockValidIndex == 1 && !blocks.contains(adBlock)) {
                    mAdapter.appendData(topicBlocks, j);
                    blocks.add(j, adBlock);
                    mAdapter.notifyDataSetChanged();
                    break;
                }
            }
        }

    }

    /**
     * Removes each tracked ad's items from the adapter, then the block itself from the given list
     * by equality. With isRenew false the tracking list is emptied; both calls in this class pass
     * false.
     */
    private void removeAdBlocks(ArrayList<TopicBlock> blocks, boolean isRenew) {
        for (int i = 0; i < adBlocks.size(); i++) {
            TopicBlock topicBlock = adBlocks.get(i);
            if (mAdapter != null) {
                ArrayList<TopicItem> topicItems = topicBlock.getTopicItems();
                if (topicItems != null && !topicItems.isEmpty()) {
                    for (int j = 0; j < topicItems.size(); j++) {
                        mAdapter.removeTopicAdData(topicItems.get(j));
                    }
                }
            }
            blocks.remove(topicBlock);
        }
        if (!isRenew) {
            adBlocks.clear();
        }
    }

    /**
     * A missing or unreadable cache leaves blocks null, which initLocalFileSetShow treats as the
     * empty case.
     */
    public void initLocalFile() {
        blocks = readTopicFile(buildCacheKey(subscription));
        initLocalFileSetShow();
    }

    /**
     * Cached ad blocks (templates 10001 and 10002) are registered in adBlocks, so the next ad pass
     * removes them instead of adding duplicates.
     */
    public void initLocalFileSetShow() {
        if (blocks != null) {
            for (int i = 0; i < blocks.size(); i++) {
                TopicBlock block = blocks.get(i);
                if (block.getTemplate() == 10001 || block.getTemplate() == 10002) {
                    adBlocks.add(block);
                }
            }
            refreshAdapter(true);
        } else {
            // Without a context nothing is built, and blocks stays null.
            if (null == context) {
                return;
            }
            blocks = new ArrayList<TopicBlock>();
            // The adapter key is "id_type", for example "12_3", which differs from the cache key.
            String key = String.valueOf(subscription.getId()) + "_" + String.valueOf(subscription.getType());
            mAdapter = new TopicInfoListAdapter(context, blocks, key, true);
            listView.setAdapter(mAdapter);
            listView.setPullLoadEnable(false);
        }

        if(mAdapter != null){
        	mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Serializes the timestamp and then the list into one buffer, and subTime into a second
     * buffer, on the calling thread, so the bytes capture blocks as they are now. Writing the
     * buffers out is left to ChannelCacheSaveRunnable through AppUtil's task runner.
     */
    void saveTopicFile(String key, ArrayList<TopicBlock> topicBlockList, long timestamp, SubTime subTime2) {
        ByteArrayOutputStream arrayOutputStream = new ByteArrayOutputStream();
        ByteArrayOutputStream arrayOutputStream_subTime = new ByteArrayOutputStream();
        try {
            ObjectOutputStream objectOutputStream = new ObjectOutputStream(arrayOutputStream);
            ObjectOutputStream objectOutputStream_subTime = new ObjectOutputStream(arrayOutputStream_subTime);
            objectOutputStream.writeLong(timestamp);
            objectOutputStream.writeObject(topicBlockList);
            objectOutputStream.flush();
            objectOutputStream.close();
            objectOutputStream_subTime.writeObject(subTime2);
            objectOutputStream_subTime.flush();
            objectOutputStream.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        AppUtil.startUnImportTask(new ChannelCacheSaveRunnable(this, key, arrayOutputStream, arrayOutputStream_subTime));
    }

    /**
     * Reads back what saveTopicFile wrote, in the same order: the long first, then the list. A
     * missing subTime entry keeps the current subTime. Any I/O or class error is logged and
     * returns null, the same as having no cache.
     */
    private ArrayList<TopicBlock> readTopicFile(String key) {
        Log.d(TAG, "readTopicFile=" + key);
        byte[] data = FileUtil.instance().getXml(key);
        byte[] data_subTime = FileUtil.instance().getXml(key + "_subTime");
        if (data == null)
            return null;
        ByteArrayInputStream arrayInputStream = new ByteArrayInputStream(data);

        try {
            ObjectInputStream objectInputStream = new ObjectInputStream(arrayInputStream);
            lastTimestamp = objectInputStream.readLong();
            ArrayList<TopicBlock> ret = (ArrayList<TopicBlock>) objectInputStream.readObject();
            if (data_subTime != null) {
                ObjectInputStream objectInputStream_subTime = new ObjectInputStream(new ByteArrayInputStream(data_subTime));
                subTime = (SubTime) objectInputStream_subTime.readObject();
                objectInputStream_subTime.close();
            }
            objectInputStream.close();
            return ret;
        } catch (IOException e) {
            Log.w(TAG, e.toString());
        } catch (ClassNotFoundException e) {
            Log.w(TAG, e.toString());
        }
        return null;
    }

    /**
     * Asks for newer topics, passing the stored newtime as the end time.
     */
    public void pullrefresh() {
        if (subscription != null) {
            requestTopics(false, 0, subTime.getNewtime(), false, true);
        }
    }

    /**
     * Same newer-topics request with both times at 0 and without loadData's throttle.
     */
    public void init() {
        requestTopics(false, 0, 0, false, true);
    }

    /**
     * The banner only rotates while this channel is the selected tag in its host.
     */
    public void onParentTagChanged() {
    	if(null != mAdapter){
    		if(isCurrentShow()){
    			mAdapter.startBanner();
    		}else{
    			mAdapter.stopBanner();
    		}
    	}
    }
    
    /**
     * Reports false when there is no adapter or no blocks; a non-zero refreshNew first brings the
     * subscription blocks up to date.
     */
    public boolean isHasData(int refreshNew) {
        if (null == mAdapter || null == blocks || blocks.size() == 0) {
            return false;
        }

        if (refreshNew != 0) {
            syncSubscriptionBlocks();
        }
        return true;
    }

    /**
     * 订阅了某个tag, 刷新我的订阅节点
     */
    private void syncSubscriptionBlocks() {
        // Only channel 144 hosted in InterestPageFragmentActivity keeps its template-151 blocks in
        // step with the user's pending subscription list.
        if(subscription.getId() != 144 || null == context || !(context instanceof InterestPageFragmentActivity))
            return;
        if(null != blocks && blocks.size() > 0) {
            ArrayList<Subscription> mSelfScriptions = VivaApplication.getUser(context).getmSelfScriptions();

            if(null == mSelfScriptions || mSelfScriptions.isEmpty())
                return;

            ArrayList<Subscription> tmpSelfScriptions = new ArrayList<Subscription>();
            ArrayList<Object> removeBKs = new ArrayList<Object>();
            tmpSelfScriptions.addAll(mSelfScriptions);
            // The user's list is emptied at this point; its entries are handled only through the
            // copy.
            mSelfScriptions.clear();

            int index = 0;
            for (TopicBlock block : blocks) {
                if (block.getTemplate() == 151) {
                    // Remembers the first template-151 block's index as the place where new
                    // subscriptions go.
                    index = index == 0 ? blocks.indexOf(block) : index;
                    ArrayList<TopicItem> topicItems = block.getTopicItems();
                    if (null != topicItems) {
                        for (TopicItem topicItem : topicItems) {
                            String in_url = topicItem.getUrl();
                            for (Subscription subscription : tmpSelfScriptions) {
                                // A subscription whose id matches an item's URL already has a
                                // block: it is dropped from the copy, and if it is no longer
                                // subscribed its block is removed too.
                                if (in_url.equals(String.valueOf(subscription.getId()))) {
                                    if (!subscription.isIssubscribed()) {
                                        removeBKs.add(subscription);
                                        removeBKs.add(block);
                                    } else
                                        removeBKs.add(subscription);
                                }
                            }
                        }
                    }
                }
            }

            for (Object obj : removeBKs) {
                if (obj instanceof Subscription)
                    tmpSelfScriptions.remove(obj);
                else if (obj instanceof TopicBlock) {
                    if (blocks.contains(obj)) {
                        int idx = blocks.indexOf(obj);
                        blocks.remove(idx);
                    }
                    mAdapter.removeSelfData((TopicBlock) obj);
                    mAdapter.notifyDataSetChanged();
                }
            }
            // With no template-151 block found, or one found at index 0, new blocks go to index 1.
            if (index == 0)
                index = 1;

            // Each remaining subscribed entry gets a new one-item 151 block at the same index, so
            // later ones end up above earlier ones.
            for (Subscription subscription : tmpSelfScriptions) {
                if (subscription.isIssubscribed()) {
                    ArrayList<TopicBlock> topicBlocks = new ArrayList<TopicBlock>();
                    ArrayList<TopicItem> topicItems = new ArrayList<TopicItem>();
                    TopicBlock subBlock = new TopicBlock();
                    TopicItem subItem = new TopicItem();
                    subItem.setUrl("" + subscription.getId());
                    subItem.setAction(107);
                    subItem.setTitle(subscription.getName());
                    subItem.setImg(subscription.getLogo());
                    subItem.setSubtitle(subscription.getDesc());
                    subItem.setStypeid(10);
                    subItem.setTemplate(151);
                    topicItems.add(subItem);
                    subBlock.setTemplate(151);
                    subBlock.setTopicItems(topicItems);
                    topicBlocks.add(subBlock);
                    blocks.add(index, subBlock);
                    mAdapter.appendData(topicBlocks, index);
                    mAdapter.notifyDataSetChanged();
                }
            }
            removeBKs.clear();
            tmpSelfScriptions.clear();
        }
    }

    /**
     * Offline, the error layout is shown only if there is nothing to display.
     */
    private void requestTopics(boolean pull, long startTime, long endTime, boolean olderTopics, boolean newerTopics) {
        if (NetworkUtil.isNetConnected(context)) {
            fetchTopicInfo(subscription, pull, startTime, endTime, olderTopics, newerTopics);
        } else {
            showLoadState(false);
        }
    }


    /**
     * The map step runs ChannelSubscriptionFunction on an IO thread. doOnSubscribe sits after
     * subscribeOn, so ChannelLoadingConsumer runs on the calling thread when subscription starts.
     * ChannelTopicObserver receives the result on the main thread. The disposable is kept so that
     * onDetach can cancel it.
     */
    private void fetchTopicInfo(final Subscription subscription, final boolean pull, final long startTime,
                                final long endTime, final boolean olderTopics, final boolean newerTopics) {
        if (null == context) {
            showLoadState(false);
        } else {
            if (disposables == null) {
                disposables = new CompositeDisposable();
            }

            disposables.add((Disposable) Observable.just(subscription).map(new ChannelSubscriptionFunction(this, startTime, endTime, olderTopics, newerTopics, pull))
                    .subscribeOn(Schedulers.io())
                    .doOnSubscribe(new ChannelLoadingConsumer(this, pull, olderTopics))
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeWith(new ChannelTopicObserver(this, pull, olderTopics)));
        }
    }

    /**
     * 获取焦点图、刊首语及点睛广告
     * @param olderTopics
     * @param requestFromServer
     * @param subscription
     * @param result
     */
    void fetchAds(boolean olderTopics, boolean requestFromServer, Subscription subscription, Result<TopicInfo> result) {
        // Ads are fetched only for non-older requests, and only when a newtime is stored or the
        // request goes to the server. The channel key is "type.id", for example type 3 and id 12
        // give "3.12". Focus ads are requested only for a status-0 result, the only case in which
        // the banner is rebuilt.
        if (!olderTopics && (subTime.getNewtime() != 0 || requestFromServer)) {
            List<AdData> focuses = null;
            if (null != result && null != result.getData() && result.getData().getStatus() == 0) {
                focuses = GetAd.instance().getAdDataByChannelAndTypeV2(context, subscription.getType() + "." + subscription.getId(), "T_FOCUS");
            }
            List<AdData> headNames = GetAd.instance().getAdDataByChannelAndTypeV2(context, subscription.getType() + "." + subscription.getId(), "HEAD_NAME");
            List<AdData> directs = GetAd.instance().getAdDataByChannelAndTypeV2(context, subscription.getType() + "." + subscription.getId(), "BIZ_DIRECT");
            // The old ad list is replaced only if at least one query returned a list.
            if (null != focuses || null != directs || null != headNames) {
                if (adDataList != null && adDataList.size() > 0) {
                    adDataList.clear();
                } else if (adDataList == null) {
                    adDataList = new ArrayList<AdData>();
                }
                if (focuses != null) {
                    adDataList.addAll(focuses);
                }
                if (headNames != null) {
                    adDataList.addAll(headNames);
                }
                if (directs != null) {
                    adDataList.addAll(directs);
                }
            }
        }
    }

    /**
     * Returns true unless the host is InterestPageFragmentActivity and its current tag has a
     * different type or id; a null tag also counts as shown.
     */
    public boolean isCurrentShow() {
    	if(subscription != null && context instanceof InterestPageFragmentActivity){
    		Subscription subscription_tag = ((InterestPageFragmentActivity)context).getTagModel();
			if(subscription_tag != null) {
	    		return subscription_tag.getType() == subscription.getType() && subscription_tag.getId() == subscription.getId();
	    	}
    	}
        return true;
    }

    /**
     * Status 1 with olderTopics appends at the end. Status 1 for newer topics inserts behind a
     * leading 101/201 banner block, or at the top, and triggers the new-items tip. Status 0 on a
     * non-older request replaces the list reference with the server list and does not touch the
     * adapter.
     */
    private void applyTopicBlocks(ArrayList<TopicBlock> newBlocks, int status, boolean olderTopics) {
        if (null != newBlocks) {
            if (status == 1) {
                if (olderTopics) {//上拉追加
                    mAdapter.appendData(newBlocks, false);
                    blocks.addAll(newBlocks);
                    mAdapter.notifyDataSetChanged();
                } else {
                    if (blocks.size() > 0) {
                        TopicBlock firstBlock = blocks.get(0);
                        if (firstBlock.getTemplate() == 101 || firstBlock.getTemplate() == 201) {
                            mAdapter.appendData(newBlocks, 1);
                            blocks.addAll(1, newBlocks);
                            mAdapter.notifyDataSetChanged();
                        } else {
                            mAdapter.appendData(newBlocks, 0);
                            blocks.addAll(0, newBlocks);
                            mAdapter.notifyDataSetChanged();
                        }
                    } else {
                        mAdapter.appendData(newBlocks, 0);
                        blocks.addAll(0, newBlocks);
                        mAdapter.notifyDataSetChanged();
                    }
                    if (handler != null && newBlocks != null && subscription.getId() != -2) {
                        Message msg = new Message();
                        msg.arg1 = newBlocks.size();
                        msg.what = msgTipsShow;
                        handler.sendMessage(msg);
                        // The tip is hidden 2.5 s after it is shown.
                        handler.sendEmptyMessageDelayed(msgTipsHide, 2500);
                    }
                }
            } else if (status == 0 && !olderTopics) {
                this.blocks = newBlocks;
            }
        }
    }

    /**
     * The error layout replaces the list only when loading failed and there is nothing to show; in
     * both cases the spinner stops and the footer returns to its idle text.
     */
    final void showLoadState(boolean success) {
        if (blocks.size() <= 0 && !success) {
            listView.setVisibility(View.GONE);
            netErrorLayout.setVisibility(View.VISIBLE);
            loadingProgress.stopSpinning();
            loadingProgress.setVisibility(View.GONE);
            loadInfoText.setVisibility(View.GONE);
        } else {
            listView.setVisibility(View.VISIBLE);
            netErrorLayout.setVisibility(View.GONE);
            loadingProgress.stopSpinning();
            loadingProgress.setVisibility(View.GONE);
            loadInfoText.setVisibility(View.GONE);
        }
        setFooterLoading(false);
        loadingMore = false;
    }

    /**
     * The toast appears only over existing content; the pull and load-more animations are always
     * stopped.
     */
    final void onNetworkError() {
        if (blocks != null && blocks.size() > 0) {
            ToastUtils.instance().showTextToast(context, R.string.network_disable);
        }
        if (listView != null) {
            listView.stopRefresh();
            listView.stopLoadMore();
        }
        setFooterLoading(false);
        loadingMore = false;
    }

    /**
     * Throttle: a load must come at least 5 s after the last one, and refreshAllowed turns true
     * once 15 s have passed. For example, with lastLoadTime 0 the first call passes, and a call 3
     * s later is refused with a 5-second toast.
     */
    public void loadData() {
        long now = System.currentTimeMillis();
        if (now - lastLoadTime > 15 * 1000 && !refreshAllowed) {
            refreshAllowed = true;
        }
        if (now - lastLoadTime < 1000 * 5 || !refreshAllowed) {
            ToastUtils.instance().showTextToast(R.string.refresh_overflow, 5000);
            return;
        }
        lastLoadTime = now;
        requestTopics(false, 0, 0, false, true);
    }

    /**
     * Sets the footer and load-more state from the list, then, when isRenew is set, binds a new
     * adapter to blocks. An empty list, channel -5 with 100 or more blocks, and channel 144 turn
     * load-more off.
     */
    void refreshAdapter(boolean isRenew) {
        if (null == context)
            return;
        if (blocks.isEmpty()) {
            listView.setPullLoadEnable(false);
            listView.setShowFooter(false);
        } else if ((subscription.getId() == -5 && blocks.size() >= 100) || subscription.getId() == 144) {
            listView.setPullLoadEnable(false);
            listView.setShowFooter(false);
        } else {
            listView.setPullLoadEnable(true);
        }

        if (isRenew) {
            if (subscription.getType() == 10) {
                String key = String.valueOf(subscription.getId()) + "_" + String.valueOf(subscription.getType());
                mAdapter = new TopicInfoListAdapter(context, blocks, key, false);
            } else {
                // For each block, the stored update count is compared with the new one. For
                // example, stored 7 and now 10 add 3 to the stored not-read count, and 10 is then
                // saved as the update count.
                if (subscription.getId() == 144) {//计算未读更新数
                    int mCommonUerId = Login.getLoginId(context);
                    for (TopicBlock tmpBlock : blocks) {
                        int oriUpdateCount = SharedPreferencesUtil.getUpdateCount(context, String.valueOf(mCommonUerId), tmpBlock.getId() + "");
                        int newUpdateCount = tmpBlock.getUpdateCount() - oriUpdateCount;
                        int tmNotReadCount = SharedPreferencesUtil.getChangDuHaoNotReadCount(context, String.valueOf(mCommonUerId), tmpBlock.getId() + "");
                        if(newUpdateCount != 0)
                            SharedPreferencesUtil.setChangDuHaoNotReadCount(context, String.valueOf(mCommonUerId), tmpBlock.getId()+"", tmNotReadCount+newUpdateCount);
                        SharedPreferencesUtil.setUpdateCount(context, String.valueOf(mCommonUerId), tmpBlock.getId()+"", tmpBlock.getUpdateCount());
                    }
                }
                String key = String.valueOf(subscription.getId()) + "_" + String.valueOf(subscription.getType());
                mAdapter = new TopicInfoListAdapter(context, blocks, key, true);
            }
            listView.setAdapter(mAdapter);
        }
        mAdapter.notifyDataSetChanged();
    }

    public boolean isNeedScroll() {
        return needScroll;
    }

    /**
     * Only the first pull after each resume fetches data, because refreshOnResume is cleared here.
     * refreshTimeoutTask runs 60 s later. The pingback is sent on every connected pull.
     */
    @Override
    public void onRefresh(XListView view) {
        boolean isConnected = NetworkUtil.isNetConnected(context);
        if (!isConnected) {
            onNetworkError();
        } else {
            if (refreshOnResume) {
                refreshOnResume = false;
                fetchTopicInfo(subscription, true, 0, subTime.getNewtime(), false, false);
                handler.postDelayed(refreshTimeoutTask, 60000);
            }

            PingBackBean pingBackBean = new PingBackBean("011070008", "", "01107", "01107");
            PingBackExtra extra = new PingBackExtra();
            extra.setMap("tagid", String.valueOf(subscription.getId()));
            extra.setMap("e44", subscription.getName());
            pingBackBean.setJsonBeanExtra(extra);
            PingBackUtil.JsonToString(pingBackBean, context);
        }
    }

    /**
     * In channel -2 the footer opens TabHome instead; older topics are loaded from
     * onScrollStateChanged, not here.
     */
    @Override
    public void onLoadMore(XListView view) {
        if (subscription != null) {
            if(subscription.getId() == -2) {
                TabHome.invoke(context, false, 3);
            }

            PingBackBean pingBackBean = new PingBackBean("011070009", "", "01107", "01107");
            PingBackExtra extra = new PingBackExtra();
            extra.setMap("tagid", String.valueOf(subscription.getId()+"_"+subscription.getType()));
            pingBackBean.setJsonBeanExtra(extra);
            PingBackUtil.JsonToString(pingBackBean, context);
        }
    }

    /**
     * Number of rows visible at the first scroll callback; the back-to-top image appears once the
     * first visible row is past it.
     */
    private int scrollThreshold = 0;

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // For example, first row 10 with 6 rows visible gives 15.
        lastVisiblePosition = firstVisibleItem + visibleItemCount - 1;
        if (scrollThreshold == 0) {
        	scrollThreshold = listView.getLastVisiblePosition() + 1;
        }
        
        if(context instanceof InterestPageFragmentActivity || context instanceof MagazineActivity || context instanceof AudiovisualActivity){
	        if(!fullScreen && (firstVisibleItem > 0 && firstVisibleItem > scrollThreshold) && toTopImage.getVisibility() == View.GONE){
	        	toTopImage.setVisibility(View.VISIBLE);
	        }else if(fullScreen || (firstVisibleItem > 0 && firstVisibleItem < scrollThreshold) && toTopImage.getVisibility()==View.VISIBLE){
	        	toTopImage.setVisibility(View.GONE);
	        }
        }
        
        needScroll = totalItemCount > visibleItemCount;

        //ListView滑出可视区停止视频播放
		if (mAdapter != null) {
			// An ad feed video is stopped and released once its view is no longer shown.
			if (mAdapter.getAdFeedView() != null
					&& !mAdapter.getAdFeedView().isShown()) {
				mAdapter.getAdFeedView().stop();
				mAdapter.destoryFeedView();
			}
		}
		
        // While an inline video plays in one of these hosts and is not full screen, the player
        // follows its row. For example, a row at screen Y 500 with a 48 px bar and a 24 px status
        // bar puts the player at Y 428.
        if (((context != null && context instanceof AudiovisualActivity) 
        		|| context instanceof InterestPageFragmentActivity || context instanceof InterestActivity )
        		&& currentPosition != -1 && !VideoHelper.isFeedFullScreen && feedView != null) {
        	int[] a = new int[2];
        	feedView.getLocationOnScreen(a);
        	if (topOffset == 0)
        		topOffset = (int) getResources().getDimension(R.dimen.top_bar_height) + ScreenUtil.getStatusHeight(getActivity());
        	playerX = a[0];
        	playerY = a[1] - topOffset;
        	
        	relayoutPlayer(playerWidth, playerHeight, playerY, playerX);
        	
        	// The player is kept while its position lies in the visible range shifted down by one:
        	// first row 4 and last row 9 keep positions 3 to 8; anything else closes it.
        	if(currentPosition >= (firstVisibleItem-1) && currentPosition <= (lastVisiblePosition-1)){
			}else{
				closePlayer();
			}
		}
    }

    /**
     * When scrolling stops at the last row and no load is running, the list loads older topics
     * starting from the stored oldtime. An inline player is closed first in these hosts.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (subscription != null && subscription.getId() != -2) {
            if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
                if (lastVisiblePosition >= mAdapter.getCount() - 1) {
                    if (mAdapter != null && mAdapter.getCount() > 0 && !loadingMore) {
                        if (NetworkUtil.isNetConnected(context)) {

                            if ((context != null && context instanceof AudiovisualActivity) 
                            		|| context instanceof InterestPageFragmentActivity || context instanceof InterestActivity )
                            		 {
                    			closePlayer();
                    		}
                            setFooterLoading(true);
                            loadingMore = true;
                            requestTopics(false, subTime.getOldtime(), 0, true, false);
                        }

                    }
                }
            }
        }
    }

    @Override
	public void onXScrolling(View view) {
	}
    
    // 用来作为XListView是否要刷新的过滤条件
    boolean refreshAllowed = false;
    boolean refreshOnResume = false;

    private long lastLoadTime = 0;

    private final int msgTipsShow = 100034;
    private final int msgTipsHide = 100035;

    /**
     * 下拉刷新后延时执行的任务
     */
    Runnable refreshTimeoutTask = new ChannelRefreshDoneRunnable(this);


    /**
     * Counts as refreshing while a pull is in progress or the list is within 10 px of the top.
     */
    @Override
    public boolean isRefreshing() {
        return listView.mPullRefreshing || getScrollY() < 10;
    }

    /**
     * Estimates the scroll offset assuming equal row heights: first visible row 3, rows 200 px
     * high and a top of -50 give 650.
     */
    public int getScrollY() {
        View c = listView.getChildAt(0);
        if (c == null) {
            return 0;
        }
        int firstVisiblePosition = listView.getFirstVisiblePosition();
        int top = c.getTop();
        return -top + firstVisiblePosition * c.getHeight();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Lets the next pull refresh fetch again; see onRefresh.
        refreshOnResume = true;
        if (null != mAdapter && isCurrentShow()) {
            mAdapter.startBanner();
        }
        if (mAdapter != null){
        	mAdapter.notifyDataSetChanged();
        }
        VideoHelper.isADFullScreen = false;
        if(playerView != null) VivaPlayerInstance.onViewResume();
        
        // For channel 163 the mobile-data toast appears once; the flag is cleared after it is
        // shown.
        if(VivaApplication.config.isFeedLive4GShow && subscription.getId() == 163){
            String currentNetType = NetHelper.getNetType(context);
            if(currentNetType.equals("mobile")){
                VivaApplication.config.isFeedLive4GShow = false;
                ToastUtils.instance().showTextToast(context, "正在使用移动数据网络");
            }
        }
    }

    @Override
    public void onPause() {
        if (mAdapter != null) {
            mAdapter.stopBanner();
        }
        VivaPlayerInstance.onViewPause();
        this.stopVideo();
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onSaveInstanceState(Bundle outState) {
    	super.onSaveInstanceState(outState);
    }

    /**
     * The list is emptied here; onCreateView reloads it from the cache when the view is created
     * again.
     */
    @Override
    public void onDestroyView() {
        if (downloadReceiver != null) {
            LocalBroadcastManager.getInstance(this.context).unregisterReceiver(downloadReceiver);
            downloadReceiver = null;
        }
        closePlayer();
        super.onDestroyView();
        if (blocks != null) blocks.clear();
        if (mAdapter != null) mAdapter.notifyDataSetChanged();
    }

	@Override
    public void onDestroy() {
        super.onDestroy();
        // The next ad pass starts from the first ad.
        adInsertIndex = 0;
    }

	@Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // In landscape the feed player counts as full screen, so onScroll stops moving it, and the
        // system UI is hidden around videoLayout.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
			VideoHelper.isFeedFullScreen = true;
			VideoHelper.hideSystemUi((Activity)context, videoLayout);
        }else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
        	VideoHelper.isFeedFullScreen = false;
        }
    }
    
    public void forwardDetail(final int position, final TopicItem topicItem) {
		VideoHelper.forwardDetail(position, subscription, topicItem, (Activity)context, videoLayout, playerView, window, playerWidth, playerHeight, playerY, playerX);
	}

	/**
	 * Tapping the row that is already playing does nothing. Otherwise the old player is closed,
	 * which resets currentPosition, and the new row's geometry is stored. The player view is
	 * created only while videoLayout is empty, so later plays reuse it.
	 */
	public void play(VivaPlayerFeedView feedView, final int position, final int rawX, final int rawY, int width, int height, final VivaVideo vivaVideo) {
		this.feedView = feedView;
		if(currentPosition != position){
			closePlayer();
			currentPosition = position;
			playerWidth = width;
	    	playerHeight = height;
	    	playerX = rawX;
	    	playerY = rawY;
	    	if (videoLayout.getChildCount() == 0) {
	    		playerView = new VivaPlayerView(context);
		        videoLayout.addView(playerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
		        videoLayout.setEnabled(false);
	    	}
	    	VivaPlayerInstance.mCurrentPlayerView = playerView;
	        VideoHelper.play(playerY, playerX, playerWidth, playerHeight, vivaVideo, playerView, (Activity)context, videoLayout, window, subscription.getId());
		}
	}
	
	/**
	 * Resetting currentPosition to -1 also stops onScroll from tracking the player.
	 */
	public void closePlayer() {
		currentPosition = -1;
		VideoHelper.closePlayer((Activity)context, window, videoLayout, playerView);
	}

	public void stopVideo() {
		// An ad video left full screen keeps playing.
		if(mAdapter != null && mAdapter.getAdFeedView() != null && !VideoHelper.isADFullScreen) {
			mAdapter.getAdFeedView().stop();
			mAdapter.destoryFeedView();
		}
	}
	
	public int getmCurrentPosition() {
		return currentPosition;
	}
	
	public void setmCurrentPosition(int mCurrentPosition) {
		this.currentPosition = mCurrentPosition;
	}
	
	private void relayoutPlayer(int playerWidth, int playerHeight, int playerY, int playerX) {
		VideoHelper.reLayoutPlayerView(playerWidth, playerHeight, playerY, playerX, videoLayout);
	}
	
	public void zoomIn() {
		if(playerView != null)
			playerView.zoomIn();
	}
	
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.discover_net_error_image:
            case R.id.discover_net_error_flush_text:
                if (context == null)
                    return;
                // Retry sends a pull request from the stored newtime and shows the spinner in
                // place of the error layout.
                if (NetworkUtil.isNetConnected(context)) {
                    fetchTopicInfo(subscription, true, 0, subTime.getNewtime(), false, false);

                    netErrorLayout.setVisibility(View.GONE);
                    loadingProgress.setVisibility(View.VISIBLE);
                    loadingProgress.startSpinning();
                    loadInfoText.setVisibility(View.VISIBLE);
                    loadInfoText.setText(R.string.homepage_loading);
                } else {
                    ToastUtils.instance().showTextToast(R.string.network_not_available);
                }
                return;
            case R.id.channel_toTop_img:
                FragmentActivity fragmentActivity = getActivity();
                PingBackUtil.JsonToString(new PingBackBean("011550010", "", "01107", "01107"), context);
                // Host activities that know how to scroll handle the jump; any other host selects
                // row 0 directly.
                if(fragmentActivity instanceof InterestPageFragmentActivity) {
                    ((InterestPageFragmentActivity) fragmentActivity).scrollTop();
                } else if(fragmentActivity instanceof MagazineActivity) {
                    ((MagazineActivity) fragmentActivity).scrollTop();
                } else if(fragmentActivity instanceof AudiovisualActivity) {
                    ((AudiovisualActivity)fragmentActivity).scrollTop();
                } else {
                    setListViewPos(0);
                }
                toTopImage.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void setListViewPos(int pos) {
        listView.setSelection(pos);
        toTopImage.setVisibility(View.GONE);
    }

	public void setFullScreen(boolean fullScreen) {
		this.fullScreen = fullScreen;
	}

    /**
     * Switches the footer between its loading text with a spinner and its idle text; it does
     * nothing when the list has no footer view.
     */
    final void setFooterLoading(boolean isLoading) {
        if (listView.mFooterView == null) return;
        TextView loading = (TextView) listView.mFooterView.findViewById(R.id.xlistview_footer_text);
        CircularProgress progress = (CircularProgress) listView.mFooterView.findViewById(R.id.xlistview_footer_progress);
        if (isLoading) {
            loading.setText(R.string.dataloading);
            progress.setVisibility(View.VISIBLE);
        } else {
            loading.setText(R.string.loadmoretext);
            progress.setVisibility(View.GONE);
        }
        listView.mFooterView.invalidate();
    }

}
