/*
 * Shows the feed of one user, taken from the "uid" argument or else the logged-in id. Pages load
 * through RxJava: a function runs on the io scheduler and an observer on the main thread calls
 * appendTrackData, refreshTrackData or the empty and error methods. requestOffset is the paging
 * cursor. It is reset to 0 for the first page and replaced by the page's ot value after each page.
 * canLoadMore lets an idle scroll at the bottom ask for the next page.
 */
package viva.reader.fragment.community;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import viva.reader.R;
import viva.reader.adapter.CommunityTrackAdapter;
import viva.reader.fragment.BaseFragment;
import viva.reader.meta.Login;
import viva.reader.meta.community.CommunityTrack;
import viva.reader.meta.community.CommunityTrackListData;
import viva.reader.network.NetworkUtil;
import viva.reader.widget.CircularProgress;
import viva.reader.widget.ToastUtils;

/**
 * 动态：一个用户和他关注的人发布、更新的文章。参数uid为该用户，不给时是当前登录的用户。
 * 第一页由TrackListObserver接收，滑到底部时下一页由TrackRefreshObserver接收。
 */
public class CommunityTrackFragment extends BaseFragment implements AbsListView.OnScrollListener, View.OnClickListener {

	Activity activity;
	int requestUid;
	int requestType = 1;
	/** 从这个时间往前取，0为最新 */
	long requestOffset = 0;
	/**
	 * A page with fewer than requestSize entries ends paging.
	 */
	int requestSize = 20;
	/**
	 * False until a full first page arrives, so scrolling does nothing before that.
	 */
	boolean canLoadMore = false;
	View progressView;
	CircularProgress loadingIndicator;
	TextView loadingText;
	private ListView listView;
	private CommunityTrackAdapter adapter;
	private List<CommunityTrack> tracks = new ArrayList<CommunityTrack>();
	private View emptyView;
	private View failedLayout;
	private int lastVisibleIndex;
	private int totalItemCount;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.activity = activity;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bundle bundle = getArguments();
		requestUid = Login.getLoginId(activity);
		if (bundle != null) {
			// A missing "uid" key keeps the logged-in id.
			requestUid = bundle.getInt("uid", requestUid);
		}
		View view = inflater.inflate(R.layout.community_track_fragment, container, false);
		listView = (ListView) view.findViewById(R.id.community_track_list);
		progressView = view.findViewById(R.id.community_list_progress);
		emptyView = view.findViewById(R.id.community_track_empty);
		failedLayout = view.findViewById(R.id.community_comment_failed);
		view.findViewById(R.id.community_track_qrcode).setOnClickListener(new QrCodeClickListener(this));
		view.findViewById(R.id.discover_net_error_image).setOnClickListener(this);
		view.findViewById(R.id.discover_net_error_flush_text).setOnClickListener(this);
		// The footer holds the "load more" spinner and text; the spinner stays hidden until a page
		// is requested.
		View footerView = inflater.inflate(R.layout.comment_loading, null, false);
		loadingIndicator = (CircularProgress) footerView.findViewById(R.id.comment_footer_progress);
		loadingText = (TextView) footerView.findViewById(R.id.comment_footer_text);
		loadingIndicator.setVisibility(View.GONE);
		loadingText.setText(R.string.loadmoretext_comment);
		listView.addFooterView(footerView);
		adapter = new CommunityTrackAdapter(activity, tracks);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		loadFirstPage();
		return view;
	}

	private void loadFirstPage() {
		// Resetting the cursor here makes every retry start from the newest entries; the "" item
		// only starts the chain.
		requestOffset = 0;
		Observable.just("").map(new DynamicLoadFunction(this)).subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread()).subscribe(new TrackListObserver(this));
	}

	@Override
	public void onClick(View v) {
		// The error image and its text both retry, but only when a network is connected.
		if (NetworkUtil.isNetConnected(activity)) {
			failedLayout.setVisibility(View.GONE);
			loadFirstPage();
		} else {
			ToastUtils.instance().showTextToast(R.string.network_not_available);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// totalItemCount includes the footer, so with 20 tracks plus footer (21) and rows 15 to 20
		// visible, 15 + 6 = 21 triggers the next page.
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && canLoadMore
				&& lastVisibleIndex == totalItemCount) {
			Observable.just("").map(new DynamicRefreshFunction(this)).subscribeOn(Schedulers.io())
					.observeOn(AndroidSchedulers.mainThread()).subscribe(new TrackRefreshObserver(this));
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		// One past the last visible row, which is why it is compared to the total count.
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}

	private void nextOffset(CommunityTrackListData data) {
		// An empty or unparsable ot leaves requestOffset as it was; a parse failure is only
		// printed.
		if (!TextUtils.isEmpty(data.getOt())) {
			try {
				requestOffset = Long.parseLong(data.getOt());
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 第一页
	 */
	void appendTrackData(CommunityTrackListData data) {
		// The first page replaces the list instead of appending.
		tracks.clear();
		tracks.addAll(data.getList());
		nextOffset(data);
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(View.GONE);
		failedLayout.setVisibility(View.GONE);
		// For example 20 entries keep paging on; 12 turn it off.
		canLoadMore = data.getList().size() >= requestSize;
	}

	/**
	 * 下一页接在后面
	 */
	void refreshTrackData(CommunityTrackListData data) {
		loadingIndicator.stopSpinning();
		loadingIndicator.setVisibility(View.GONE);
		loadingText.setText(R.string.loadmoretext_comment);
		tracks.addAll(data.getList());
		nextOffset(data);
		adapter.notifyDataSetChanged();
		canLoadMore = data.getList().size() >= requestSize;
	}

	void showEmptyView() {
		// Clears rows left by an earlier load before showing the empty view.
		tracks.clear();
		adapter.notifyDataSetChanged();
		emptyView.setVisibility(View.VISIBLE);
	}

	void showErrorView() {
		failedLayout.setVisibility(View.VISIBLE);
	}

	/**
	 * 没有更多了
	 */
	void showRefreshEmpty() {
		loadingIndicator.stopSpinning();
		loadingIndicator.setVisibility(View.GONE);
		loadingText.setText(R.string.loadmoretext_comment);
		canLoadMore = false;
	}

	void showRefreshError() {
		loadingIndicator.stopSpinning();
		loadingIndicator.setVisibility(View.GONE);
		loadingText.setText(R.string.loadmoretext_comment);
		// After an error paging stays on, so the next idle scroll at the bottom tries the same
		// offset again.
		canLoadMore = true;
		ToastUtils.instance().showTextToast(R.string.network_disable);
	}
}
