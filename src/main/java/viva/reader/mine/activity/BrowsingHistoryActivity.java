/*
 * Shows the user's reading history as an always-expanded list that is fetched from the server in
 * pages of 30, and lets the user delete single entries or all of them. onResume, pull-to-refresh
 * and the error-page retry request the newest page with timestamp "0". Reaching the bottom after a
 * full page requests older entries, using oldestTimestamp as the cursor. Requests run on an io
 * thread and their results come back on the main thread. success() replaces or appends to
 * historyItems depending on loadingMore, and the whole list is then pushed to the adapter. Screen
 * state moves between four layouts: list, loading, network error and no data.
 */
package viva.reader.mine.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.activity.BaseFragmentActivity;
import viva.reader.adapter.HotArticlePushAdapter;
import viva.reader.bean.message.TimeLineViewController;
import viva.reader.fragment.AlertDialogFragment;
import viva.reader.fragment.LoadingDialogFragment;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XExpandableListView;

public class BrowsingHistoryActivity extends BaseFragmentActivity
        implements View.OnClickListener, AbsListView.OnScrollListener,
        TimeLineViewController.OnHisoryLongClickListener, XExpandableListView.IXListViewListener {
    private HotArticlePushAdapter adapter;
    /**
     * The one list the adapter is fed from. success() and the delete paths change it in place,
     * then hand it back through appendGroup or notifyDataSetChanged.
     */
    private ArrayList<TopicItem> historyItems;
    /**
     * One past the index of the last visible row, kept by onScroll and compared with
     * totalItemCount to detect the bottom of the list.
     */
    private int lastVisibleIndex = 0;
    /**
     * True while an older-page request is in flight. success() reads it to choose append over
     * replace and clears it. onRefresh clears it so that a refresh replaces the list.
     */
    boolean loadingMore = false;
    /**
     * Set when the last response held at least 30 items. Paging on scroll only starts while it is
     * true.
     */
    private boolean hasMoreData = false;
    boolean isRefreshing = true;
    private int totalItemCount;
    LoadingDialogFragment loadingDialog;

    XExpandableListView historyListView;
    private LinearLayout emptyView;
    private Button backButton, clearAllButton;
    private ImageView netErrorImage;
    private TextView netErrorFlushText;
    /**
     * Paging cursors copied from each successful response. Only oldestTimestamp is sent back, as
     * the timestamp of the next older page.
     */
    private long oldestTimestamp, newestTimestamp;
    private LinearLayout netErrorLayout;
    private LinearLayout loadingLayout;
    private CircularProgress loadingProgress;
    private TextView loadInfoText;
    private LinearLayout noDataLayout;
    /**
     * Set by loadingData() so that the next successful response hides the loading layout and shows
     * the list.
     */
    private boolean pendingLoadingDisplay = false;

    public static final int FROM_BROWSING_HISTORY = -10086;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history);
        // This binds every view and listener. It must run before setAdapter
        // below, because historyListView is assigned inside it.
        initViews();
        // The field has no initializer, so the list is created here before the adapter and the
        // response handlers can touch it.
        if (historyItems == null) {
            historyItems = new ArrayList<TopicItem>();
        }
        loadingDialog = LoadingDialogFragment.getLoadingDialogInstance();
        // This activity is passed as the long-click listener, so a long press on an entry reaches
        // onLongClick with that entry.
        adapter = new HotArticlePushAdapter(this, new TimeLineViewController(this, this));
        historyListView.setAdapter(adapter);
        //改变桌面背景
        AppUtil.showBlackBackground(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so the newest 30 entries are fetched each time the screen comes
        // back. The footer is hidden until the response decides what it shows.
        if (NetworkUtil.isNetConnected(this)) {
            hideLoadMore();
            isRefreshing = true;
            getHistoryFromServer("0", "0", "30");
        } else {
            showErrorPage();
            hideLoadMore();
            ToastUtils.instance().showTextToast(R.string.no_network);
        }
    }

    private void initViews() {
        backButton = (Button) findViewById(R.id.history_back);
        clearAllButton = (Button) findViewById(R.id.history_clear_all);
        backButton.setOnClickListener(this);
        clearAllButton.setOnClickListener(this);
        historyListView = (XExpandableListView) findViewById(R.id.history_listview);
        emptyView = (LinearLayout) findViewById(R.id.no_data_empty);
        historyListView.setOnScrollListener(this);
        historyListView.setXListViewListener(this);
        // The list starts hidden; success() makes it visible only when there are entries.
        historyListView.setVisibility(View.GONE);
        historyListView.setPullLoadEnable(true);
        historyListView.setEnableLoadMore(true);
        historyListView.setPullRefreshEnable(true);
        historyListView.setIsCommunity(false);
        historyListView.setGroupIndicator(null);
        // Group clicks are consumed so the groups expanded in success() cannot be collapsed by a
        // tap.
        historyListView.setOnGroupClickListener(new DisableGroupClickListener(this));
        historyListView.setShowFooter(false);
        historyListView.noToast(true);
        Drawable d = this.getResources().getDrawable(R.drawable.comic_chapter_listselector);
        historyListView.setSelector(d);
        //**********网络错误页面****************
        netErrorLayout = (LinearLayout) findViewById(R.id.net_connection_channel_linearlayout);
        netErrorLayout.setVisibility(View.GONE);//默认不可见
        netErrorImage = (ImageView) findViewById(R.id.discover_net_error_image);
        netErrorFlushText = (TextView) findViewById(R.id.discover_net_error_flush_text);
        netErrorImage.setOnClickListener(this);
        netErrorFlushText.setOnClickListener(this);
        //**********loading 页面**************//
        loadingLayout = (LinearLayout) findViewById(R.id.loading);
        loadingLayout.setVisibility(View.GONE);
        loadingProgress = (CircularProgress) findViewById(R.id.channel_page_progressbar);
        loadInfoText = (TextView) findViewById(R.id.channel_page_loadinfo);

        // Same view id as emptyView, so both fields refer to one layout.
        noDataLayout = (LinearLayout) findViewById(R.id.no_data_empty);
    }

    public static void invoke(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, BrowsingHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.history_back:
                finish();
                break;
            case R.id.history_clear_all:
                // Clear-all opens the confirmation only when there is something to delete; with an
                // empty list it just turns off clicks on the button.
                if (historyItems != null && historyItems.size() > 0) {
                    clearAllButton.setClickable(true);
                    showClearAllDialog();
                } else {
                    clearAllButton.setClickable(false);
                }
                break;
            case R.id.discover_net_error_image:
            case R.id.discover_net_error_flush_text:
                // The request is asynchronous and its result is delivered later on the main
                // thread, so loadingData() has already set pendingLoadingDisplay when success()
                // runs and can swap the spinner for the list.
                if (NetworkUtil.isNetConnected(this)) {
                    getHistoryFromServer("0", "0", "30");
                    loadingData();
                } else {
                    ToastUtils.instance().showTextToast(R.string.network_not_available);
                }
                break;
        }
    }

    /**
     * Confirmation for removing every entry. The action on confirm is left to
     * HistoryDeleteDialogListener, which gets this activity.
     */
    private void showClearAllDialog() {
        AlertDialogFragment.newInstance().showView(
                getSupportFragmentManager(), "删除全部历史记录?", "取消", "确认",
                new HistoryDeleteDialogListener(this));
    }

    /**
     * Asks before deleting one entry; the long-pressed item travels to DeleteHistoryDialogListener
     * with the activity.
     */
    @Override
    public void onLongClick(TopicItem item) {
        AlertDialogFragment.newInstance().showView(
                getSupportFragmentManager(), "删除浏览记录", "取消", "确认", new DeleteHistoryDialogListener(this, item));
    }

    /**
     * The three arguments are packed in order (timestamp, sort, page size) for
     * HistoryListFunction. The mapping runs on Schedulers.io() and HistoryResultObserver receives
     * the result on the main thread.
     */
    public void getHistoryFromServer(String timestamp, String sort, String pagesize) {
        String[] params = new String[]{timestamp, sort, pagesize};
        Observable.just(params)
                .map(new HistoryListFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new HistoryResultObserver(this));
    }

    /**
     * Delete-all sends an empty url and stypeid. A single delete sends the item's url and its
     * stypeid as text, for example stypeid 3 becomes "3". A null item without delete-all also
     * sends empty strings.
     */
    public void deleteHistoryFromServer(TopicItem item, boolean isDeleteAll) {
        String url = "";
        String stypeid = "";
        if (!isDeleteAll && item != null) {
            url = item.getUrl();
            stypeid = String.valueOf(item.getStypeid());
        }
        String[] params = new String[]{url, stypeid};
        Observable.just(params)
                .map(new DeleteHistoryFunction(this))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new DeleteHistoryObserver(this, item, isDeleteAll));
    }

    /**
     * Only a result with code 0 changes the local list. A null or failed result leaves the list
     * and screen as they were, with no message.
     */
    final void onDeleteResult(TopicItem item, Result result, boolean isDeleteAll) {
        if (result != null && result.getCode() == 0) {
            if (isDeleteAll) {
                deleteAllHistoryToRefresh();
            } else {
                deleteSingleHistoryToRefresh(item);
            }
        }
    }

    /**
     * Only a code-0 response carrying a TopicInfo changes the data. The items of all its blocks
     * are flattened into one list, in block order.
     */
    public void success(Result result) {
        if (result != null && result.getCode() == 0) {
            if (result.getData() != null && result.getData() instanceof TopicInfo) {
                oldestTimestamp = ((TopicInfo) result.getData()).getOldesttimestamp();
                newestTimestamp = ((TopicInfo) result.getData()).getNewsttimestamp();
                List<TopicBlock> topicBlocks = ((TopicInfo) result.getData()).getTopicBlockList();
                List<TopicItem> items = new ArrayList<TopicItem>();
                for (TopicBlock topicBlock : topicBlocks) {
                    items.addAll(topicBlock.getTopicItems());
                }
                // A full page means more may exist. For example, 30 items set hasMoreData and show
                // the "load more" footer, while 12 items clear it and show the all-loaded footer.
                if (items.size() >= 30) {
                    hasMoreData = true;
                    setLoadMoreInit();
                } else {
                    hasMoreData = false;
                    setNoLoadMore();
                    if (pendingLoadingDisplay) {
                        pendingLoadingDisplay = false;
                        showListPage();
                    }
                }
                // A paging response adds the older items after the current ones; any other
                // response replaces the list.
                if (loadingMore) {
                    loadingMore = false;
                    historyItems.addAll(items);
                } else {
                    historyItems.clear();
                    historyItems.addAll(items);
                }
                // The earlier check runs only for short pages. This one also covers full pages,
                // and finds the flag already cleared if the earlier one fired.
                if (pendingLoadingDisplay) {
                    pendingLoadingDisplay = false;
                    showListPage();
                }
            }
        }
        // Runs even for a null or failed result, so the screen always reflects whatever
        // historyItems holds at this point.
        if (adapter != null) {
            if (null == historyItems || historyItems.size() == 0) {
                noData();
                emptyView.setVisibility(View.VISIBLE);
                historyListView.setVisibility(View.GONE);
                clearAllButton.setClickable(false);
                clearAllButton.setBackgroundResource(R.drawable.btn_history_unclickable);
            } else {
                noDataLayout.setVisibility(View.GONE);
                emptyView.setVisibility(View.GONE);
                historyListView.setVisibility(View.VISIBLE);
                clearAllButton.setClickable(true);
                clearAllButton.setBackgroundResource(R.drawable.history_btn_delete);

                // Clears the hot, corner and status values and the image on every item, including
                // items kept from earlier pages, before the whole list goes to the adapter.
                for (int i = 0; i < historyItems.size(); i++) {
                    historyItems.get(i).setHot(0);
                    historyItems.get(i).setConer(0);
                    historyItems.get(i).setStatus(0);
                    historyItems.get(i).setImg("");
                }
                // appendGroup always receives the full list, not only the items just loaded.
                adapter.appendGroup(historyItems);
            }
            adapter.notifyDataSetChanged();
            // Expands every group after each update; together with the consumed group clicks, this
            // keeps all entries visible.
            for (int i = 0; i < adapter.getGroupCount(); i++) {
                historyListView.expandGroup(i);
            }
        }
        // Cleared on every response, successful or not.
        isRefreshing = false;
    }

    /**
     * The item is removed by list equality, then the remaining list is pushed to the adapter
     * again. When the last entry goes, the empty view replaces the list.
     */
    public void deleteSingleHistoryToRefresh(TopicItem item) {
        if (null != item) {
            historyItems.remove(item);
        }
        adapter.appendGroup(historyItems);
        adapter.notifyDataSetChanged();
        if (historyItems.size() == 0) {
            historyListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Empties the shared list in place, greys out the clear button and shows the empty view.
     */
    public void deleteAllHistoryToRefresh() {
        historyItems.clear();
        clearAllButton.setBackgroundResource(R.drawable.btn_history_unclickable);
        adapter.notifyDataSetChanged();
        if (historyItems.size() == 0) {
            historyListView.setVisibility(View.GONE);
            emptyView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Final footer state: the all-loaded text with the spinner hidden. It reaches into the list's
     * footer view directly.
     */
    public void setNoLoadMore() {
        ((TextView) historyListView.mFooterView.findViewById(R.id.xlistview_footer_text)).setText(R.string.load_all_calendar);
        ((CircularProgress) historyListView.mFooterView.findViewById(R.id.xlistview_footer_progress)).setVisibility(View.GONE);
        historyListView.mFooterView.invalidate();
    }

    /**
     * Network-error state; it hides the list and the no-data layout but does not touch the loading
     * layout.
     */
    public void showErrorPage() {
        historyListView.setVisibility(View.GONE);
        netErrorLayout.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
    }

    public void noData() {
        netErrorLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.VISIBLE);
    }


    /**
     * List state: every other layout is hidden and the spinner is stopped as well as hidden.
     */
    public void showListPage() {
        historyListView.setVisibility(View.VISIBLE);
        netErrorLayout.setVisibility(View.GONE);
        noDataLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.GONE);
        loadingProgress.stopSpinning();
        loadInfoText.setVisibility(View.GONE);
    }

    /**
     * Loading state. It also arms pendingLoadingDisplay so that the next successful response ends
     * this state.
     */
    public void loadingData() {
        pendingLoadingDisplay = true;
        netErrorLayout.setVisibility(View.GONE);
        loadingProgress.setVisibility(View.VISIBLE);
        noDataLayout.setVisibility(View.GONE);
        loadingProgress.startSpinning();
        loadingLayout.setVisibility(View.VISIBLE);
        loadInfoText.setVisibility(View.VISIBLE);
        loadInfoText.setText(R.string.homepage_loading);
    }

    /**
     * Offline, the pull-to-refresh animation is stopped here, because no response will arrive to
     * end it.
     */
    @Override
    public void onRefresh(XExpandableListView listview) {
        loadingMore = false;
        if (NetworkUtil.isNetConnected(this)) {
            isRefreshing = true;
            getHistoryFromServer("0", "0", "30");
        } else {
            isRefreshing = false;
            historyListView.stopRefresh();
            ToastUtils.instance().showTextToast(R.string.no_network);
        }
    }

    /**
     * Left empty; paging on this screen starts from onScrollStateChanged.
     */
    @Override
    public void onLoadMore(XExpandableListView listview) {
    }

    /**
     * Fires when scrolling stops at the bottom. The totalItemCount field holds the total row
     * count set in onScroll. For example, first 20 plus visible 15 gives 35, which equals a total
     * of 35, so the list is at the bottom.
     */
    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == totalItemCount) {
            if (adapter == null) {
                return;
            }
            // Fewer than 30 rows means the first page was already short, so there is nothing older
            // to fetch.
            if (totalItemCount < 30) {
                return;
            }
            if (loadingMore) {
                return;
            }
            if (!hasMoreData) return;
            if (historyListView.mFooterView != null) {
                setLoadingInit();
            }
            // The flag is set before the request, so further idle-at-bottom events are ignored
            // until success() clears it.
            loadingMore = true;
            loadMoreHistory();
        }
    }

    /**
     * Fetches the page older than oldestTimestamp. Offline, it resets the
     * flag and the footer so a later scroll can retry.
     */
    private void loadMoreHistory() {
        // Offline, the flag is cleared and the footer goes back to "load more", so a later scroll
        // can try again.
        if (NetworkUtil.isNetConnected(this)) {
            loadingMore = true;
            getHistoryFromServer(String.valueOf(oldestTimestamp), "0", "30");
        } else {
            ToastUtils.instance().showTextToast(R.string.no_network);
            loadingMore = false;
            setLoadMoreInit();
        }
    }

    /**
     * Footer during a page fetch: it shows the loading text with the spinner visible.
     */
    public void setLoadingInit() {
        historyListView.mFooterView.show();
        historyListView.mFooterView.setVisibility(View.VISIBLE);
        ((TextView) historyListView.mFooterView.findViewById(R.id.xlistview_footer_text))
                .setText(R.string.dataloading);
        ((CircularProgress) historyListView.mFooterView.findViewById(R.id.xlistview_footer_progress)).setVisibility(View.VISIBLE);
        historyListView.mFooterView.invalidate();
    }

    /**
     * Footer after a full page: it shows the "load more" text with the spinner hidden.
     */
    public void setLoadMoreInit() {
        historyListView.mFooterView.show();
        historyListView.mFooterView.setVisibility(View.VISIBLE);
        ((TextView) historyListView.mFooterView.findViewById(R.id.xlistview_footer_text))
                .setText(R.string.loadmoretext);
        ((CircularProgress) historyListView.mFooterView.findViewById(R.id.xlistview_footer_progress)).setVisibility(View.GONE);
        historyListView.mFooterView.invalidate();
    }

    /**
     * Stores the total row count into the totalItemCount field.
     */
    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Equals totalItemCount only when the final row is on screen.
        lastVisibleIndex = firstVisibleItem + visibleItemCount;
        this.totalItemCount = totalItemCount;
    }

    /**
     * Hides the footer, used before the first-page request and when offline.
     */
    public void hideLoadMore() {
        historyListView.mFooterView.hide();
        historyListView.mFooterView.invalidate();
    }
}
