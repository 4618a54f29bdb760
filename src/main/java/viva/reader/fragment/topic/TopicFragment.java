/*
 * Shows a paged topic feed in an XListView whose variant comes from the "type" argument, restoring
 * the last saved list from a per-type cache before fetching fresh data. Every fetch runs in a
 * FeedLoadTask whose result goes to handleFeed, which merges a first load, a pull-to-refresh or a
 * further page into topicItems and the adapter, then rewrites the cache. The shared SubTime holds
 * the old and new time cursors that later refresh and load-more requests send, and the flags
 * refreshReady, loadingMore and hasMoreData gate which request can start. For type 1 the fragment
 * also drives a more-menu with create, follow and my buttons.
 */
package viva.reader.fragment.topic;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;

import viva.reader.R;
import viva.reader.activity.CreateTopicActivity;
import viva.reader.activity.MyPersonalityActivity;
import viva.reader.adapter.TopicFeedListAdapter;
import viva.reader.fragment.BaseFragment;
import viva.reader.home.CommunityActivity;
import viva.reader.home.TopicActivity;
import viva.reader.meta.topic.SubTime;
import viva.reader.meta.topicfeed.TopicContentModel;
import viva.reader.meta.topicfeed.TopicFeedModel;
import viva.reader.meta.topicfeed.TopicListItemModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.FileUtil;
import viva.reader.util.MyAnimations;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XListView;

public class TopicFragment extends BaseFragment implements View.OnClickListener, XListView.IXListViewListener, XListView.OnXScrollListener {

	XListView listView;
	/**
	 * Last task started by loadData or onRefresh; load-more tasks are not kept here, so onDetach
	 * cancels only this one.
	 */
	FeedLoadTask  loadTask;
	private ImageButton createButton,followButton,myButton;
	private TopicFeedListAdapter adapter;
	private CircularProgress progress;
	private ImageView netErrorImage;
	private LinearLayout netErrorLayout;
	private TextView loadInfoText;
	private FrameLayout emptyLayout;
	private TextView netErrorFlushText, netErrorNetworkText;
	/**
	 * Items in display order, kept in step with the adapter by applying every insert or removal to
	 * both; onActivityResult indexes into it.
	 */
	private ArrayList<TopicListItemModel> topicItems = new ArrayList<TopicListItemModel>();
	/**
	 * Feed variant: 1, 2 and 3 have cache keys via typeKey; 0 stays when no arguments were given,
	 * -1 when they lack "type".
	 */
	private int type;
	/**
	 * Time cursors: the old time goes with load-more requests, the new time with pull-to-refresh;
	 * loadCache can replace this object with cached cursors.
	 */
	private SubTime subTime = new SubTime();
	private ArrayList<TopicListItemModel> headerItems;//推荐topic列表中的热文
	private int lastVisibleIndex = 0;
	/**
	 * True while the list holds more items than are visible, not a scroll direction; read by
	 * isNeedScroll.
	 */
	private boolean scrollingDown = false;
	/**
	 * Set when a load-more task starts and cleared in handleResult, so idle scrolls cannot queue a
	 * second page.
	 */
	private boolean loadingMore = false;
	private boolean hasMoreData = false;
	/**
	 * Rate-limit gate for loadData; opened after 15 s without a request and by each completed
	 * task.
	 */
	private boolean rateLimitOpen = false;
	/**
	 * Lets onRefresh start a task; false from a task's start until its result or the next
	 * onResume.
	 */
	boolean refreshReady = false;
	private long lastRequestTime = 0; // 上次的请求时间，来自系统的毫秒数
	private Handler handler = new Handler();
	CommunityActivity activity = null;

	RelativeLayout moreLayout;
	private RelativeLayout moreShowLayout;
	ImageView moreShowIcon;
	boolean moreShown;


	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, final Bundle savedInstanceState) {
		RelativeLayout rl = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_topicfragment, null, false);
		initViews(rl);
		
		Bundle bundle = this.getArguments();
		if (bundle != null) {
			// Shifted by one, so stored 0, 1, 2 become types 1, 2, 3; a missing "type" key yields
			// -1.
			type = bundle.getInt("type", -2) + 1;
		}
		
		if(type == 1){
			// The cast throws if a type-1 fragment sits in another activity; toUp relies on this
			// field.
			activity = (CommunityActivity)getActivity();
		}
		
		// A kept instance whose view is made again starts from the cache, as a new one does.
		topicItems.clear();
		headerItems = null;
        adapter = new TopicFeedListAdapter(topicItems, getActivity(), type);
		listView.setAdapter(adapter);
		// Type 0 has no cache key, so it starts empty and waits for the network.
		if (type != 0) {
			if (topicItems != null) {
				// Each loadCache call reads and deserializes the stored list again and also
				// replaces subTime with the cached cursors when they were saved.
				if (loadCache(typeKey(type)) != null) {
					topicItems.addAll(loadCache(typeKey(type)));
					addToAdapter(topicItems);
					updateFooter(topicItems);
				}
			} else {
				topicItems = new ArrayList<TopicListItemModel>();
				if (loadCache(typeKey(type)) != null) {
					topicItems.addAll(loadCache(typeKey(type)));
					addToAdapter(topicItems);
					updateFooter(topicItems);
				}
			}
		}
		
		if(type == 1)
			bindListeners();
		// First fetch; on a new instance it passes the rate limit because lastRequestTime starts
		// at 0.
		loadData(type, false,false, 0, 0);
		return rl;
	}

	/**
	 * 刷新数据
	 * */
	public void toUp(Boolean isTopicTag) {
		// Goes through loadData, so it is dropped with a toast inside the rate window. For type 1,
		// isTopicTag is unboxed and must not be null.
		loadData(type, true,false, 0, 0);
		if(type == 1){
			activity.setTopicRefrenceTime(System.currentTimeMillis());
			if(isTopicTag){
				activity.setSquareRefrenceTime(System.currentTimeMillis());
				activity.setFriendsRefrenceTime(System.currentTimeMillis());
				activity.setMasterRefrenceTime(System.currentTimeMillis());
			}
		}
	}

    public void notifyData(){
    	if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
    }

   
	public void init(){
		loadData(type, false, false, 0, 0);
	}

	/**
	 * 
	 * @param isRefresh 是否刷新
	 * @param isLoadMore 是否加载更多
	 */
	private void loadData(int type, boolean isRefresh, boolean isLoadMore, long oldTime, long newTime) {

		// An open gate still needs 5 s since the last accepted request. Example: accepted at t, a
		// call at t+3000 is refused, stopping the list's refresh and load-more animations with a
		// toast, while t+6000 starts a task built with zero time cursors.
		long currentRequestTime = System.currentTimeMillis(); // 当前请求的时间
		if ((currentRequestTime - lastRequestTime) > 15000 && !rateLimitOpen) {
			rateLimitOpen = true;
		}
		if ((currentRequestTime - lastRequestTime) >= 5000 && rateLimitOpen == true) {
			lastRequestTime = currentRequestTime;
			loadTask = new FeedLoadTask(isRefresh, isLoadMore, 0, 0);
			AppUtil.startTask(loadTask, new Integer[]{type});
		} else {			
			listView.stopRefresh();
			listView.stopLoadMore();
			if (adapter != null) {
				ToastUtils.instance().showTextToast(R.string.refresh_overflow, 5000);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onResume() {		
		super.onResume();
		refreshReady = true;
		if(adapter != null){
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onPause() {		
		super.onPause();
		if(type == 1){
			hideMoreMenu(0);
		}
	}

	@Override
	public void onDetach() {
		// Only the task held in loadTask is cancelled; the refresh timeout goes with all handler
		// callbacks.
		if (loadTask != null && !loadTask.isCancelled()) {
			loadTask.cancel(true);
		}
		handler.removeCallbacksAndMessages(null);
		super.onDetach();
	}

	private void initViews(RelativeLayout rl) {
		
		listView = (XListView) rl.findViewById(R.id.topic_xlistview);
        emptyLayout = (FrameLayout)rl.findViewById(R.id.topic_data_empty);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(this);
		listView.setPullLoadEnable(false);

        netErrorLayout = (LinearLayout) rl.findViewById(R.id.discover_net_error_layout);
		netErrorLayout.setVisibility(View.GONE);
		netErrorImage = (ImageView) rl.findViewById(R.id.discover_net_error_image);
		netErrorFlushText = (TextView) rl.findViewById(R.id.discover_net_error_flush_text);
		netErrorNetworkText = (TextView) rl.findViewById(R.id.discover_net_error_network_text);
		netErrorNetworkText.setOnClickListener(this);
		netErrorImage.setOnClickListener(this);
		netErrorFlushText.setOnClickListener(this);

		progress = (CircularProgress) rl.findViewById(R.id.topic_page_progress);

		loadInfoText = (TextView) rl.findViewById(R.id.topic_page_loadinfo);



		MyAnimations.initOffset(getActivity());
		moreLayout = (RelativeLayout)rl.findViewById(R.id.topic_more_layout);
		moreShowLayout = (RelativeLayout)rl.findViewById(R.id.topic_more_show_layout);
		moreShowIcon = (ImageView)rl.findViewById(R.id.topic_more_show);

		createButton = (ImageButton)rl.findViewById(R.id.topic_more_create);
		followButton = (ImageButton)rl.findViewById(R.id.topic_more_follow);
		myButton = (ImageButton)rl.findViewById(R.id.topic_more_my);


	}

	private void bindListeners() {

		// Shows the toggle, starts with the menu hidden, and routes the create, follow and my
		// buttons to onClick.
		moreShowLayout.setVisibility(View.VISIBLE);
		moreLayout.setOnClickListener(new DelayedClickListener(this));
		moreLayout.setVisibility(View.GONE);
		moreShowLayout.setOnClickListener(new ToggleAnimationClickListener(this));


		createButton.setOnClickListener(this);
		followButton.setOnClickListener(this);
		myButton.setOnClickListener(this);
	}

	/**
	 * 收起更多菜单，播放收起与图标回转动画
	 */
	void hideMoreMenu(int duration) {
		// No-op when collapsed; otherwise animates the menu out over the given duration and turns
		// the icon from 135 back to 0 degrees.
		if (moreShown) {
			MyAnimations.startAnimationsOut(moreLayout, duration);
			moreShowIcon.startAnimation(MyAnimations.getRotateAnimation(135.0F, 0.0F, duration));
			moreShown = !moreShown;
		}
	}

	/**
	 * Fetches one feed page for the type in its first parameter; the flags tell handleFeed whether
	 * it is a first load, a refresh or a further page.
	 */
	class FeedLoadTask extends AsyncTask<Integer, Void, Result<TopicFeedModel>> {
		final TopicFragment fragment = TopicFragment.this;
		boolean isRefresh;
		boolean isLoadMore;
		long newTime;
		long oldTime;

		public FeedLoadTask(boolean isRefresh, boolean isLoadMore, long oldTime, long newTime) {
			this.isRefresh = isRefresh;
			this.isLoadMore = isLoadMore;
			this.oldTime = oldTime;
			this.newTime = newTime;
		}

		@Override
		protected Result<TopicFeedModel> doInBackground(Integer... params) {
			return fetchFeed(params);
		}

		@Override
		protected void onPostExecute(Result<TopicFeedModel> result) {
			handleResult(result);
		}

		@Override
		protected void onPreExecute() {
			// 第一次页面loading效果
			if (!isRefresh && !isLoadMore && listView != null) {
				listView.startLoading();
			}
			refreshReady = false;
			super.onPreExecute();
		}

		protected Result<TopicFeedModel> fetchFeed(Integer... param) {
			// Runs on the background thread; param[0] is the feed type.
			return new HttpHelper().getTopicFeedData(param[0], oldTime, newTime);
		}

		protected void handleResult(Result<TopicFeedModel> result) {
			// Posts StopLoadingRunnable 800 ms later on a handler of the UI thread, and cancels
			// the 60 s refresh timeout since the result has arrived.
			new Handler().postDelayed(new StopLoadingRunnable(this), 800);
			handler.removeCallbacks(timeoutRunnable);
			rateLimitOpen = true;
			refreshReady = true;
			// Success needs a non-null result with data and code 0; anything else goes to
			// showLoadFailed.
			if (result != null && result.getData() != null && result.getCode() == 0) {
				progress.stopSpinning();
				progress.setVisibility(View.GONE);
				loadInfoText.setVisibility(View.GONE);
				netErrorLayout.setVisibility(View.GONE);

				// 处理列表数据
				handleFeed(result.getData(), isRefresh, isLoadMore);
				if (!listView.isShown()) {
					listView.setVisibility(View.VISIBLE);
				}
			}else {
				// load fail
				showLoadFailed();
			}
			loadingMore = false;
			super.onPostExecute(result);
		}

	}

	/**
	 * With items already shown, a failed load keeps the list and resaves the cache unless loadTask
	 * was cancelled; with none, the list is hidden and the error layout offers retry via onClick.
	 */
	private void showLoadFailed() {
		if (topicItems.size() > 0) {
			if (listView != null) {
				listView.setVisibility(View.VISIBLE);
			}
			netErrorLayout.setVisibility(View.GONE);
			progress.stopSpinning();
			progress.setVisibility(View.GONE);
			loadInfoText.setVisibility(View.GONE);
			if (loadTask != null && !loadTask.isCancelled()) {
				// 缓存Topic数据
				saveCache(typeKey(type), topicItems, subTime);
			}
		} else {
			if (emptyLayout != null &&emptyLayout.isShown() ) {
				emptyLayout.removeAllViews();
				emptyLayout.setVisibility(View.GONE);
			}
			if (listView != null) {
				listView.setVisibility(View.GONE);
			}
			netErrorLayout.setVisibility(View.VISIBLE);
			if (progress != null) {
				progress.stopSpinning();
				progress.setVisibility(View.GONE);
			}

			if (loadInfoText != null) {
				loadInfoText.setVisibility(View.GONE);
			}


		}
	}

	/**刷新topic列表时超时转动菊花runnable */
	private Runnable timeoutRunnable = new StopRefreshRunnable(this);

	/**
	 * 顺序排列数据
	 */
	private void handleFeed(TopicFeedModel data, boolean isRefresh, boolean isLoadMore) {
		// Load more advances the old cursor and refresh the new one, each only when the server
		// sent a positive time; status 0 then overwrites both.
		if (isLoadMore && !isRefresh && data.getOltTime() > 0) {// 加载更多(传入olt) 非刷新
			subTime.setOldtime(data.getOltTime());
		}
		if (!isLoadMore && isRefresh && data.getAnewTime() > 0) {// 刷新(传入anew) 非加载更多
			subTime.setNewtime(data.getAnewTime());
		}
		// 有返回并且状态为0更新时间
		if(data.getTopicStatus() == 0){
			subTime.setNewtime(data.getAnewTime());
			subTime.setOldtime(data.getOltTime());
		}
		if (data.getTopicItemList() != null) {

			if (topicItems == null) {
				topicItems = new ArrayList<TopicListItemModel>();
			}

			// Status 0 outside load more is a full reload: adapter and topicItems are emptied
			// before the new page goes in.
			if (data.getTopicStatus() == 0 && !isLoadMore) { // 首次刷新
				adapter.clearData();
				topicItems.clear();
				adapter.notifyDataSetChanged();

				// An empty reload turns pull-to-refresh off; types 3 and 2 show their own empty
				// layouts, and type 3's has a button handled by CreateTopicClickListener.
				if (data.getTopicItemList() != null && data.getTopicItemList().size() <= 0) {
					listView.setPullRefreshEnable(false);//不允许刷新
					if (type == 3) {
						emptyLayout.removeAllViews();
						View v = LayoutInflater.from(getActivity()).inflate(R.layout.topic_fb_empty, null, false);
						v.findViewById(R.id.community_friends_to_botton).setOnClickListener(new CreateTopicClickListener(this));
						emptyLayout.addView(v);
						emptyLayout.setVisibility(View.VISIBLE);
					} else if (type == 2) {
						emptyLayout.removeAllViews();
						View v = LayoutInflater.from(getActivity()).inflate(R.layout.topic_gz_empty, null, false);
						emptyLayout.addView(v);
						emptyLayout.setVisibility(View.VISIBLE);
					}
					netErrorLayout.setVisibility(View.GONE);
					progress.stopSpinning();
					progress.setVisibility(View.GONE);
					loadInfoText.setVisibility(View.GONE);
				} else if (data.getTopicItemList() != null) {
					listView.setPullRefreshEnable(true);//允许刷新
					emptyLayout.setVisibility(View.GONE);
					topicItems.addAll(data.getTopicItemList());
					// 首刷的时候直接刷新所有列表
					addToAdapter(data.getTopicItemList());
				}
				// 推荐头部--注意先添加列表再添加推荐部分
				ArrayList<TopicListItemModel> recommons = data.getHeaderItemList();
				if (recommons != null) {
					// Inserted at 0 after the list was added, so headers sit on top; headerItems
					// keeps them for the next refresh.
					topicItems.addAll(0, recommons);
					addToAdapterAt(recommons, 0);
					headerItems = recommons;
				}

			} else if (data.getTopicStatus() == 1 && isRefresh && !isLoadMore) {// 下拉刷新
				// Status 1 refresh: old headers come out, new items go in at 0, then new or old
				// headers go back at 0. Example: [H, A, B] with new [C] and no new header becomes
				// [A, B], [C, A, B], then [H, C, A, B].
				if (headerItems != null) {
					topicItems.removeAll(headerItems);
					removeDataPosition(headerItems);
				}
				if (data.getTopicItemList() != null) {
					topicItems.addAll(0, data.getTopicItemList());
					addToAdapterAt(data.getTopicItemList(), 0);
				}
				ArrayList<TopicListItemModel> recommons = data.getHeaderItemList();
				if (recommons != null) {
					headerItems = null;
					topicItems.addAll(0, recommons);
					addToAdapterAt(recommons, 0);
					headerItems = recommons;
				} else if (headerItems != null) {
					topicItems.addAll(0, headerItems);
					addToAdapterAt(headerItems, 0);
				}
			} else {// 加载更多
				if (data.getTopicItemList() != null) {
					emptyLayout.setVisibility(View.GONE);
					topicItems.addAll(data.getTopicItemList());
					addToAdapter(data.getTopicItemList());
				}
			}
			// The footer follows this page's size, not the whole list, so an empty page ends load
			// more.
			updateFooter(data.getTopicItemList());
			// Saves the whole merged list and both cursors under the type's key unless loadTask
			// was cancelled.
			if (loadTask != null && !loadTask.isCancelled()) {
				// 初始化加载成功缓存data
				saveCache(typeKey(type), topicItems, subTime);
			}
			data.setTopicItemList(null);
		} else {
			// 最终未成功
			showLoadFailed();
		}
	}

	private void addToAdapter(ArrayList<TopicListItemModel> items){
		if(adapter !=null){
			adapter.addData(items);
			adapter.notifyDataSetChanged();
		}
	}
	
	private void addToAdapterAt(ArrayList<TopicListItemModel> items,int index){
		adapter.addDataPosition(items,index);
		adapter.notifyDataSetChanged();
	}

	public void removeDataPosition(ArrayList<TopicListItemModel> items){
		adapter.removeDataPosition(items);
		adapter.notifyDataSetChanged();
	}
	
	public boolean isHasData(int position) {
		return adapter != null && topicItems != null && topicItems.size() != 0;
	}
	/**
	 * 更新listview的下拉栏信息，是否提示加载更多
	 */
	private void updateFooter(ArrayList<TopicListItemModel> topics) {
		// A non-empty page resets the footer text to load more, hides its spinner and enables
		// pull-load; null or empty disables pull-load and hides the footer.
		if (topics != null && !topics.isEmpty()) {
			listView.mFooterView.setVisibility(View.VISIBLE);
			((TextView) listView.mFooterView.findViewById(R.id.xlistview_footer_text)).setText(R.string.loadmoretext);
			((CircularProgress) listView.mFooterView.findViewById(R.id.xlistview_footer_progress)).setVisibility(View.GONE);
			listView.mFooterView.invalidate();
			listView.setPullLoadEnable(true);
			hasMoreData = true;
		} else{
			listView.setPullLoadEnable(false);
			listView.setShowFooter(false);
			hasMoreData = false;
		}
	}

	/**
	 * Key is the type number plus a fixed suffix, e.g. 2 gives "2gz"; other types give null, which
	 * saveCache skips.
	 */
	private String typeKey(int type) {
		String key = null;
		if (type == 1) {
			key = type + "tj";
		} else if (type == 2) {
			key = type + "gz";
		} else if (type == 3) {
			key = type + "fb";
		}
		return key;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Fetches the next page when scrolling stops with the last row visible, nothing loading
		// and the last page non-empty. Example: with 20 rows, lastVisibleIndex 19 qualifies; the
		// request sends the saved old cursor.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex >= adapter.getCount() - 1 && adapter != null && adapter.getCount() > 0 && !loadingMore && hasMoreData) {
			if (listView.mFooterView != null) {
				((TextView) listView.mFooterView.findViewById(R.id.xlistview_footer_text)).setText(R.string.dataloading);
				((CircularProgress) listView.mFooterView.findViewById(R.id.xlistview_footer_progress)).setVisibility(View.VISIBLE);
				listView.mFooterView.invalidate();
			}
			loadingMore = true;
			AppUtil.startTask(new FeedLoadTask(false, true, subTime.getOldtime(), 0), new Integer[]{type});
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastVisibleIndex = firstVisibleItem + visibleItemCount - 1;
		if(totalItemCount >  visibleItemCount){
			scrollingDown = true;
		}else{
			scrollingDown = false;
		}
	}

	/*
	 * Refresh and onLoadMore
	 */
	@Override
	public void onXScrolling(View view) {
	}

	@Override
	public void onRefresh(XListView view) {
		// Ignored while a task runs; this path skips loadData's rate limit and sends the new
		// cursor.
		if (refreshReady) {
			refreshReady = false;
			loadTask = new FeedLoadTask(true, false, 0, subTime.getNewtime());

			AppUtil.startTask(loadTask, new Integer[]{type});
			handler.postDelayed(timeoutRunnable, 60000);
		}
	}

	@Override
	public void onLoadMore(XListView view) {
		listView.setPullLoadEnable(true);
		listView.setShowFooter(true);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Retry from the error view: with a connection, fetch again through loadData, which can
		// refuse within the rate window, and show the spinner.
		case R.id.discover_net_error_image:
		case R.id.discover_net_error_network_text:
		case R.id.discover_net_error_flush_text:
			if (getActivity() !=null) {
				if(NetworkUtil.isNetConnected(getActivity())){
					loadData(type, false, false, 0, subTime.getNewtime());
					netErrorLayout.setVisibility(View.GONE);
					progress.setVisibility(View.VISIBLE);
					progress.startSpinning();
					loadInfoText.setVisibility(View.VISIBLE);
					loadInfoText.setText(R.string.homepage_loading);
				}else{
					ToastUtils.instance().showTextToast(R.string.network_not_available);
				}
			}
			break;
		// The create, follow and my buttons are bound only for type 1.
		case R.id.topic_more_create:
			Intent intent = new Intent(getActivity(), CreateTopicActivity.class);
			getActivity().startActivity(intent);
			break;
		case R.id.topic_more_follow:
			MyPersonalityActivity.invoke(getActivity(), 4);		
			PingBackUtil.JsonToString(new PingBackBean("011900003", "", "01190", "01191"), getActivity());
			break;
		case R.id.topic_more_my:
			MyPersonalityActivity.invoke(getActivity(), 5);	
			PingBackUtil.JsonToString(new PingBackBean("011900004", "", "01190", "01192"), getActivity());
			break;
		}
	}

	/**
	 * 将data写入到硬盘
	 */
	private void saveCache(final String key, final ArrayList<TopicListItemModel> list, final SubTime subTime) {
		// Types outside 1 to 3 have no key, so nothing is saved.
		if (TextUtils.isEmpty(key))
			return;
		// Both are serialized now into byte buffers, so later changes to topicItems do not reach
		// the saved copy; writing is left to SaveXmlRunnable via AppUtil.startUnImportTask.
		final ByteArrayOutputStream output = new ByteArrayOutputStream();
		final ByteArrayOutputStream subTimeOutput = new ByteArrayOutputStream();
		try {
			ObjectOutputStream out = new ObjectOutputStream(output);
			ObjectOutputStream subTimeOut = new ObjectOutputStream(subTimeOutput);
			out.writeObject(list);
			out.flush();
			out.close();

			subTimeOut.writeObject(subTime);
			subTimeOut.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}

		AppUtil.startUnImportTask(new SaveXmlRunnable(this, key, output, subTimeOutput));
	}

	private ArrayList<TopicListItemModel> loadCache(final String key) {
		ArrayList<TopicListItemModel> list = null;
		byte[] xml = FileUtil.instance().getXml(key);
		byte[] xmlTime = FileUtil.instance().getXml(key + "_subTime");
		// No stored list means no cache; a missing "_subTime" entry leaves subTime as it is, and
		// any read or cast failure returns null.
		if (xml == null) {
			return null;
		}
		try {
			ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(xml));
			list = (ArrayList<TopicListItemModel>) in.readObject();

			if (xmlTime != null) {
				ObjectInputStream inTime = new ObjectInputStream(new ByteArrayInputStream(xmlTime));
				subTime = (SubTime) inTime.readObject();
				inTime.close();
			}
			in.close();
		} catch (Exception e) {
			return null;
		}
		return list;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request 201 with RESULT_OK carries the follow state and counts of the opened topic.
		if(resultCode == Activity.RESULT_OK && requestCode == 201){
			if(data !=null){
				// Decremented before use, falling back to the "clickItemPosiotn" extra below 0.
				// Example: 3 becomes index 2; after the reset to -1 it becomes -2 and the extra is
				// used.
				clickItemPosition--;
				if(clickItemPosition < 0)
					clickItemPosition = data.getIntExtra("clickItemPosiotn", -1);
				if(clickItemPosition >= 0 && topicItems.size() > clickItemPosition){
					int followFlag = data.getIntExtra("isFollow", -1);
					int followCount = data.getIntExtra("followCount", -1);
					int commentCount = data.getIntExtra("commenCount", -1);
					TopicContentModel item = topicItems.get(clickItemPosition).getModel();
					// Missing extras read as -1; counts change only when a follow flag was sent,
					// and the comment count too is applied only inside this check.
					if (followFlag != -1) {
						if (item != null) {
							// A changed flag of 1 or 0 sets the follow state and count and, in a
							// TopicActivity host, records the item by url.
							if (followFlag != item.getIsFollowed()) {
								if(followFlag == 1){
									item.setIsFollowed(1);
									item.setFollowCount(followCount);
									adapter.notifyDataSetChanged();
									if(getActivity() != null && getActivity() instanceof TopicActivity){
										((TopicActivity)getActivity()).setTopicFollowHashMap(item.getUrl(), item);
									}
								}else if(followFlag == 0){
									item.setIsFollowed(0);
									item.setFollowCount(followCount);
									adapter.notifyDataSetChanged();
									if(getActivity() != null && getActivity() instanceof TopicActivity){
										((TopicActivity)getActivity()).setTopicFollowHashMap(item.getUrl(), item);
									}
								}
							}
							if(commentCount != -1){
								item.setCommentCount(commentCount);
								adapter.notifyDataSetChanged();
							}
						} 
					}
					clickItemPosition = -1;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}


	int clickItemPosition = 0;
	@Override
	public void setListViewPos(int position) {
		listView.setSelection(position);
	}

	/**
	 * 当前是否处于需要滚动效果状态
	 * @return 是否需要动画
	 */
	public boolean isNeedScroll() {
		return scrollingDown;
		}
	/**
	 * 当前Y滚动距离
	 */
	public int getScrollY(){
		// Estimate assumes equal row heights: first visible position times the first child's
		// height minus its top. Example: position 2, height 100, top -30 gives 230.
		View c = listView.getChildAt(0);
		if(c == null)
	    {
	        return 0;
	    }
	    int firstVisiblePosition = listView.getFirstVisiblePosition();
	    int top = c.getTop();
	    
		return -top + firstVisiblePosition * c.getHeight();
	}

	@Override
	public boolean isRefreshing(){
		// 下拉刷新动画或者划到顶部显示
		return (listView.mPullRefreshing || getScrollY() < 10) ;
	}
}
