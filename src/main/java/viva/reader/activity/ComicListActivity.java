/*
 * Shows a paged list of comics for the group passed in the launching intent and starts a comic
 * download service under a once-per-day rule. The list is first filled from lists kept on
 * VivaApplication, then ComicListTask fetches pages over the network and hands each result to
 * onComicListLoaded or showLoadError. Those two share the refreshing, loadingMore and loadOffset
 * state with the refresh, load-more and retry handlers. Broadcasts from the download service open
 * a bottom popup, and closing it stores a flag in shared preferences so it stays closed until the
 * saved time string changes. On destroy the current list is copied back into the application lists
 * for the next visit.
 */
package viva.reader.activity;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.adapter.ComicListAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.meta.comic.Comic;
import viva.reader.meta.comic.ComicListModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.NetworkUtil;
import viva.reader.network.Result;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackUtil;
import viva.reader.receiver.ScreenListener;
import viva.reader.service.ComicDownloadService;
import viva.reader.util.AppUtil;
import viva.reader.util.ComicDownLoadUtil;
import viva.reader.util.DateUtil;
import viva.reader.util.SharedPreferencesUtil;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XListView;

@SuppressLint("RtlHardcoded")
public class ComicListActivity extends BaseFragmentActivity implements View.OnClickListener {

	Context context;
	private Button backButton;
	// 切换标题
	private TextView titleView;
	
	
	private View progressContainer;
	private View rootView;
	
	XListView listView;
	private ComicListAdapter adapter;
	
	/**
	 * Backing data for the list, changed only in place with clear and addAll, each time followed
	 * by notifyDataSetChanged on the adapter.
	 */
	ArrayList<Comic> comics;

	/**
	 * Position of the next page to request: set to comics.size() after each non-empty load and
	 * reset to 0 on refresh or retry. After a first page of 20 it is 20, so the next load-more
	 * asks for 20 items starting at 20.
	 */
	int loadOffset;
	int pageSize;
	/**
	 * When refreshing is true, the next result replaces comics instead of being appended.
	 * loadingMore blocks a second load-more while one is pending. onComicListLoaded and
	 * showLoadError clear both flags.
	 */
	boolean refreshing;
	boolean loadingMore;
	private ComicListModel listModel;
	ComicListTask listTask;

	private ImageView netErrorImage;
	private LinearLayout netErrorLayout;
	private TextView netErrorFlushText;
	
	/**
	 * Lets onResume skip its restart logic on the resume that directly follows onCreate.
	 */
	private boolean firstCreate;
	private ScreenListener screenListener;
	// 是否注册下载数据监听
	boolean receiverRegistered;
	/**
	 * Built in startComicDownload, so the stopService calls in the back and close paths rely on
	 * onCreate having run it.
	 */
	Intent serviceIntent;
	// 取消了下载框
	boolean comicClosed = false;
	
	private String savedTime;
	private String currentTime;
	
	// 下载状态
	int downstatus;
	// apk下载进度
	int downProgressPercent;
	// 列表滚动位置，滚动停止时据此判断是否加载更多
	int lastVisiblePosition;
	int totalItemCount;
	// 下载按钮
	private Button popDownloadButton;
	private Button popCloseButton;
	
	private LayoutInflater inflater;
	/**少年原创漫画与少女原创漫画组*/
	int group;
	
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setTheme(R.style.AppTheme);
	
		context = this;
		inflater = LayoutInflater.from(context);
		rootView = inflater.inflate(R.layout.activity_comiclist, null);
		setContentView(rootView);
		
		receiverRegistered = false;
		loadOffset = 0;
		pageSize = 20;
		refreshing = false;
		loadingMore = false;
		// 接收分组
		Intent intent = this.getIntent();
		if (intent != null) {
			group = intent.getIntExtra("group", -1);
		}
		// initViews binds the views and creates comics and adapter. It must run before
		// loadComicList and bindListeners, which use them. It must also run after group is read,
		// because it sets the title from group.
		initViews();
		startComicDownload();
		loadComicList();
		bindListeners();
		// 接收下载服务的消息
		registerDownloadReceiver();
		startScreenListener();
		// 注册监听系统广播Home键
		registerReceiver(systemDialogReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));
		
		firstCreate = true;
		
		AppUtil.showBlackBackground(this);
	}
	
	/**
	 * 监听屏幕状态
	 */
	private void startScreenListener(){
		screenListener = new ScreenListener(this);
		screenListener.begin(new ComicScreenStateListener(this));
	}

	/**
	 * Starts the service when no time is saved yet, when the saved time differs from the current
	 * one, or when they are equal and the popup was not closed. For example, if the saved value
	 * equals the current one and the close flag is true, nothing starts. If they differ, the
	 * service starts, the close flag is reset to false and the current time is saved.
	 */
	private void startComicDownload(){
		savedTime = SharedPreferencesUtil.getComicCurrentTime(context);
		comicClosed = SharedPreferencesUtil.getComicClose(context);
		
		// 检测当前时间与保存时间,同一天内关闭过下载框则不再开启下载
		currentTime = DateUtil.getCurrentTime();
		serviceIntent = new Intent(ComicListActivity.this, ComicDownloadService.class);
		if(savedTime.isEmpty()) {
			// 记录时间
			SharedPreferencesUtil.setComicCurrentTime(context, currentTime);
			// 如果为空时开启下载任务
			
			startService(serviceIntent);
		} else {
			if(savedTime.equals(currentTime)) {
				// 判断是否取消
				if (!comicClosed) {
					startService(serviceIntent);
					// 记录时间
					SharedPreferencesUtil.setComicCurrentTime(context, currentTime);
				}
			} else {
				startService(serviceIntent);
				// 每天第一次进入下载,初始化全部开关
				SharedPreferencesUtil.setComicClose(context, false);
				// 记录时间
				SharedPreferencesUtil.setComicCurrentTime(context, currentTime);
			}
		}
	}
	
	/**
	 * Every view used by the later setup steps is looked up here, including the retry controls
	 * that route to onClick.
	 */
	private void initViews(){
		progressContainer = findViewById(R.id.progress_container);
		netErrorLayout = (LinearLayout) findViewById(R.id.discover_net_error_layout);
		netErrorLayout.setVisibility(View.GONE);
		netErrorImage = (ImageView) findViewById(R.id.discover_net_error_image);
		netErrorFlushText = (TextView) findViewById(R.id.discover_net_error_flush_text);
		netErrorImage.setOnClickListener(this);
		netErrorFlushText.setOnClickListener(this);
		backButton = (Button) findViewById(R.id.activity_comic_back);
		// 切换标题
		titleView = (TextView) findViewById(R.id.activity_comic_title);
		if (group == 1) {
			titleView.setText("\u5c11\u5e74\u539f\u521b\u6f2b\u753b");
		} else if (group == 2) {
			titleView.setText("\u5c11\u5973\u539f\u521b\u6f2b\u753b");
		}

		listView = (XListView) findViewById(R.id.activity_comic_listview);
		comics = new ArrayList<Comic>();
		adapter = new ComicListAdapter(context, comics);
		listView.setAdapter(adapter);
		// 上拉加载等
		listView.setXListViewListener(xListViewListener);
		listView.setOnScrollListener(new ComicScrollListener(this));
	}
	
	

	/**
	 * Cached items show at once, then the task runs with refreshing set and loadOffset 0, so its
	 * first page replaces the cached items rather than being appended to them.
	 */
	private void loadComicList(){
		// 一开始从VivaApplication初始化已有数据
		if (group == 1) {
			if (VivaApplication.listComicBoy != null && !VivaApplication.listComicBoy.isEmpty()) {
				comics.addAll(VivaApplication.listComicBoy);
			}
		} else if (group == 2) {
			if (VivaApplication.listComicGirl != null && !VivaApplication.listComicGirl.isEmpty()) {
				comics.addAll(VivaApplication.listComicGirl);
			}
		}
		adapter.notifyDataSetChanged();
		
		// 加载列表
		if (NetworkUtil.isNetConnected(this)) {
			if (listTask != null) {
				listTask.cancel(true);
			}
			refreshing = true;
			listTask = new ComicListTask();
			AppUtil.startTask(listTask, group, loadOffset, pageSize);
		} else {
			if (adapter != null && comics != null) {
				showLoadError();
			} else {
				netErrorLayout.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			}
			// No task was started on this path, so the spinner is hidden here instead of in
			// onComicListResult.
			progressContainer.setVisibility(View.GONE);
		}
	}

	private void bindListeners() {
		backButton.setOnClickListener(this);
		listView.setOnItemClickListener(new ComicItemClickListener(this));
	}

	

	/**
	 * A non-empty page enables pull-up loading only when it is full. For example, a refresh
	 * returning 20 items turns it on and sets loadOffset to 20, and a later load-more returning 7
	 * turns it off and sets loadOffset to 27. An empty page at offset 0 shows the error layout,
	 * and an empty page later removes the footer.
	 */
	private void onComicListLoaded() {
		ArrayList<Comic> data = listModel.getData();

		if (refreshing) {
			// 刷新时清空数据
			comics.clear();
		}

		// 空数据/有数据
		if (data.size() > 0) {
			// 如果小于20隐藏尾部更多数据
			if (data.size() < pageSize) {
				listView.setPullLoadEnable(false);
			} else {
				// 开启上拉刷新监听
				listView.setPullLoadEnable(true);
			}
			comics.addAll(data);
			adapter.notifyDataSetChanged();
			loadOffset = comics.size();
			listView.setVisibility(View.VISIBLE);
		} else if (loadOffset == 0) {
			listView.setPullLoadEnable(false);
			listView.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);

			listView.setPullLoadEnable(false);
			listView.removeFooterView(listView.mFooterView);
		}

		refreshing = false;
		loadingMore = false;
	}

	/**
	 * Existing items stay visible and only a toast is shown; the error layout appears only when
	 * the list has nothing to show.
	 */
	private void showLoadError() {
		if (comics.isEmpty()) {
			listView.setPullLoadEnable(false);
			listView.setVisibility(View.GONE);
			netErrorLayout.setVisibility(View.VISIBLE);
		} else {
			listView.setVisibility(View.VISIBLE);
			ToastUtils.instance().showTextToast(R.string.network_not_available);
		}

		refreshing = false;
		loadingMore = false;
	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
			case R.id.activity_comic_back:
				// 取消注册广播信息接收
				if(receiverRegistered){
					unregisterDownloadReceiver();
				}
				// With the popup open, back only dismisses it and stores the close flag, and the
				// activity stays. Without the popup, the activity finishes. The service is stopped
				// in both cases.
				if(popupwindow != null && popupwindow.isShowing()) {
					// 防止该页面多次出现dialog
					comicClosed = true;
					popupwindow.dismiss();
					popupwindow = null;
					SharedPreferencesUtil.setComicClose(context, true);
				} else {
					finish();
				}
				// 停止下载服务
				this.stopService(serviceIntent);
				break;
			// Dismisses the popup, opens the download page in WebActivity, stops the service and
			// sends a pingback for the click.
			case R.id.pop_comic_down_btn:
				// 跳转下载页面
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
					// 记录状态
					SharedPreferencesUtil.setComicClose(ComicListActivity.this, true);
				}
				Intent intent = new Intent(ComicListActivity.this, WebActivity.class);
				intent.putExtra("url", "http://www.u17.com/z/app/mobile/changdu_index.html"); 
				startActivity(intent);
				stopService(serviceIntent);
				// 统计点击
				PingBackUtil.JsonToString(new PingBackBean("011740003", "", "01174",""), ComicListActivity.this);
				break;
			// The close button has an effect only while the popup is showing, but the pingback is
			// sent on every click.
			case R.id.pop_comic_down_btnclose:
				// 关闭当前下载框
				if (popupwindow != null && popupwindow.isShowing()) {
					popupwindow.dismiss();
					popupwindow = null;
					// 记录状态
					SharedPreferencesUtil.setComicClose(context, true);
					// 注销广播接收
					unregisterDownloadReceiver();
					// 停止下载服务
					stopService(serviceIntent);
				}
				// 统计点击
				PingBackUtil.JsonToString(new PingBackBean("011740004", "", "01174",""), ComicListActivity.this);
				break;
			case R.id.discover_net_error_image:
			case R.id.discover_net_error_flush_text:
				// 刷新按钮
				if(this != null){
					if (NetworkUtil.isNetConnected(this)) {
						netErrorLayout.setVisibility(View.GONE);
						progressContainer.setVisibility(View.VISIBLE);
						// A retry restarts from the first page and replaces whatever the list
						// holds.
						loadOffset = 0;
						refreshing = true;
						if (listTask != null) {
							listTask.cancel(true);
						}
						listTask = new ComicListTask();
						AppUtil.startTask(listTask, group, loadOffset, pageSize);
						
					} else {
						ToastUtils.instance().showTextToast(R.string.network_not_available);
					}
				}	
				break;
			default:
				break;
		}
	}

	/**
	 * Each start cancels the previous task, so at most one request is active, and each new task is
	 * stored in listTask.
	 */
	class ComicListTask extends AsyncTask<Object, Void, Object> {
		@Override
		protected void onPreExecute() {
			
		}

		@Override
		protected Object doInBackground(Object... params) {
			return fetchComicList(params);
		}

		@Override
		protected void onPostExecute(Object object) {
			onComicListResult((Result<ComicListModel>) object);
		}

		/**
		 * Reads params as group, offset and page size, the order used by every startTask call in
		 * this activity.
		 */
		protected Result<ComicListModel> fetchComicList(Object... params) {
			int group = (Integer) params[0];
			int loadOffset = (Integer) params[1];
			int pageSize = (Integer) params[2];
			return (new HttpHelper()).getComicList(group, loadOffset, pageSize);
		}

		/**
		 * Runs on the UI thread. A null result, null data or a non-zero code counts as a failure.
		 */
		protected void onComicListResult(Result<ComicListModel> result) {
			progressContainer.setVisibility(View.GONE);
			// 更新数据
			if (result == null || result.getData() == null || result.getCode() != 0) {
				showLoadError();
			} else {
				listModel = result.getData();
				onComicListLoaded();
			}
			
			// Both indicators are stopped whichever action started the load, and the footer is
			// reset to its load-more text without the spinner.
			listView.stopRefresh();
			listView.stopLoadMore();
			// 隐藏加载更多菊花
			if (listView.mFooterView != null) {
				listView.mFooterView.setVisibility(View.VISIBLE);
				TextView loadMoreText = (TextView) listView.mFooterView.findViewById(R.id.xlistview_footer_text);
				loadMoreText.setText(R.string.loadmoretext);
				CircularProgress footerProgress = (CircularProgress) listView.mFooterView
						.findViewById(R.id.xlistview_footer_progress);
				footerProgress.setVisibility(View.GONE);
				listView.mFooterView.invalidate();
			}
		}
	}

	// 返回键处理
	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 取消注册广播信息接收
			if(receiverRegistered){
				unregisterDownloadReceiver();
			}
			// 停止下载服务
			stopService(serviceIntent);
			if(popupwindow != null && popupwindow.isShowing()) {
				// 防止该页面多次出现dialog
				comicClosed = true;
				popupwindow.dismiss();
				popupwindow = null;
				SharedPreferencesUtil.setComicClose(context, true);
			} else {
				finish();
			}
			break;
		}
		return true;
	}
	
	/**
	 * 下拉刷新的listener
	 */
	public XListView.IXListViewListener xListViewListener = new XListView.IXListViewListener() {
		@Override
		public void onRefresh(XListView view) {
			if (NetworkUtil.isNetConnected(context)) {
				loadOffset = 0;
				refreshing = true;
				if (listTask != null) {
					listTask.cancel(true);
				}
				listTask = new ComicListTask();
				AppUtil.startTask(listTask, group, loadOffset, pageSize);
			} else {
				listView.stopRefresh();
				ToastUtils.instance().showTextToast(R.string.network_not_available);
				if (loadOffset == 0) {
					if (adapter != null && adapter.getCount() > 0) {
						listView.setVisibility(View.VISIBLE);
						netErrorLayout.setVisibility(View.GONE);
					} else {
						listView.setVisibility(View.GONE);
						netErrorLayout.setVisibility(View.VISIBLE);
					}
				}
				return;
			}
			if (listView.mFooterView != null) {
				listView.mFooterView.setVisibility(View.VISIBLE);
				TextView loadMoreView = (TextView) listView.mFooterView.findViewById(R.id.xlistview_footer_text);
				loadMoreView.setText(getResources().getString(R.string.loading_front));
				CircularProgress footerProgress = (CircularProgress) listView.mFooterView
						.findViewById(R.id.xlistview_footer_progress);
				footerProgress.setVisibility(View.VISIBLE);
			}
		}

		@Override
		public void onLoadMore(XListView view) {
			if (loadingMore) {
				return;
			}

			if (NetworkUtil.isNetConnected(context)) {
				loadMoreComics();
			} else {
				listView.stopLoadMore();
				ToastUtils.instance().showTextToast(R.string.network_not_available);
			}
		}
	};
	
	/**
	 * 加载更多数据
	 */
	final void loadMoreComics() {
		if (listTask != null) {
			listTask.cancel(true);
		}
		listTask = new ComicListTask();
		loadingMore = true;
		AppUtil.startTask(listTask, group, loadOffset, pageSize);
	}
	

	public AbsListView.OnScrollListener listviewScroll = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		}
	};
	
	@Override
	public void onDestroy() {
		if (group == 1) {
			if (VivaApplication.listComicBoy != null) {
				VivaApplication.listComicBoy.clear();
				VivaApplication.listComicBoy.addAll(comics);
			}
		} else if (group == 2) {
			if (VivaApplication.listComicGirl != null) {
				VivaApplication.listComicGirl.clear();
				VivaApplication.listComicGirl.addAll(comics);
			}
		}
		comics.clear();
		screenListener.unregisterListener();
		unregisterReceiver(systemDialogReceiver);
		if(receiverRegistered){
			unregisterDownloadReceiver();
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		if(firstCreate){
			firstCreate = false;
		}else{
			//读取该页面是否取消了下载dialog界面
			comicClosed = SharedPreferencesUtil.getComicClose(context);
			// 如果下载非运行状态
			if (!ComicDownLoadUtil.isServiceRunning(context, "viva.reader.service.ComicDownloadService") && !comicClosed) {
				// 跳转过去回来之后,尝试在回来的时候开启下载
				startService(serviceIntent);
				if(!receiverRegistered){
					registerDownloadReceiver();
				}
			}
			//防止在该页面再次显示下载dialog,这里只要在dialog存在情况下确保不被再次注册广播
			if (comicClosed && popupwindow != null && popupwindow.isShowing()) {
				popupwindow.dismiss();
				SharedPreferencesUtil.setComicClose(context, true);
				if(receiverRegistered){
					unregisterDownloadReceiver();
				}
			}
			adapter.notifyDataSetChanged();
		}
	}
	
	/*
	 * 下载广播接收
	 */
	private BroadcastReceiver downloadReceiver = new BroadcastReceiver(){

		@Override
		public void onReceive(Context context, Intent intent) {
			Bundle bundle = intent.getExtras();
			// 没有数据时不处理
			if (bundle == null) {
				return;
			}
			downstatus = bundle.getInt("downstatus", 1);
			downProgressPercent = bundle.getInt("percent", 0);
			// 记录状态
			SharedPreferencesUtil.setComicClose(ComicListActivity.this, false);
			// 弹出下载框
			if(popupwindow == null || !popupwindow.isShowing()){
				initPopWindowView();
			}
		}
	};
	// 注册下载广播接收
	private void registerDownloadReceiver() {
		// The receiver gets only intents whose action is "ComicDownloadService".
		IntentFilter filter = new IntentFilter();
		filter.addAction("ComicDownloadService");
		registerReceiver(downloadReceiver, filter);
		receiverRegistered = true;
	}
	/**
	 * 注销广播接收
	 */
	final void unregisterDownloadReceiver() {
		if (downloadReceiver != null && receiverRegistered) {
			unregisterReceiver(downloadReceiver);
		}
		// 去除注册开关
		receiverRegistered = false;
	}
	
	// 创建下载状态显示弹窗
	public void initPopWindowView() {
		View customView = inflater.inflate(R.layout.view_popwindow_comic_download, null);
		// 创建PopupWindow实例,宽度填满,高度自适应
		popupwindow = new PopupWindow(customView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// 初始化View
		popDownloadButton = (Button) customView.findViewById(R.id.pop_comic_down_btn);
		popCloseButton = (Button) customView.findViewById(R.id.pop_comic_down_btnclose);
		
		TextView downloadTv = (TextView) customView.findViewById(R.id.pop_comic_down_tvsize);
		downloadTv.setText("7.5M");

		// 按钮的点击事件
		popDownloadButton.setOnClickListener(this);
		popCloseButton.setOnClickListener(this);
		// 点击外部不关闭
		popupwindow.setOutsideTouchable(false);
		// 显示PopupWindow
		popupwindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
	}
	// 下载框
	public PopupWindow popupwindow;
	
	
	
	
	/**
	 * 与系统广播处理相关代码
	 */
	private BroadcastReceiver systemDialogReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (Intent.ACTION_CLOSE_SYSTEM_DIALOGS.equals(action)) {
				// 按下Home键时关闭页面
				finish();
			}
		}
	};
}
