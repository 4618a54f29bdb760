/*
 * Pages through the user's magazine shows twenty at a time. loadPage sets loading and starts a
 * plain thread with MagzineListFetchRunnable. handler delivers Messages to handleMessage on the
 * main thread, which replaces or extends magazineList, updates hasMore and clears loading.
 * onScroll asks for the next page once the footer row is reached. onRestart reloads page one,
 * deferring it through reloadPending while a fetch is in flight. Permission changes and deletions
 * run as AsyncTasks that call request and change the list only when the server code is 0.
 */
package viva.reader.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.adapter.MagListAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.bean.magshow.MagshowMagzineItem;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.meta.ShareModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.HttpReq;
import viva.reader.util.AppUtil;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.ToastUtils;

/**
 * 我的杂志秀：分页列出自己做的杂志秀，可以查看、分享、设置谁可以看、删除，也可以再做一本。
 */
public class MagzineShowActivity extends BaseFragmentActivity implements Handler.Callback, View.OnClickListener,
		AbsListView.OnScrollListener, AdapterView.OnItemClickListener {

	public static final String TAG = "MagzineShowActivity";
	private static final int PAGE_SIZE = 20;

	/**
	 * Created in onCreate with this screen as its callback, so every Message it delivers lands in
	 * handleMessage.
	 */
	Handler handler;
	List<MagshowMagzineItem> magazineList = new ArrayList<MagshowMagzineItem>();
	private MagListAdapter adapter;
	private ListView listView;
	private View loadingView;
	private TextView emptyView;
	private View footerView;
	CircularProgress loadMoreProgress;
	TextView loadMoreText;
	Dialog confirmDialog;
	PermissionTask permissionTask;
	ActionTask actionTask;
	/**
	 * Index into magazineList that ActionTask removes on success; it is -1 until assigned.
	 */
	int pendingDeletePosition = -1;
	boolean popPosition = false;
	/**
	 * Page that the current or last fetch asked for. Page 1 replaces the list, and higher pages
	 * append to it.
	 */
	private int pageIndex = 1;
	/**
	 * True from loadPage until handleMessage runs. It stops scrolling, the retry tap and onRestart
	 * from starting a second fetch.
	 */
	private boolean loading = false;
	private boolean hasMore = true;
	/**
	 * Set when onRestart arrives during a fetch. handleMessage then starts a fresh page-1 fetch
	 * once the current fetch ends.
	 */
	private boolean reloadPending = false;

	public static void invoke(Context context) {
		Intent intent = new Intent(context, MagzineShowActivity.class);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_magzine_show);
		handler = new Handler(this);
		findViewById(R.id.magzine_show_back).setOnClickListener(this);
		findViewById(R.id.magzine_show_create).setOnClickListener(this);
		loadingView = findViewById(R.id.magzine_show_loading);
		emptyView = (TextView) findViewById(R.id.magzine_show_empty);
		emptyView.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.magzine_show_list);
		// The footer stays attached, so it is always counted in totalItemCount and its position
		// equals magazineList.size().
		footerView = LayoutInflater.from(this).inflate(R.layout.comment_loading, null, false);
		loadMoreText = (TextView) footerView.findViewById(R.id.comment_footer_text);
		loadMoreProgress = (CircularProgress) footerView.findViewById(R.id.comment_footer_progress);
		listView.addFooterView(footerView);
		adapter = new MagListAdapter(this, magazineList, new MagzineMoreCallback(this));
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		listView.setOnItemClickListener(this);
		loadPage(1);
		AppUtil.showBlackBackground(this);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// 做完一本回来时重新读第一页，正在读时等这次读完再读
		if (loading) {
			reloadPending = true;
		} else {
			loadPage(1);
		}
	}

	private void loadPage(int index) {
		loading = true;
		pageIndex = index;
		// Page 1 uses the full-screen loading view instead, so the footer spinner appears only for
		// later pages.
		if (index > 1) {
			loadMoreProgress.setVisibility(View.VISIBLE);
			loadMoreText.setText(R.string.loadmoretext_comment);
		}
		// The fetch runs on a plain thread, so its results must come back through handler rather
		// than touch views directly.
		new Thread(new MagzineListFetchRunnable(this, index, PAGE_SIZE)).start();
	}

	/**
	 * 1 一页数据，2 没有数据，0 出错，3 没有网络
	 */
	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public boolean handleMessage(Message msg) {
		// Every outcome ends the fetch, so loading is cleared before branching.
		loading = false;
		loadingView.setVisibility(View.GONE);
		switch (msg.what) {
		case 1:
			// 整个maglist作为"list"里唯一的一项传过来(不是Parcelable，按原始类型取出)
			ArrayList list = msg.getData().getParcelableArrayList("list");
			// The unchecked cast relies on the sender placing the page list as element 0.
			List<MagshowMagzineItem> page = (List<MagshowMagzineItem>) list.get(0);
			if (pageIndex == 1) {
				magazineList.clear();
			}
			magazineList.addAll(page);
			// A full page of 20 means more may exist; a page of 13 ends paging.
			hasMore = page.size() >= PAGE_SIZE;
			showList();
			break;
		case 2:
			// Code 2 on page 1 empties the list, so showList shows the no-shows hint; on later
			// pages it only stops paging.
			if (pageIndex == 1) {
				magazineList.clear();
			}
			hasMore = false;
			showList();
			break;
		case 0:
		case 3:
		default:
			if (pageIndex == 1) {
				// A page-1 failure replaces the list with tappable retry text. Code 3 means no
				// network, and any other code gets the generic failure text.
				emptyView.setText(msg.what == 3 ? "暂无网络，点击重试" : "加载失败，点击重试");
				emptyView.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
			} else {
				// 这一页没读到，下次还从这一页读
				pageIndex--;
				new LoadMoreFailedRunnable(this).run();
			}
			break;
		}
		// Checked after every outcome, so a reload requested during a fetch is never lost.
		if (reloadPending) {
			reloadPending = false;
			loadPage(1);
		}
		return true;
	}

	private void showList() {
		adapter.notifyDataSetChanged();
		loadMoreProgress.stopSpinning();
		loadMoreProgress.setVisibility(View.GONE);
		// The footer text follows hasMore, so after the last page it shows the end-of-list text
		// instead of the load-more prompt.
		loadMoreText.setText(hasMore ? getString(R.string.loadmoretext_comment) : "没有更多了");
		if (magazineList.isEmpty()) {
			emptyView.setText("还没有杂志秀，去做一本吧");
			emptyView.setVisibility(View.VISIBLE);
			listView.setVisibility(View.GONE);
		} else {
			emptyView.setVisibility(View.GONE);
			listView.setVisibility(View.VISIBLE);
		}
	}

	void shareMagazine(MagshowMagzineItem item) {
		ShareModel model = new ShareModel(ShareModel.SHARE_TYPE_PICTURE);
		model.title = item.getTitle();
		model.content = item.getTitle();
		model.link = item.getUrl();
		model.imageUrl = item.getImg();
		model.setId(String.valueOf(item.getId()));
		ShareMenuFragment.newInstance(model, TAG).show(getSupportFragmentManager());
	}

	/**
	 * 先确认，确认后由ActionTask删除
	 */
	void deleteMagazine(int id, int magStatus) {
		// Kept in a field because the confirm and dismiss listeners receive the activity, not the
		// dialog.
		confirmDialog = new Dialog(this, android.R.style.Theme_Holo_Dialog_NoActionBar);
		View view = LayoutInflater.from(this).inflate(R.layout.magshow_resite_photo, null);
		confirmDialog.setContentView(view);
		((TextView) view.findViewById(R.id.magshow_resit_photo_tv)).setText("确定删除这本杂志秀？");
		view.findViewById(R.id.magshow_resit_photo_one).setVisibility(View.GONE);
		view.findViewById(R.id.magshow_resit_photo_two).setVisibility(View.GONE);
		view.findViewById(R.id.agree_button).setOnClickListener(new PermissionConfirmClickListener(this, id, magStatus));
		view.findViewById(R.id.no_button).setOnClickListener(new DismissDialogClickListener(this));
		confirmDialog.show();
	}

	/**
	 * 请求一个杂志秀操作接口，返回应答的code
	 */
	private int request(String method, int id, int status) {
		// The URL is built from URL_PREFIX, the method name and .json, followed by the common
		// parameters plus id and status.
		String url = HttpHelper.URL_PREFIX + method + ".json?" + new HttpHelper(this).buildPublicParams()
				+ "&id=" + id + "&status=" + status;
		JSONObject json = new HttpReq(this).getGetResult(url, false);
		// A null response, or one without a code, maps to -1. Callers treat -1 as failure, since
		// only 0 counts as success.
		return json == null ? -1 : json.optInt("code", -1);
	}

	/**
	 * 改谁可以看：参数为杂志秀id和新的状态
	 */
	class PermissionTask extends AsyncTask<Integer, Void, Integer> {
		private final int position;
		private int status;

		PermissionTask(int position) {
			this.position = position;
		}

		@Override
		protected Integer doInBackground(Integer... params) {
			// Kept in a field so onPostExecute writes the new status into the item only after the
			// server accepts it.
			status = params[1];
			return request("setMagshowPermission", params[0], status);
		}

		@Override
		protected void onPostExecute(Integer code) {
			permissionTask = null;
			if (code == 0) {
				// position is fixed when the task is built, and the item at that index receives
				// the new status.
				magazineList.get(position).setmMagStatus(status);
				adapter.notifyDataSetChanged();
				ToastUtils.instance().showTextToast("设置成功");
			} else {
				ToastUtils.instance().showTextToast("设置失败");
			}
		}
	}

	/**
	 * 删除：参数为杂志秀id和它的状态，成功后从列表里去掉pendingDeletePosition那一项
	 */
	class ActionTask extends AsyncTask<Integer, Void, Integer> {

		@Override
		protected Integer doInBackground(Integer... params) {
			return request("deleteMagshow", params[0], params[1]);
		}

		@Override
		protected void onPostExecute(Integer code) {
			actionTask = null;
			if (code == 0) {
				// Uses the position recorded before the task started. If this was the last item,
				// showList then switches to the empty hint.
				magazineList.remove(pendingDeletePosition);
				showList();
				ToastUtils.instance().showTextToast("删除成功");
			} else {
				ToastUtils.instance().showTextToast("删除失败");
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The footer row's position is magazineList.size(), so taps on it are ignored.
		if (position < magazineList.size()) {
			MagshowMagzineItem item = magazineList.get(position);
			MagshowCheckActivity.invoke(this, String.valueOf(item.getId()), item.getTitle(), item.getImg());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.magzine_show_back:
			finish();
			break;
		case R.id.magzine_show_create:
			// The flag on the global config marks that creation was started from this screen.
			VivaApplication.config.isFromMaszineShow = true;
			MagShowCreateActivity.invoke(this);
			break;
		case R.id.magzine_show_empty:
			// Retry is ignored while a fetch is running. Otherwise the full-screen loader replaces
			// the retry text.
			if (!loading) {
				emptyView.setVisibility(View.GONE);
				loadingView.setVisibility(View.VISIBLE);
				loadPage(1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Fires when the last visible row reaches the end, footer included. The isEmpty check
		// keeps an empty list from paging past page 1, and loading limits repeated scroll
		// callbacks to one request.
		if (!loading && hasMore && !magazineList.isEmpty() && firstVisibleItem + visibleItemCount >= totalItemCount) {
			loadPage(pageIndex + 1);
		}
	}

	@Override
	protected void onDestroy() {
		// Drops queued results so that handleMessage does not touch views after destroy.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
