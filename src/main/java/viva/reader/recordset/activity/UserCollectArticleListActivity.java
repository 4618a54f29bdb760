/*
 * Shows the user's collected articles in a swipe-menu list. Each load passes the connectivity flag
 * through UserCollectSubmitFunction and UserCollectTopicFunction on an IO thread, and a
 * UserCollectObserver receives the result on the main thread. Three flags (refreshing,
 * loadingMore, footerLoading) keep loads from overlapping, and finishLoading is the one place that
 * clears all of them. loadedCount ties reloads to addBlocks: every full reload resets it to 0,
 * which makes the next addBlocks replace the list instead of appending. The EventBus registration
 * made in onCreate is undone in onDestroy, and onEvent can refresh the list or drop an item while
 * the screen is open.
 */
package viva.reader.recordset.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solnorix.utils.NetworkUtils;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.event.VivaApplicationEvent;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.recordset.adapter.CollectArticleListAdapter;
import viva.reader.recordset.fragment.AddAlbumSetDialog;
import viva.reader.recordset.fragment.RecordSetDialog;
import viva.reader.recordset.widget.EmptyLayout;
import viva.reader.recordset.widget.swipemenulistview.SwipeMenuListView;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.ShareUtil;
import viva.reader.util.StringUtil;
import viva.reader.widget.CircularProgress;

public class UserCollectArticleListActivity extends BaseFragmentActivity implements View.OnClickListener {
    /**
     * This list is handed to the adapter in initList, and every change to it below is followed by
     * notifyDataSetChanged.
     */
    List<TopicItem> topicItems = new ArrayList<>();
    SwipeMenuListView listView;
    CollectArticleListAdapter adapter;
    RelativeLayout progressLayout;
    EmptyLayout emptyLayout;
    View footerView;
    TextView footerText;
    CircularProgress footerProgress;
    LinearLayout connectionFailedLayout;
    private TextView netErrorFlushText;
    int selectedIndex;
    /**
     * loadMore returns at once while this is false, and it starts false.
     */
    boolean hasMore = false;
    /**
     * Number of blocks added since the last reset, not items; 0 means the next addBlocks clears
     * topicItems before appending.
     */
    int loadedCount = 0;

    /**
     * refresh returns early while any of these three flags is set, and so does loadMore;
     * finishLoading clears all three.
     */
    private boolean refreshing = false;
    private boolean loadingMore = false;
    boolean footerLoading = false;
    // Whether footerView is attached to the list.
    boolean footerAdded = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_collect_article_list);
        AppUtil.showBlackBackground(this);
        // initViews must run first, because initList sets the adapter on listView and its first
        // load may touch the layouts bound there.
        initViews();
        initList();
        // Registered after the first load has started; onEvent receives nothing without it, and
        // onDestroy unregisters.
        EventBus.getDefault().register(this);
    }

    /**
     * Binds every view and listener that the adapter setup and the first load use, so it must run
     * before initList. Pull-to-refresh is on; pull-to-load is off, so later pages
     * come through loadMore.
     */
    private void initViews() {
        findViewById(R.id.btn_back).setOnClickListener(this);
        listView = (SwipeMenuListView) findViewById(R.id.lv_collect_article);
        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(true);
        // Inflated with no parent and not added to the list here.
        footerView = LayoutInflater.from(this).inflate(R.layout.comment_loading, null, false);
        footerText = (TextView) footerView.findViewById(R.id.comment_footer_text);
        footerProgress = (CircularProgress) footerView.findViewById(R.id.comment_footer_progress);
        connectionFailedLayout = (LinearLayout) findViewById(R.id.layout_connection_failed);
        netErrorFlushText = (TextView) findViewById(R.id.discover_net_error_flush_text);
        netErrorFlushText.setOnClickListener(this);
        footerView.setOnClickListener(new UserCollectRefreshClickListener(this));
        listView.setOnScrollListener(new UserCollectScrollListener(this));
        listView.setXListViewListener(new UserCollectXListListener(this));
        emptyLayout = (EmptyLayout) findViewById(R.id.layout_empty);
        emptyLayout.setTip("您还没有收藏过文章");
        emptyLayout.setListener(new UserCollectEmptyListener(this));
        progressLayout = (RelativeLayout) findViewById(R.id.layout_progress);
        UserCollectSwipeMenuCreator menuCreator = new UserCollectSwipeMenuCreator(this);
        listView.setMenuCreator(menuCreator);
        listView.setOnMenuItemClickListener(new UserCollectMenuItemClickListener(this));
        listView.setOnItemClickListener(new UserCollectItemClickListener(this));
    }

    /**
     * The adapter is set before the first load so that any items added later have an adapter to
     * notify.
     */
    private void initList() {
        adapter = new CollectArticleListAdapter(this, topicItems);
        listView.setAdapter(adapter);
        loadFirstPage();
    }

    /**
     * Sets refreshing, so refresh and loadMore are ignored from here on. In the offline branch
     * nothing clears the flag, so they stay blocked until a later fetch finishes loading.
     */
    private void loadFirstPage() {
        refreshing = true;
        loadedCount = 0;
        if (NetworkUtil.isNetConnected(this)) {
            fetchData(true);
        } else {
            connectionFailedLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Same as loadFirstPage, but fetchData gets false and, when offline, a toast is shown as well;
     * reached from the network-error text.
     */
    private void retry() {
        refreshing = true;
        loadedCount = 0;
        if (NetworkUtil.isNetConnected(this)) {
            fetchData(false);
        } else {
            connectionFailedLayout.setVisibility(View.VISIBLE);
            emptyLayout.setVisibility(View.GONE);
            listView.setVisibility(View.GONE);
            progressLayout.setVisibility(View.GONE);
            Toast.makeText(this, R.string.network_disable, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Marks loadingMore rather than refreshing, and resets loadedCount so the next addBlocks
     * replaces the list. When offline, finishLoading stops the pull-refresh header and clears the
     * flag that was just set.
     */
    final void refresh() {
        if (refreshing || loadingMore || footerLoading) {
            return;
        }
        loadingMore = true;
        loadedCount = 0;
        if (NetworkUtil.isNetConnected(this)) {
            fetchData(false);
        } else {
            Toast.makeText(this, R.string.network_disable, Toast.LENGTH_SHORT).show();
            finishLoading();
        }
    }

    /**
     * footerLoading is set before either branch, so repeated scroll callbacks are ignored until
     * finishLoading. loadedCount is left as it is, so addBlocks appends.
     */
    final void loadMore() {
        if (refreshing || loadingMore || footerLoading || !hasMore) {
            return;
        }
        footerLoading = true;

        // This check uses NetworkUtils.isNetworkAvailable, while the other methods use
        // NetworkUtil.isNetConnected. When offline, the footer spinner is shown and
        // UserCollectFooterRunnable is posted 100 ms later on a Handler tied to the calling
        // thread's looper.
        if (!NetworkUtils.isNetworkAvailable(this)) {
            footerProgress.setVisibility(View.VISIBLE);
            footerProgress.startSpinning();
            footerText.setText(R.string.dataloading);
            final Handler handler = new Handler();
            handler.postDelayed(new UserCollectFooterRunnable(this), 100);
        } else {
            footerProgress.setVisibility(View.VISIBLE);
            footerProgress.startSpinning();
            footerText.setText(R.string.dataloading);
            fetchData(false);
        }
    }


    /**
     * Connectivity is read once, when the call is made. Because of subscribeOn(io), the map and
     * the flatMap both run on an IO thread; only the observer, which gets showLoading, runs on the
     * main thread.
     */
    private void fetchData(boolean showLoading) {
        final boolean showInitLoaingProgress = showLoading;
        checkNetwork(NetworkUtil.isNetConnected(this), this)
                .flatMap(new UserCollectTopicFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new UserCollectObserver(this, showInitLoaingProgress));
    }


    /**
     * Wraps the flag in a one-item Observable mapped by UserCollectFetchFunction; the map runs on
     * whichever thread subscribes.
     */
    Observable<Result<TopicInfo>> requestTopics(boolean refresh) {
        return Observable.just(refresh)
                .map(new UserCollectFetchFunction(this));
    }

    /**
     * The context is passed to UserCollectSubmitFunction along with the activity.
     */
    private Observable<Boolean> checkNetwork(boolean isNetConnected, final Context context) {
        return Observable.just(isNetConnected)
                .map(new UserCollectSubmitFunction(this, context));
    }

    /**
     * Every load path must end here, or refresh and loadMore keep returning early; it also resets
     * the pull header, the progress view and the footer hint.
     */
    final void finishLoading() {
        progressLayout.setVisibility(View.GONE);
        listView.stopRefresh();

        refreshing = false;
        footerLoading = false;
        loadingMore = false;

        footerProgress.stopSpinning();
        footerProgress.setVisibility(View.GONE);
        footerText.setText(R.string.xlistview_footer_hint_normal);
    }

    void addBlocks(List<TopicBlock> blocks) {
        // A null or empty result returns before the clear, so a reload that brings no blocks
        // leaves the old items showing.
        if (blocks == null || blocks.size() == 0) {
            return;
        }
        if (loadedCount == 0) {
            topicItems.clear();
        }
        int length = blocks.size();
        // Counts blocks, including null or empty ones. For example, if the first page has 3 blocks
        // and one is empty, loadedCount becomes 3 but only 2 items are added.
        loadedCount += length;
        for (int i = 0; i < length; i++) {
            TopicBlock block = blocks.get(i);
            if (block != null && block.getTopicItems() != null
                    && block.getTopicItems().size() > 0) {
                // Only the first item of each block is listed.
                topicItems.add(block.getTopicItems().get(0));
            }
        }

        adapter.notifyDataSetChanged();
    }

    void addToAlbum(int position) {
        if (topicItems != null && topicItems.get(position) != null) {
            TopicItem topicItem = topicItems.get(position);
            AddAlbumSetDialog dialog = AddAlbumSetDialog.newInstance();
            // The item's url is passed as the id string, with the dialog type 1.
            dialog.showView(getSupportFragmentManager(), 1, topicItem.getUrl() + "", "添加到文集", null, null);
            PingBackBean pingBackBean = new PingBackBean("10004002", "", "10004", "");
            PingBackExtra pingBackExtra = new PingBackExtra();
            pingBackExtra.setMap("e1002", topicItem.getId() + "");
            pingBackBean.setJsonBeanExtra(pingBackExtra);
            PingBackUtil.JsonToString(pingBackBean, this);
        }
    }

    void confirmDelete(int position) {
        if (topicItems != null && topicItems.get(position) != null) {
            TopicItem topicItem = topicItems.get(position);
            RecordSetDialog dialog = RecordSetDialog.newInstance();
            // Nothing is removed here; removal only happens if the dialog's listener is fired, and
            // that listener is given the position and item captured now.
            dialog.showView(getSupportFragmentManager(), RecordSetDialog.DELETE_ARTICLE_DIALOG, getResources().getString(R.string.record_set_delete_article_tip), null, new UserCollectRemoveDialogListener(this, position, topicItem));
            PingBackBean pingBackBean = new PingBackBean("10004004", "", "10004", "");
            PingBackExtra pingBackExtra = new PingBackExtra();
            pingBackExtra.setMap("e1002", topicItem.getId() + "");
            pingBackBean.setJsonBeanExtra(pingBackExtra);
            PingBackUtil.JsonToString(pingBackBean, this);
        }
    }

    final void removeItem(int position) {
        // An out-of-range position removes nothing, but the adapter is still notified.
        if (topicItems != null && topicItems.size() > position) {
            topicItems.remove(position);
        }
        adapter.notifyDataSetChanged();
        // Resynced to the item count, so after a removal loadedCount counts items rather than
        // blocks. An empty list swaps the list view for the empty layout.
        loadedCount = topicItems.size();
        if (loadedCount == 0) {
            listView.setVisibility(View.GONE);
            emptyLayout.setVisibility(View.VISIBLE);
        }
    }

    void collectItem(TopicItem topicItem) {
        // The stype id is passed as a string and the block id goes along with it.
        CommonUtils.handleCollect(this, null, false,
                topicItem.getUrl(), String.valueOf(topicItem.getStypeid()), this.getSupportFragmentManager(), false, 1,
                topicItem.getBlockid(), false);
    }

    final void shareItem(int position) {
        if (topicItems != null && topicItems.get(position) != null) {
            TopicItem topicItem = topicItems.get(position);
            //分享
            ShareUtil.intentToShare(topicItem, this);
            //ping back
            PingBackBean pingBackBean = new PingBackBean("10004003", "", "10004", "");
            PingBackExtra pingBackExtra = new PingBackExtra();
            pingBackExtra.setMap("e1002", topicItem.getId() + "");
            pingBackBean.setJsonBeanExtra(pingBackExtra);
            PingBackUtil.JsonToString(pingBackBean, this);
        }
    }

    @Override
    public void onClick(View v) {
        // Only the back button and the network-error text are handled; other views fall through.
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.discover_net_error_flush_text:
                retry();
                break;
        }
    }

    /**
     * Starts the screen with no extras.
     */
    public static void invoke(Context context) {
        Intent intent = new Intent(context, UserCollectArticleListActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onDestroy() {
        // UserCollectSubmitTask is started only when connected, and before unregistering and
        // super.onDestroy.
        if (NetworkUtil.isNetConnected(this)) {
            AppUtil.startUnImportTask(new UserCollectSubmitTask(this));
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(VivaApplicationEvent vivaApplicationEvent) {
        if (vivaApplicationEvent == null) {
            return;
        }
        switch (vivaApplicationEvent.getEventId()) {
            case 10004:
                // Goes through refresh's guards, so it is dropped while another load is in
                // progress.
                refresh();
                break;
            case 10005:
                try {
                    // The data must be an "id-type" string. For example, "abc-3" removes the first
                    // item whose url is "abc", while "abc-20" or "abc-2" leaves the list
                    // unchanged.
                    String idAndType = (String) vivaApplicationEvent.getData();
                    String[] tempStr = idAndType.split("-");
                    String id = tempStr[0];
                    String stype = tempStr[1];
                    if (Integer.valueOf(stype) == 20 || Integer.valueOf(stype) == 2) {
                        break;
                    }
                    for (TopicItem topicItem : topicItems) {
                        if (!StringUtil.isEmpty(topicItem.getUrl()) && topicItem.getUrl().equals(id)) {
                            topicItems.remove(topicItem);
                            adapter.notifyDataSetChanged();
                            loadedCount = topicItems.size();
                            // Breaking right after the remove keeps the for-each from going on
                            // over the changed list; only the first match is removed.
                            break;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
        }
    }
}
