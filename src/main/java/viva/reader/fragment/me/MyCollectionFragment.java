/*
 * Shows the user's collected articles in an expandable list, fetched from the server one page of
 * 20 at a time. When the activity is created, a RefreshTask first uploads locally stored collect
 * records through submitCollect and then fetches the first page; success or fail then fills the
 * list or chooses between the empty view and the network error view. Scrolling to the bottom or
 * pulling up calls loadMore, which advances the static startCount and runs LoadMoreTask to append
 * the next page. topicBlocks, items, adapter and lastPageSize are shared by these paths, and the
 * size of the last page decides whether loading more stays enabled. On destroy, the loaded blocks
 * are copied into VivaApplication.listATopic so that the next instance can show them at once.
 */
package viva.reader.fragment.me;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.activity.TabHome;
import viva.reader.adapter.HotArticlePushAdapter;
import viva.reader.adapter.TopicInfoListAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.bean.HotArticleGroupItem;
import viva.reader.bean.message.TimeLineViewController;
import viva.reader.db.CollectDAO;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicInfo;
import viva.reader.meta.topic.TopicItem;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.util.AppUtil;
import viva.reader.util.CollectionUtil;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XExpandableListView;
import viva.reader.widget.XListView;

/**
 * Acts as its own click, collect-state, pull-refresh and scroll listener, so every list event
 * comes back to this instance's shared fields.
 */
public class MyCollectionFragment extends BaseFragment implements View.OnClickListener,
TopicInfoListAdapter.OnCollectStateChangeLitener, XExpandableListView.IXListViewListener, XListView.OnXScrollListener
{
	XExpandableListView listView ;
	private ViewGroup progressContainer;
	private TextView emptyView;
	private View networkErrorLayout;
	
	ArrayList<TopicBlock> topicBlocks = new ArrayList<TopicBlock>();
	public static final int FROM_MY_COLLECTION = -10087;
	/**
	 * 开始查询的条数
	 */
	public static int startCount = 0;
	/**
	 * 每次查询的条数
	 */
	public static int endCount = 20;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// Reuses the blocks cached by an earlier instance so the list has content before the
		// refresh returns. An empty cache gets a fresh list instead of being shared, and a null
		// cache leaves the field's initial empty list in place.
		if(VivaApplication.listATopic != null){
			if(!VivaApplication.listATopic.isEmpty()){
				topicBlocks = VivaApplication.listATopic;
			}else{
				topicBlocks = new ArrayList<TopicBlock>();
			}
		}
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_me_my_collection,null);
		initHeader(root);
		initListView(root);
		return root;
	}

	/**
	 * 更新 UI 控件 可识性
	 * @param isNetConnected 网络是否链接
	 */
	private void updateViewVisibility(boolean isNetConnected) {
		// 有网络时，列表无数据则显示空界面，否则显示列表；没有网络时显示错误界面
		if (isNetConnected) {
			// Tests items rather than topicBlocks, so the empty view appears once collect removals
			// have emptied the visible list.
			if (items.size() == 0 ) {
				networkErrorLayout.setVisibility(View.GONE);
				listView.setVisibility(View.GONE);
				emptyView.setVisibility(View.VISIBLE);
			} else {
				networkErrorLayout.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				emptyView.setVisibility(View.GONE);
			}
		} else {
			networkErrorLayout.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
			emptyView.setVisibility(View.GONE);
		}
	}
	
	private void initHeader(View root){
		// These header views belong to the hosting activity, not to this fragment's root;
		// onDestroyView hides me_header again and onResume shows it again.
		getActivity().findViewById(R.id.me_header).setVisibility(View.VISIBLE);
		Button btnBack = (Button) getActivity().findViewById(R.id.me_title);
		btnBack.setBackgroundResource(R.drawable.my_activity_left_btn);
		btnBack.setClickable(true);
		btnBack.setVisibility(View.VISIBLE);
		((TextView) getActivity().findViewById(R.id.me_center_title)).setText(R.string.me_favorite);
		emptyView =(TextView) root.findViewById(R.id.me_collect_nomessage);    //没有消息界面
		networkErrorLayout=root.findViewById(R.id.net_connection_failed_collection_linearlayout);
		errorFlushText = (TextView) root.findViewById(R.id.discover_net_error_flush_text);
		errorFlushText.setOnClickListener(this);
		progressContainer= (ViewGroup) root.findViewById(R.id.progress_container);
	}
	/**
	 * Clicking this text goes through onClick to onRefresh, the same path as pull-to-refresh.
	 */
	private TextView errorFlushText;
	private void initListView(View root){
		listView = (XExpandableListView) root.findViewById(R.id.listview);
		listView.setOnGroupClickListener(new MyCollectionGroupClickListener(this));
		listView.setGroupIndicator(null);
		listView.setIsCommunity(true);
		listView.setXListViewListener(MyCollectionFragment.this);
		listView.setOnScrollListener(this);
		listView.setPullLoadEnable(false);
		listView.setEnableLoadMore(false);
		listView.setShowFooter(false);
		listView.noToast(true);
		listStart = 0;
		// Capped at 20 so subList never runs past the end; with 7 cached blocks the slice is 0 to
		// 7.
		listEnd = Math.min(20, topicBlocks.size());
		items.clear();
		List<TopicBlock> subList = topicBlocks.subList(listStart,listEnd);
		for(TopicBlock tp : subList){
			// Each block contributes only its first TopicItem, so get(0) needs every block to hold
			// at least one item. Template 214 goes to items with an empty image and 213 to the
			// rest; showCollections and showPage repeat the same rule.
			TopicItem topicItem = tp.getTopicItems().get(0);
			if(TextUtils.isEmpty(topicItem.getImg())){
				topicItem.setTemplate(214);
			}else{
				topicItem.setTemplate(213);
			}
			items.add(topicItem);
		}
		adapter = new HotArticlePushAdapter(getActivity(), items, new TimeLineViewController(
			getActivity(),MyCollectionFragment.this));
		listView.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		// Every group is expanded after each adapter change so its children are visible without a
		// tap.
		for(int i=0;i<adapter.getGroupCount();i++){
			listView.expandGroup(i);
		}
		// Only a full cache of 20 blocks turns loading more on; 19 or fewer turn it off.
		if(topicBlocks.size()<20){
			listView.setEnableLoadMore(false);
			listView.setPullLoadEnable(false);
		}else{
			listView.setEnableLoadMore(true);
			listView.setPullLoadEnable(true);
		}
		// Redraws the footer after the load-more flags have been changed.
		listView.mFooterView.invalidate();
	} 
	HotArticlePushAdapter adapter;
	/**
	 * Rebuilds items from all of topicBlocks and installs a new adapter, then sets the scroll
	 * position and load-more state from lastPageSize.
	 */
	private void showCollections() {
		isFirstLoad = false;
		items.clear();
		for (TopicBlock tp : topicBlocks) {
			TopicItem topicItem = tp.getTopicItems().get(0);
			if(TextUtils.isEmpty(topicItem.getImg())){
				topicItem.setTemplate(214);
			}else{
				topicItem.setTemplate(213);
			}
			items.add(topicItem);
		}
		// A page of 19 or more is treated as full. With 40 blocks, the selection moves to 20, the
		// first group of the newest page.
		if(lastPageSize >= 19){
			adapter = new HotArticlePushAdapter(getActivity(), items , new TimeLineViewController(
					getActivity(),MyCollectionFragment.this));
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			for(int i=0;i<adapter.getGroupCount();i++){
				listView.expandGroup(i);
			}
			if(topicBlocks.size()> 20){
				listView.setSelection(topicBlocks.size()-20);
			}
			listView.setEnableLoadMore(true);
			listView.setPullLoadEnable(true);
			listView.mFooterView.invalidate();
		} else{
			adapter = new HotArticlePushAdapter(getActivity(), items , new TimeLineViewController(
					getActivity(),MyCollectionFragment.this));
			listView.setAdapter(adapter);
			adapter.notifyDataSetChanged();
			for(int i=0;i<adapter.getGroupCount();i++){
				listView.expandGroup(i);
			}
			// Scrolls to the start of the last page: 25 blocks with a last page of 5 select
			// position 20. The page size then decides the rest: 0 disables loading and toasts only
			// if earlier entries exist, 1 to 7 disables loading with a toast, and 8 to 18 keeps it
			// on.
			listView.setSelection(topicBlocks.size() - lastPageSize);
			if(lastPageSize == 0){
				if (topicBlocks.size()>0) {
					ToastUtils.instance().showTextToast("已显示全部收藏");
				}
				
				listView.setEnableLoadMore(false);
				listView.setPullLoadEnable(false);
			} else if(lastPageSize < 8 ){
				listView.setEnableLoadMore(false);
				listView.setPullLoadEnable(false);
				ToastUtils.instance().showTextToast("已显示全部收藏");
			} else {
				listView.setEnableLoadMore(true);
				listView.setPullLoadEnable(true);
			}
			listView.mFooterView.invalidate();
		}
	}
	/**
	 * Bounds of the slice of cached blocks that initListView shows.
	 */
	private  int listStart= 0,listEnd = 20;
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Kept in a field so onDestroy can cancel it; tasks started by onRefresh are not stored.
		refreshTask = new RefreshTask();
		AppUtil.startTask(refreshTask, new String[0]);
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.discover_net_error_flush_text:
			onRefresh(listView);
			break;

		default:
			break;
		}
	}
	
	private RefreshTask refreshTask;
	
	public void success(Result<TopicInfo> result) {
		listView.stopRefresh();
		// Replaces the whole list with the first page from the server, discarding any cached
		// blocks.
		topicBlocks = result.getData().getTopicBlockList();
		// 设置是否可上拉加载，当数据条数小于20条时就不可以加载更多
		hasMoreData = topicBlocks.size() == 20;
		lastPageSize = topicBlocks.size();
		// Runs against the adapter that is still installed; showCollections then replaces it.
		refreshCollectState();
		// After the fragment is detached, getActivity returns null, so the list rebuild is
		// skipped.
		if (getActivity() != null) {
			showCollections();
		}
		updateViewVisibility(NetworkUtil.isNetConnected(getActivity()));
	}
	
	/**
	 * 正在加载更多数据
	 */
	private boolean isLoadingMore;
	/**
	 * 最后可见Item的位置
	 */
	private int lastVisibleIndex;
	/**
	 * 所有Item的总数
	 */
	private int totalItemCount;
	/**
	 * 是否还能加载更多 true：可以加载更多 false：已经加载完所有了
	 */
	private boolean hasMoreData;
	/**
	 * 异步加载更多数据
	 */
	private  void loadMore() {
		// Runs before the connectivity check so that being offline switches to the error layout.
		updateViewVisibility(NetworkUtil.isNetConnected(getActivity()));
		if(NetworkUtil.isNetConnected(getActivity())){
			// Turned off while the request is in flight; isLoadingMore separately blocks the
			// scroll trigger.
			listView.setEnableLoadMore(false);
			// fetchPage reads the static offset, so it must move first: from 0 to 20 for the
			// second page.
			startCount += endCount;
			isLoadingMore = true;
			AppUtil.startTask(new LoadMoreTask(), new String[0]);
		}else{
			// Offline, the NetworkDisableToastTask is posted to run 100 ms later instead of a
			// request being started.
			handler.postDelayed(new NetworkDisableToastTask(this),100L);
		}
	}
	class LoadMoreTask extends AsyncTask<String, Integer, Result<TopicInfo>> {
		
		@Override
		protected void onPreExecute() {
			progressContainer.setVisibility(View.VISIBLE);
		}

		@Override
		protected Result<TopicInfo> doInBackground(String... params) {
			return fetchPage(params);
		}

		@Override
		protected void onPostExecute(Result<TopicInfo> result) {
			showPage(result);
		}
		protected Result<TopicInfo> fetchPage(String... params) {
			// Requests endCount entries starting at the current startCount.
			return new HttpHelper().getMyCollectionTwo(null, false, true, startCount, endCount, true);
		}

		protected void showPage(Result<TopicInfo> result) {
			progressContainer.setVisibility(View.GONE);
			isLoadingMore = false;
			if (result.getCode() != 0) {
				// Rolls the offset back so the next loadMore asks for the same page again, for
				// example from 40 back to 20.
				startCount -= endCount;
				return;
			}
			ArrayList<TopicBlock> targetList = result.getData().getTopicBlockList();
			lastPageSize = targetList.size();
			// Any non-empty page keeps hasMoreData true; only an empty page stops the scroll
			// trigger.
			if(lastPageSize >= 1)
				hasMoreData = true;
			else
				hasMoreData = false;
			topicBlocks.addAll(targetList);
			// Collect flags are applied only to the newly fetched blocks; earlier ones keep
			// theirs.
			applyCollectState(targetList);
			for (TopicBlock tp : targetList) {
				TopicItem topicItem = tp.getTopicItems().get(0);
				if(TextUtils.isEmpty(topicItem.getImg())){
					topicItem.setTemplate(214);
				}else{
					topicItem.setTemplate(213);
				}
				items.add(topicItem);
			}
			// Receives the full items list, holding earlier entries plus this page.
			adapter.appendGroup(items);
			adapter.notifyDataSetChanged();
			for(int i=0;i<adapter.getGroupCount();i++){
				listView.expandGroup(i);
			}
		}

	}
	/**
	 * Keeps the current list and only stops the refresh indicator and updates which view is
	 * visible.
	 */
	public void fail(Result<TopicInfo> result) {
		listView.stopRefresh();
		updateViewVisibility(NetworkUtil.isNetConnected(getActivity()));
	}
	
	private Handler handler =new MyCollectionHandler(this);
	/**
	 * One TopicItem per shown block; the adapter and updateViewVisibility both read it.
	 */
	private ArrayList<TopicItem> items = new ArrayList<TopicItem>();
	/**
	 * 接到收藏操作的反馈后调用，如果收藏不成功则从列表中移除该item
	 */
	@Override
	public void onColectClick(TopicItem item, boolean isCollection) {
		// The action is recorded in CollectDAO first; if the item's collect flag is still false
		// afterwards, it counts as failed and the item leaves the list.
		CollectDAO mCollectDao = DAOFactory.getCollectDAO();
		if(isCollection){
			mCollectDao.addCollect(item.getUrl(), item.getStypeid()+"", getActivity(), false,""+item.getId());
			if(!item.isCollect()){
				VivaApplication.getUser(getActivity()).collect(false, getActivity());
				ToastUtils.instance().showTextToast(R.string.collectionfail);
				//移除的是列表最后一项而且还有更多数据时则去网上重新拉取数据
				if((!(items.size() <= 0) && items.get(items.size()-1).getId() == item.getId()) && hasMoreData){
					items.remove(item);
					loadMore();
				}else{
					items.remove(item);
					adapter.appendGroup(items);
					adapter.notifyDataSetChanged();
					updateViewVisibility(NetworkUtil.isNetConnected(getActivity()));
				}
			}
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		
		this.totalItemCount = totalItemCount;
		// Equals totalItemCount once the last row is on screen: first 15 plus 6 visible gives 21
		// of 21.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
		
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads more only when scrolling has stopped at the last row, more data exists and no load
		// is already running.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& lastVisibleIndex == totalItemCount
				&& hasMoreData 
				&& !isLoadingMore 
				) {
			listView.stopRefresh();
			listView.stopLoadMore();
			loadMore();
		}
	}

	@Override
	public void onXScrolling(View view) {
		
	}

	@Override
	public void onRefresh(XExpandableListView view) {
		if(NetworkUtil.isNetConnected(getActivity())){
			// Resets the offset so the refresh fetches the first page.
			startCount = 0;
			AppUtil.startTask(new RefreshTask(), new String[]{"refresh"});
		} else {
			ToastUtils.instance().showTextToast(R.string.network_disable);
		}
	}

	@Override
	public void onLoadMore(XExpandableListView view) {
		loadMore();
	}
	@Override
	public void onDestroyView() {
		// Shows the tab bar again, which onResume hides.
		TabHome.show();
		getActivity().findViewById(R.id.me_header).setVisibility(View.GONE);
		super.onDestroyView();
	}
	@Override
	public void onDestroy() {
		// startCount is static, so it is reset here so that the next instance starts at the first
		// page.
		startCount = 0;
		if(refreshTask != null){
			refreshTask.cancel(true);
		}
		if(NetworkUtil.isNetConnected(getActivity())) {//判断网络是否有效
			if(VivaApplication.listATopic != null){
				// Copies first because topicBlocks may be the same object as listATopic (assigned
				// in onCreateView); clearing the cache would otherwise empty the source too. A new
				// topicBlocks afterwards keeps the clear below from emptying the cache.
				ArrayList<TopicBlock> kept = new ArrayList<TopicBlock>(topicBlocks);
				VivaApplication.listATopic.clear();
				VivaApplication.listATopic.addAll(kept);
				topicBlocks = new ArrayList<TopicBlock>();
			}
			topicBlocks.clear();
			items.clear();
			if(adapter !=null) {
				adapter.recycleObject();
				adapter = null;
			}
			AppUtil.startUnImportTask(new SubmitCollectTask(this));

		}
		super.onDestroy();
	}

	@Override
	public void onResume() {
		getActivity().findViewById(R.id.me_header).setVisibility(View.VISIBLE);
		TabHome.hide();
		// Picks up collect changes made on other screens while this one was paused.
		refreshCollectState();
		super.onResume();
	}
	/**
	 * 刷新页面 item 收藏 状态， 在为{@link #listView} 设置 Adpater之后 即可调用更新视图数据 
	 */
	private void refreshCollectState() {
		// Does nothing until blocks are loaded and the local collect query returns a non-null
		// list.
		if (topicBlocks != null
				&& !topicBlocks.isEmpty()
				&& CollectionUtil.checkIsCollection(getActivity(),
						false) != null) {
			// 从数据库更新状态
			if (adapter != null && adapter.getmGroupList() != null) {
				ArrayList<HotArticleGroupItem> removeGroup = new ArrayList<>();
				for (HotArticleGroupItem hui : adapter.getmGroupList()) {
					ArrayList<TopicItem> removeItems = new ArrayList<>();
					ArrayList<TopicItem> itemList = hui.getItemList();
					for (TopicItem item : itemList) {
						// Items recorded in the uncollect table are dropped from their group, and
						// empty groups are dropped too. Removals are gathered into separate lists
						// because removing while iterating would throw
						// ConcurrentModificationException.
						boolean selectUnCollect = DAOFactory.getUnCollectDAO()
								.selectUnCollect(item.getUrl());
						if (selectUnCollect) {
							removeItems.add(item);
						}
						item.setCollect(!selectUnCollect);
						item.setShowCollect(true);
					}
					itemList.removeAll(removeItems);
					removeItems.clear();
					if (hui.getItemList() == null || hui.getItemList().size() == 0) {
						removeGroup.add(hui);
					}
				}
				adapter.getmGroupList().removeAll(removeGroup);
				removeGroup.clear();
			}
			if (adapter != null) {
				// After the first load, an adapter emptied by these removals updates which view is
				// visible.
				if ((adapter.getmGroupList() == null || adapter.getmGroupList().size() == 0) && !isFirstLoad) {
					if (topicBlocks.size() > 0) {
						updateViewVisibility(NetworkUtil.isNetConnected(getActivity()));

					}
				}
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 *将收藏记录的收藏状态添加到当前的Item内<br>
	 * 若收藏状态为true则勾选收藏按钮，为false则取消收藏状态。<br>
	 * 调用此方法后 还需要更新视图显示才能正式生效。
	 * @param topicBlocks 需要对比状态的列表
	 */
	private void applyCollectState(
			ArrayList<TopicBlock> topicBlocks) {
		if (topicBlocks != null && !topicBlocks.isEmpty()) {
			// Compares against local collect URLs; a null result leaves every flag unchanged.
			List<String> listsUrl = CollectionUtil.checkIsCollection(getActivity(), false);
			if(listsUrl != null){//判断本地数据库是否有收藏数据
				for (TopicBlock tp : topicBlocks) {
					ArrayList<TopicItem> mtItems = tp.getTopicItems();
					for (TopicItem item : mtItems) {
						item.setCollect(listsUrl.contains(item.getUrl()));
						item.setShowCollect(true);
					}
				}
			}
		}	
	}
	
	
	/**
	 * Called from fetchData on a background thread and makes a network call. Local records are
	 * deleted only when the server returns code 0, so a failed upload is retried on the next
	 * refresh.
	 */
	public static void submitCollect(Context ctx) {
		CollectDAO collectDAO = DAOFactory.getCollectDAO();
		List<String> collect = collectDAO.getCollect(ctx, null);
		String[] collectsArray = new String[collect.size()];
		collect.toArray(collectsArray);
		//提交收藏记录到服务器
		if (collectsArray.length > 0) {
			if (new HttpHelper().collect(collectsArray).getCode() == 0) {
				collectDAO.deleteCollect(null, ctx);
			}
		}
		
	}
	class RefreshTask extends AsyncTask<String, Integer, Result<TopicInfo>> {

		@Override
		protected void onPreExecute() {
			// onPreExecute runs on the UI thread and may run before the list view exists.
			if(listView != null)
				listView.startLoading();
		}

		@Override
		protected Result<TopicInfo> doInBackground(String... params) {
			return fetchData(params);
		}

		@Override
		protected void onPostExecute(Result<TopicInfo> result) {
			handleResult(result);
		}

		protected Result<TopicInfo> fetchData(String... params) {
			// Uploads local collect records before fetching, so the returned list includes them.
			submitCollect(getActivity());
			return new HttpHelper().getMyCollectionTwo(null, false, true, startCount, endCount, true);
		}

		protected void handleResult(Result<TopicInfo> result) {
			// Clears the loading flag so the scroll trigger works again after a refresh.
			isLoadingMore = false;
			if (result.getCode() != 0) {
				fail(result);
			} else {
				success(result);
			}
		}

	}
	
	/**
	 * Cleared in showCollections; until then refreshCollectState does not switch views for an
	 * empty adapter.
	 */
	private boolean isFirstLoad = true; //是否是第一次加载
	/**
	 * Starts at a full page of 20.
	 */
	int lastPageSize = 20;
}
