/*
 * Shows media search results, or a category's featured list, in a ListView hosted by
 * MediaSearchActivity. When the view is created, the fragment reads the search mode from the host
 * and the type and subscription list from its arguments. In category mode it starts
 * RetrieveDiscoverTask at once; otherwise results arrive only when the host calls getData, which
 * runs RetrieveTask. Both tasks show the progress overlay while they run. On success they refill
 * the shared items list that backs the adapter and flag subscribed entries through syncItemState;
 * on failure they show the failure layout.
 */
package viva.reader.fragment;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.activity.CategoryActivity;
import viva.reader.activity.MediaSearchActivity;
import viva.reader.adapter.MediaDiscoverAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.bean.OrderInfo;
import viva.reader.home.SelfMediaActivity;
import viva.reader.meta.MediaDiscoverModel;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.search.SearchResultModel;
import viva.reader.network.HttpHelper;
import viva.reader.util.AppUtil;

/**
 * 搜索结果Fragment，搜索为推荐搜索
 */
public class MediaSearchFragment extends BaseFragment implements View.OnClickListener{
	/**
	 * Replaced by the "managetype" argument. It picks both the search category sent in
	 * doInBackground and the text shown for an empty result.
	 */
	private int manageType = 103;
	/**
	 * This is the same list instance given to the adapter. Results are cleared and added in place
	 * and then notified, so assigning a new list here would leave the adapter showing the old one.
	 */
	ArrayList<Subscription> items = new ArrayList<>();
	private int recommendId;//类目的id
	private String searchContent;//搜索的类型
	/**
	 * Taken from the OrderInfo argument and used to flag subscribed rows when the host is a
	 * CategoryActivity. It may stay null, and then syncItemState leaves the flags as they are.
	 */
	private ArrayList<Subscription> categorySubscriptions;
	private MediaDiscoverAdapter adapter;
	/**
	 * Holds the most recent search task so getData can cancel it before starting another one.
	 */
	private RetrieveTask retrieveTask;

	private boolean loading = false;
	private boolean autoLoad = true;
	private boolean isNormalSearch = true;
	public static final String SYNC_BOOK_STATE_ACTION = "sync_book_state_action"; 
	public static final String SYNC_BOOK_STATE_KEY = "sync_book_state_key";
	private ListView listView;
	//加载中及加载失败布局
	RelativeLayout progressContainer;
	RelativeLayout failedLoadLayout;
	private RelativeLayout voidLoadLayout;
	private TextView netErrorText;
	private ImageView emptyImage;
	private ImageView taEmptyImage;
	private TextView emptyText;
	private Button friendsButton;
	/**
	 * Remembered so that getData(null), for example from a retry, repeats the last search.
	 */
	private String lastQuery;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		RelativeLayout subscribeMain = (RelativeLayout) inflater.inflate(R.layout.fragment_wemdia_search, null);
		listView = (ListView) subscribeMain.findViewById(R.id.media_dis_list_fg);
		adapter = new MediaDiscoverAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		progressContainer = (RelativeLayout) subscribeMain.findViewById(R.id.progress_container);
		progressContainer.setVisibility(View.GONE);
		failedLoadLayout = (RelativeLayout) subscribeMain.findViewById(R.id.failed_load_refresh_rl);
		failedLoadLayout.setVisibility(View.GONE);
		netErrorText = (TextView) subscribeMain.findViewById(R.id.discover_net_error_flush_text);
		netErrorText.setOnClickListener(new SearchRetryClickListener(this));
		voidLoadLayout = (RelativeLayout) subscribeMain.findViewById(R.id.void_load_refresh_rl);
		emptyImage = (ImageView) subscribeMain.findViewById(R.id.image_empty);
		taEmptyImage = (ImageView) subscribeMain.findViewById(R.id.ta_image_empty);
		emptyText = (TextView) subscribeMain.findViewById(R.id.text_empty);
		friendsButton = (Button) subscribeMain.findViewById(R.id.community_friends_to_botton);
		voidLoadLayout.setVisibility(View.GONE);
		friendsButton.setVisibility(View.GONE);
		//从MediaSearchActivity获取数据
		MediaSearchActivity activity = (MediaSearchActivity) getActivity();
		searchContent = activity.mSearchContent;
		Bundle arg = getArguments();
		if (arg != null) {
			// Bundle.getInt returns 0 when the key is missing, so the default 103 is replaced by
			// 0. That value still falls into the last branch of doInBackground, which uses search
			// type 5.
			manageType = arg.getInt("managetype");
			OrderInfo orderInfo = (OrderInfo) arg.getSerializable("orderinfo");
			if (orderInfo!=null) {
				categorySubscriptions = orderInfo.getmList();
			}
		}
		// Only category mode loads data on creation, using the host's recommendId. A normal search
		// waits for getData.
		if ("category".equals(searchContent)) {//类目
			isNormalSearch = false;
			recommendId = ((MediaSearchActivity)getActivity()).recommendId;
			retrieveDiscover(recommendId);
		}
		return subscribeMain;
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	/**
	 * 显示搜索结果
	 */
	private void showSearchResult(viva.reader.network.Result<SearchResultModel> result) {
		SearchResultModel discoverModel = result.getData();
		if (!listView.isShown()) {
			listView.setVisibility(View.VISIBLE);
		}
		// The list is cleared before the size check, so an empty response also removes rows left
		// from the previous search.
		items.clear();
		voidLoadLayout.setVisibility(View.GONE);
		// An empty result shows the empty layout with text chosen by manageType. For example, 102
		// gives the magazine message and any value other than 101 or 102 gives the media string
		// resource.
		if (discoverModel.getChannelSearchs().size() < 1) {
			adapter.notifyDataSetChanged();
			voidLoadLayout.setVisibility(View.VISIBLE);
			if (manageType == 101) {//搜频道没有返回的情况
				emptyText.setText("暂时没有这个频道");
			} else if (manageType == 102) {//搜杂志没有返回的情况
				emptyText.setText("暂时没有这个杂志");
			} else {//搜自媒体，没有返回的情况
				emptyText.setText(R.string.media_search_empty);
			}
		} else {
			// syncItemState runs after addAll because it only marks items that are already in the
			// list.
			items.addAll(discoverModel.getChannelSearchs());
			//处理类目精选和订阅的联动
			if (getActivity() != null && getActivity() instanceof CategoryActivity) {
				syncItemState(categorySubscriptions);
			} else if (getActivity()!=null && getActivity() instanceof SelfMediaActivity) {
				syncItemState(((SelfMediaActivity)getActivity()).mTagModeList);
			}
			adapter.notifyDataSetChanged();
		}
		// Hidden in both branches, so a failure layout from an earlier attempt disappears once a
		// retry succeeds.
		failedLoadLayout.setVisibility(View.GONE);
	}
	/**
	 * 加载失败
	 */
	private void showLoadFailed() {
		// Hides the empty and progress layouts but keeps the list contents, so rows from a
		// previous success stay behind the failure layout.
		voidLoadLayout.setVisibility(View.GONE);
		progressContainer.setVisibility(View.GONE);
		failedLoadLayout.setVisibility(View.VISIBLE);
	}
	/**
	 * First sets every item to unsubscribed, then flags each item whose id matches any entry in
	 * subscriptions. For example, items with ids 1, 2 and 3 and subscriptions with ids 2 and 5
	 * leave only item 2 flagged. A null list changes nothing, and the adapter is not refreshed.
	 */
	public synchronized void syncItemState(ArrayList<Subscription> subscriptions){
		if (subscriptions!=null) {
			for (Subscription itsItem : items) {
				itsItem.setIssubscribed(false);
			}
			for (Subscription subscription : subscriptions) {
				for (Subscription it : items) {
					if (subscription.getId() == it.getId()){
						it.setIssubscribed(true);
					}

				}
			}
			if (adapter!=null) { 
				adapter.notifyDataSetChanged();
			}
		}
	}
	/**
	 * 主动加载数据
	 */
	public void getData(String query) {
		// A null query reuses lastQuery; any other value, including an empty one, replaces it. An
		// empty query starts no search, so getData("") followed by getData(null) does nothing.
		if (query ==null) {
			query = lastQuery;
		} else {
			lastQuery = query;
		}
		if (!TextUtils.isEmpty(query)) {
			// AsyncTask skips onPostExecute for a cancelled task, so a slower response from an
			// older search cannot overwrite newer results.
			if (retrieveTask != null) {
				retrieveTask.cancel(true);
				retrieveTask = null;
			}
			retrieveTask = new RetrieveTask(false);
			// doInBackground casts params[0] to Integer and params[1] to String, so manageType
			// must come before query here.
			AppUtil.startTask(retrieveTask,manageType, query);
		}
	}
	@Override
	public void onClick(View v) {

	}

	/**
	 * Cancels without clearing the reference; a later getData cancels it again, which has no
	 * effect on a task that is already cancelled.
	 */
	public void cancelTask(){
		if (retrieveTask != null) {
			retrieveTask.cancel(true);
		}
	}

	/**
	 * 搜索的异步任务，参数为搜索类型和关键词
	 */
	public class RetrieveTask extends AsyncTask<Object, Void, viva.reader.network.Result<SearchResultModel>>{
		private boolean silent;
		/**
		 * The overlay is shown in the constructor, so it appears on the UI thread as soon as the
		 * task is created, before it executes.
		 */
		public RetrieveTask(boolean silent) {
			this.silent = silent;
			if (!silent) {
				progressContainer.setVisibility(View.VISIBLE);
			}
		}
		@Override
		protected void onPreExecute() {
			if (silent) {
			}else{

			}
			super.onPreExecute();
		}
		@Override
		protected viva.reader.network.Result<SearchResultModel> doInBackground(Object... params) {
			// The key is also stored globally in config.mSearchKeyWord before the request is made.
			int type = (Integer) params[0]; //搜杂志或者频道的参数
			String searchKey = (String) params[1];
			VivaApplication.config.mSearchKeyWord = searchKey;
			// manageType 101 maps to search category 1 and 102 maps to 2; every other value,
			// including the default 103, maps to 5.
			if (type == 101) {
				return new HttpHelper().getSearchResult(searchKey,0,1);
			} else if (type == 102) {
				return new HttpHelper().getSearchResult(searchKey,0,2);
			} else {
				return new HttpHelper().getSearchResult(searchKey,0,5);
			}
		}
		/**
		 * loading层消失，
		 */
		@Override
		protected void onPostExecute(viva.reader.network.Result<SearchResultModel> result) {
			// The overlay is hidden first. Both a null result and a non-zero code lead to the
			// failure layout.
			progressContainer.setVisibility(View.GONE);
			if (result != null) {
				if (result.getCode() == 0) {
					showSearchResult(result);
				} else {
					showLoadFailed();
				}
			} else {
				showLoadFailed();
			}
			loading = false;
		}  
	}

	/**
	 * 进入页面时网络获取类目精选列表
	 */
	private void retrieveDiscover(int id) {
		// Unlike getData, this task is started with execute and the category id is its only
		// parameter.
		RetrieveDiscoverTask discoverTask = new RetrieveDiscoverTask(false);
		discoverTask.execute(id);
	}

	public class RetrieveDiscoverTask extends AsyncTask<Integer, Void, viva.reader.network.Result<MediaDiscoverModel>> {
		private boolean silent;

		public RetrieveDiscoverTask(boolean silent){
			this.silent = silent;
			if (!silent) {
				progressContainer.setVisibility(View.VISIBLE);
			}
		}

		@Override
		protected void onPreExecute() {
			if (silent) {
			}else{

			}
			super.onPreExecute();
		}

		@Override
		protected viva.reader.network.Result<MediaDiscoverModel> doInBackground(Integer... params) {
			// The category id arrives here under the name currentPage and is passed as the first
			// request argument.
			int currentPage = params[0];
			return new HttpHelper().getMdiaCategoryEntryList(currentPage,-1,"0","0");
		}

		@Override
		protected void onPostExecute(viva.reader.network.Result<MediaDiscoverModel> result) {
			progressContainer.setVisibility(View.GONE);
			if (result != null) {
				if (result.getCode() == 0) {
					showDiscoverResult(result);
				} else{
					showLoadFailed();
				}
			}else {
				showLoadFailed();
			}
			loading = false;
		}
	}
	/**
	 * 进入页面时网络获取类目精选列表结果
	 */
	private void showDiscoverResult(viva.reader.network.Result<MediaDiscoverModel> result) {
		// If the data is null, the list and layouts stay as they were; the overlay is already
		// hidden by onPostExecute.
		MediaDiscoverModel disModels = result.getData();
		if (disModels!=null) {
			items.clear();
			if (!listView.isShown()) {
				listView.setVisibility(View.VISIBLE);
			}
			voidLoadLayout.setVisibility(View.GONE);
			// There is no empty-message branch here, so a category with no entries just shows an
			// empty list.
			items.addAll(disModels.getModel());
			//处理类目精选和订阅的联动
			if (getActivity() != null && getActivity() instanceof CategoryActivity) {
				syncItemState(categorySubscriptions);
			} else if (getActivity()!=null && getActivity() instanceof SelfMediaActivity) {
				syncItemState(((SelfMediaActivity)getActivity()).mTagModeList);
			}
			adapter.notifyDataSetChanged();
			failedLoadLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 通知订阅和类目精选联动
	 */
	public void notifyData() {
		// Only redraws the rows; subscribed flags are recomputed by syncItemState.
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
	}

}
