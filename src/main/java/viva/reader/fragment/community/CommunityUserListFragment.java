/*
 * Base for paged user lists; subclasses give the user and list type, the showFans flag, the load
 * task and the no-network runnable. load starts a new thread with newLoadTask, and the task's
 * result arrives as a Message at ListHandler. The handler runs on the thread that created the
 * fragment. loading keeps scroll paging from overlapping a running load. firstPage decides whether
 * the handler replaces or appends rows, and hasMore stops paging. Pull to refresh, the retry views
 * and mListNotify all reload the first page.
 */
package viva.reader.fragment.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.adapter.CommunityMasterAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.Login;
import viva.reader.meta.community.Community_friendsList;
import viva.reader.network.NetworkUtil;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XListView;

/**
 * 用户列表(V粉、V好友)：一页页取用户，下拉重取第一页。参数uid为该用户，userType为列表类型。
 */
abstract class CommunityUserListFragment extends BaseFragment implements XListView.IXListViewListener, AbsListView.OnScrollListener,
		View.OnClickListener {

	Context context;
	/**
	 * Built when the fragment is constructed, so messages run on that thread's looper.
	 */
	Handler handler = new ListHandler();
	CircularProgress loadingView;
	TextView footerText;
	/**
	 * load(true) resets it to 0.
	 */
	long oldTimeStamp = 0;
	long newTimeStamp = 0;
	private XListView listView;
	private CommunityMasterAdapter adapter;
	private List<Community_friendsList> friends = new ArrayList<Community_friendsList>();
	private CircularProgress progressView;
	private View failedLayout;
	private View emptyView;
	/**
	 * Set in load and cleared first thing in handleMessage.
	 */
	private boolean loading = false;
	private boolean firstPage = true;
	private boolean hasMore = true;
	private int lastVisibleIndex;
	private int totalItemCount;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		int uid = Login.getLoginId(context);
		int userType = 0;
		if (bundle != null) {
			uid = bundle.getInt("uid", uid);
			// userType defaults to 0 when the key is missing.
			userType = bundle.getInt("userType", 0);
		}
		setUser(uid, userType);
		View view = inflater.inflate(R.layout.community_list_fragment, container, false);
		listView = (XListView) view.findViewById(R.id.community_list);
		progressView = (CircularProgress) view.findViewById(R.id.community_list_progress);
		failedLayout = view.findViewById(R.id.community_comment_failed);
		emptyView = view.findViewById(R.id.community_list_empty);
		view.findViewById(R.id.discover_net_error_image).setOnClickListener(this);
		view.findViewById(R.id.discover_net_error_flush_text).setOnClickListener(this);
		View footerView = inflater.inflate(R.layout.comment_loading, null, false);
		loadingView = (CircularProgress) footerView.findViewById(R.id.comment_footer_progress);
		footerText = (TextView) footerView.findViewById(R.id.comment_footer_text);
		loadingView.setVisibility(View.GONE);
		footerText.setText(R.string.loadmoretext_comment);
		// XListView's own footer and pull-to-load are off; paging is driven by
		// onScrollStateChanged and the footer added here.
		listView.setShowFooter(false);
		listView.addFooterView(footerView);
		listView.setPullLoadEnable(false);
		listView.setPullRefreshEnable(true);
		listView.setXListViewListener(this);
		listView.setOnScrollListener(this);
		adapter = new CommunityMasterAdapter(friends, context, 1, VivaApplication.config.getDensity(), this, showFans());
		listView.setAdapter(adapter);
		progressView.setVisibility(View.VISIBLE);
		progressView.startSpinning();
		load(true);
		return view;
	}

	/** 记下列表的用户和类型 */
	abstract void setUser(int uid, int userType);

	/** 给适配器的showFans */
	abstract boolean showFans();

	/** 取一页的任务，结果发给handler */
	abstract Runnable newLoadTask();

	/** 没有网络时收起“加载更多” */
	abstract Runnable newLoadFailedRunnable();

	private void load(boolean first) {
		// Flags are set before the thread starts so scroll events and the handler see this load's
		// state.
		loading = true;
		firstPage = first;
		if (first) {
			oldTimeStamp = 0;
		}
		new Thread(newLoadTask()).start();
	}

	/**
	 * 重新取第一页
	 */
	public void mListNotify() {
		load(true);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 从用户主页回来：主页上改了关注状态时带回行号和新的状态
		if (requestCode == 100 && resultCode == Activity.RESULT_OK && data != null) {
			// "posititon" is the key TaCommunityActivity.finish writes; a missing "friends" extra
			// keeps the row's current value.
			int position = data.getIntExtra("posititon", -1);
			// Rows out of range (including -1 when missing) are ignored.
			if (position >= 0 && position < friends.size()) {
				friends.get(position).setFriends(data.getIntExtra("friends", friends.get(position).getFriends()));
				adapter.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void onClick(View v) {
		if (NetworkUtil.isNetConnected(context)) {
			failedLayout.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			progressView.startSpinning();
			load(true);
		} else {
			ToastUtils.instance().showTextToast(R.string.network_not_available);
		}
	}

	@Override
	public void onRefresh(XListView view) {
		load(true);
	}

	@Override
	public void onLoadMore(XListView view) {
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Paging needs an idle list scrolled to the end, no running load, more pages and at least
		// one row.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && lastVisibleIndex == totalItemCount
				&& !loading && hasMore && friends.size() > 0) {
			loadingView.setVisibility(View.VISIBLE);
			loadingView.startSpinning();
			footerText.setText(R.string.dataloading);
			// Without a network the footer spinner shows, then newLoadFailedRunnable runs 100 ms
			// later; loading is not set, so a later scroll can try again.
			if (!NetworkUtil.isNetConnected(context)) {
				new Handler().postDelayed(newLoadFailedRunnable(), 100);
				return;
			}
			load(false);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	/**
	 * 0请求失败，1取到一页，2没有更多，3没有网络
	 */
	private class ListHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// Cleared before the activity check, so a detached fragment does not stay marked as
			// loading.
			loading = false;
			if (getActivity() == null) {
				return;
			}
			// Every message result stops both spinners and XListView's refresh and load states
			// before the case is handled.
			progressView.stopSpinning();
			progressView.setVisibility(View.GONE);
			loadingView.stopSpinning();
			loadingView.setVisibility(View.GONE);
			footerText.setText(R.string.loadmoretext_comment);
			listView.stopRefresh();
			listView.stopLoadMore();
			switch (msg.what) {
			case 1:
				// The page comes as a parcelable ArrayList whose first element is the user list
				// itself.
				List<Community_friendsList> list = (List<Community_friendsList>) msg.getData().getParcelableArrayList("list").get(0);
				if (firstPage) {
					friends.clear();
				}
				friends.addAll(list);
				// Paging stops only after an empty page or a what 2 message, so one extra request
				// follows the last full page.
				hasMore = list.size() > 0;
				adapter.notifyDataSetChanged();
				failedLayout.setVisibility(View.GONE);
				emptyView.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case 2:
				if (firstPage) {
					friends.clear();
					adapter.notifyDataSetChanged();
				}
				hasMore = false;
				emptyView.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case 3:
				// No network: the failure view only covers an empty list; the toast always shows.
				if (friends.isEmpty()) {
					failedLayout.setVisibility(View.VISIBLE);
				}
				ToastUtils.instance().showTextToast(R.string.network_disable);
				break;
			default:
				// what 0 or any other value: failure view when empty, otherwise a toast.
				if (friends.isEmpty()) {
					failedLayout.setVisibility(View.VISIBLE);
				} else {
					ToastUtils.instance().showTextToast(R.string.network_disable);
				}
				break;
			}
		}
	}
}
