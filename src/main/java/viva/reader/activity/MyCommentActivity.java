/*
 * Fetches the current user's comments 20 at a time, each page on a new thread through
 * LoadMyCommentsRunnable: page 1 at creation, later pages when scrolling stops with the footer row
 * on screen. onScroll records the visible range that onScrollStateChanged tests. The footer
 * spinner's visibility also works as a busy flag: no new page is requested while it shows.
 * commentCache holds every comment fetched, and its size decides which page comes next.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.adapter.MyCommentAdapter;
import viva.reader.meta.me.MycommentModel;
import viva.reader.network.NetworkUtil;
import viva.reader.widget.CircularProgress;

/**
 * 我的评论：分页取当前用户发过的评论，滑到底部时取下一页。
 */
public class MyCommentActivity extends BaseFragmentActivity implements View.OnClickListener, AbsListView.OnScrollListener {

	private static final int PAGE_SIZE = 20;

	ListView listView;
	MyCommentAdapter adapter;
	/** 取到的全部评论 */
	List<MycommentModel> commentCache = new ArrayList<MycommentModel>();
	/** 列表显示的评论 */
	List<MycommentModel> commentList = new ArrayList<MycommentModel>();
	View footerView;
	CircularProgress loadMoreProgress;
	TextView loadMoreText;
	boolean hasFooter = true;
	Handler handler = new CommentHandler(this);
	private int page = 1;
	/**
	 * One past the last visible position, so it equals totalItemCount exactly when the footer row
	 * is visible. Example: first 15, 6 visible, 21 rows (20 comments plus footer) gives 21 == 21.
	 */
	private int lastVisibleIndex;
	private int totalItemCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_comment);
		findViewById(R.id.back).setOnClickListener(this);
		listView = (ListView) findViewById(R.id.my_comment_list);
		listView.setEmptyView(findViewById(R.id.my_comment_empty));
		footerView = LayoutInflater.from(this).inflate(R.layout.comment_loading, null, false);
		loadMoreProgress = (CircularProgress) footerView.findViewById(R.id.comment_footer_progress);
		loadMoreText = (TextView) footerView.findViewById(R.id.comment_footer_text);
		// The footer starts in the loading state because page 1 is already being requested. That
		// also blocks scroll-triggered loads until the spinner is hidden.
		loadMoreProgress.setVisibility(View.VISIBLE);
		loadMoreProgress.startSpinning();
		loadMoreText.setText(R.string.dataloading);
		listView.addFooterView(footerView);
		adapter = new MyCommentAdapter(this, commentList);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
		new Thread(new LoadMyCommentsRunnable(this, page, PAGE_SIZE)).start();
	}

	@Override
	public void onClick(View v) {
		finish();
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停在最后一行(底部的加载行)时取下一页
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && hasFooter && lastVisibleIndex == totalItemCount
				&& loadMoreProgress.getVisibility() != View.VISIBLE) {
			loadMoreProgress.setVisibility(View.VISIBLE);
			loadMoreProgress.startSpinning();
			loadMoreText.setText(R.string.dataloading);
			if (!NetworkUtil.isNetConnected(this)) {
				// The failure runnable is posted 100 ms later, so the spinner just shown is
				// visible briefly before the failure state replaces it.
				new Handler().postDelayed(new CommentLoadFailedRunnable(this), 100);
				return;
			}
			// 上一页不满时已经没有下一页，当作取到空页
			if (commentCache.size() % PAGE_SIZE != 0) {
				handler.sendEmptyMessage(1);
				return;
			}
			// The check above ensures the size is a multiple of 20. With 40 cached this gives page
			// 3; with 0 cached it gives page 1.
			page = commentCache.size() / PAGE_SIZE + 1;
			new Thread(new LoadMyCommentsRunnable(this, page, PAGE_SIZE)).start();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		this.totalItemCount = totalItemCount;
		lastVisibleIndex = firstVisibleItem + visibleItemCount;
	}
}
