/*
 * Shows a ranking list of community users. The user type comes from the "userType" argument. Every
 * fetch, whether the first, a refresh or a retry, runs FetchCommunityMasterRunnable on a new
 * thread. MasterHandler receives the outcome in msg.what and updates the shared friends list and
 * the progress, empty and failed views. Load-more is disabled and only resets the footer, since
 * the whole ranking arrives at once.
 */
package viva.reader.fragment.community;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.adapter.CommunityMasterAdapter;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.community.Community_friendsList;
import viva.reader.network.NetworkUtil;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XListView;

/**
 * V达人：达人排行榜，第一行上方显示自己的排名。参数userType为达人类型。
 */
public class CommunityMasterFragement extends BaseFragment implements XListView.IXListViewListener, View.OnClickListener {

	/**
	 * Set in onAttach and used for the adapter and network checks.
	 */
	Context context;
	XListView refreshListView;
	/** 排行榜的适配器，排名也设在它上面 */
	CommunityMasterAdapter rankView;
	CircularProgress loadMoreProgress;
	TextView loadMoreText;
	int masterId = 0;
	/**
	 * Read from the "userType" argument, default 0.
	 */
	int masterType = 0;
	/**
	 * Built with the no-argument Handler constructor, so messages run on the looper of the thread
	 * that creates the fragment.
	 */
	Handler handler = new MasterHandler();
	/**
	 * Also the adapter's data. MasterHandler replaces its contents in place, so the adapter keeps
	 * the same list.
	 */
	private List<Community_friendsList> friends = new ArrayList<Community_friendsList>();
	private CircularProgress progressView;
	private View failedLayout;
	private View emptyView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		context = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		// Without arguments, masterType stays 0.
		if (bundle != null) {
			masterType = bundle.getInt("userType", 0);
		}
		View view = inflater.inflate(R.layout.community_list_fragment, container, false);
		refreshListView = (XListView) view.findViewById(R.id.community_list);
		progressView = (CircularProgress) view.findViewById(R.id.community_list_progress);
		failedLayout = view.findViewById(R.id.community_comment_failed);
		emptyView = view.findViewById(R.id.community_list_empty);
		view.findViewById(R.id.discover_net_error_image).setOnClickListener(this);
		view.findViewById(R.id.discover_net_error_flush_text).setOnClickListener(this);
		View footerView = inflater.inflate(R.layout.comment_loading, null, false);
		loadMoreProgress = (CircularProgress) footerView.findViewById(R.id.comment_footer_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.comment_footer_text);
		loadMoreProgress.setVisibility(View.GONE);
		loadMoreText.setText(R.string.loadmoretext_comment);
		// The list's own footer is hidden and pull-to-load is off. Only pull-to-refresh stays
		// active, and the footer added below shows the load-more state.
		refreshListView.setShowFooter(false);
		refreshListView.addFooterView(footerView);
		refreshListView.setPullLoadEnable(false);
		refreshListView.setPullRefreshEnable(true);
		refreshListView.setXListViewListener(this);
		// The adapter is given the same friends list that MasterHandler fills.
		rankView = new CommunityMasterAdapter(friends, context, 0, VivaApplication.config.getDensity(), this, false);
		refreshListView.setAdapter(rankView);
		progressView.setVisibility(View.VISIBLE);
		progressView.startSpinning();
		// The fetch runs on a plain thread, and its outcome reaches the UI through handler.
		new Thread(new FetchCommunityMasterRunnable(this)).start();
		return view;
	}

	@Override
	public void onClick(View v) {
		// A retry starts only when online. Otherwise a toast appears and the failed layout stays
		// visible.
		if (NetworkUtil.isNetConnected(context)) {
			failedLayout.setVisibility(View.GONE);
			progressView.setVisibility(View.VISIBLE);
			progressView.startSpinning();
			new Thread(new FetchCommunityMasterRunnable(this)).start();
		} else {
			ToastUtils.instance().showTextToast(R.string.network_not_available);
		}
	}

	@Override
	public void onRefresh(XListView view) {
		// A refresh starts another fetch thread without checking whether one is already running.
		new Thread(new FetchCommunityMasterRunnable(this)).start();
	}

	@Override
	public void onLoadMore(XListView view) {
		// 排行榜一次取全，没有下一页
		new Handler().post(new StopMasterLoadingRunnable(this));
	}

	/**
	 * 0请求失败，1取到列表，2没有数据，3没有网络
	 */
	private class MasterHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// A result that arrives after the fragment has left its activity is dropped before any
			// view is touched.
			if (getActivity() == null) {
				return;
			}
			progressView.stopSpinning();
			progressView.setVisibility(View.GONE);
			// Ends the pull-to-refresh and footer states on every outcome. It is posted, so it
			// runs after this message.
			post(new StopMasterLoadingRunnable(CommunityMasterFragement.this));
			switch (msg.what) {
			case 1:
				// The list comes as the first element of the parcelable array list stored under
				// "list". The cast to List is unchecked.
				List<Community_friendsList> list = (List<Community_friendsList>) msg.getData().getParcelableArrayList("list").get(0);
				// Replaced in place, so a refresh does not append duplicates.
				friends.clear();
				friends.addAll(list);
				rankView.notifyDataSetChanged();
				failedLayout.setVisibility(View.GONE);
				// A successful but empty list shows the empty view.
				emptyView.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case 2:
				// A "no data" result keeps the rows already shown. The empty view appears only if
				// nothing is listed.
				emptyView.setVisibility(friends.isEmpty() ? View.VISIBLE : View.GONE);
				break;
			case 3:
				post(new MasterNetworkDisabledRunnable(CommunityMasterFragement.this));
				// When rows are already shown, the failed layout stays hidden, and only the posted
				// runnable reacts.
				if (friends.isEmpty()) {
					failedLayout.setVisibility(View.VISIBLE);
				}
				break;
			default:
				// Handles code 0 and any other unexpected code. It shows the failed layout on an
				// empty list, and otherwise a toast that keeps the rows.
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
