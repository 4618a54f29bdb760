/*
 * An expandable list with pull-down refresh and pull-up load-more. onTouchEvent grows the header
 * by a damped drag distance, and on release it either calls IXListViewListener.onRefresh (at most
 * once per 5 seconds) or onLoadMore; the shared Scroller and computeScroll then animate the header
 * to full or zero height. The view registers itself as its own scroll listener, recording the item
 * count for the load-more check and forwarding each event to the listener given through
 * setOnScrollListener. The footer is added once, just before the first adapter is set.
 */
package viva.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Scroller;
import android.widget.TextView;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import viva.reader.R;
import viva.reader.home.AudiovisualActivity;
import viva.reader.home.CommunityActivity;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.home.MagazineActivity;
import viva.reader.util.DateUtil;

public class XExpandableListView extends ExpandableListView implements
		AbsListView.OnScrollListener {

	/**
	 * -1 means no touch is tracked; onTouchEvent resets it on release.
	 */
	private float lastTouchY = -1; // save event y
	private Scroller scroller; // used for scroll back
	private OnScrollListener externalScrollListener; // user's scroll listener

	// the interface to trigger refresh and load more.
	private IXListViewListener listener;

	// -- header view
	private XListViewHeader headerView;
	// header view content, use it to calculate the Header's height. And hide it
	// when disable pull refresh.
	LinearLayout headerLoadingLayout;
	private TextView headerTimeView;
	private boolean pullRefreshEnabled = true; // 下拉刷新是否可用
	private boolean loadMoreEnabled; // 上拉加载是否可用
	/**
	 * 0 while the Scroller animates the header and 1 for the footer; computeScroll only applies
	 * values when it is 0.
	 */
	private int scrollTarget; // 列表自动滚动

	int headerHeight;
	public boolean mPullRefreshing = false; // is refreashing.

	// -- footer view
	public XListViewFooter mFooterView;
	private boolean isLoadingMore; // is loading more
	private boolean footerAdded = false; //铺底脚部设置是否已经添加到适配器中
	private boolean pullLoadEnabled; // enable or disable load more

	private int totalItemCount;
	private long lastRefreshTime;
	private boolean isCommunity = false;
	private boolean noToast = false;

	private Context context;

	public XExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView(context);
		this.context = context;
	}

	public XExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
		this.context = context;
	}

	public XExpandableListView(Context context) {
		super(context);
		initView(context);
		this.context = context;
	}

	
	//上下滑
	public void scrollVertical(ListView mListView, Activity context, int y) {
		if (mListView == null)
			return;

		// trackMotionScroll is not a public AbsListView method, so it is found by walking the
		// class chain and made accessible before the call; y is passed negated as both deltas.
		Method method = getDeclaredMethod(mListView, "trackMotionScroll", int.class, int.class);
		method.setAccessible(true);
		try {
			method.invoke(mListView, -y, -y);
		} catch (IllegalAccessException e) {
			e.printStackTrace();
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
	}
	
	 /**
	  * Walks from the runtime class up through each superclass, stopping before Object, and
	  * returns the first declared match, private ones included; returns null if no class declares
	  * it.
	  */
	 public static Method getDeclaredMethod(Object object, String methodName, Class<?>... parameterTypes) {
		       Method method = null ;
		        
		        for(Class<?> clazz = object.getClass() ; clazz != Object.class ; clazz = clazz.getSuperclass()) {
		           try {
		                method = clazz.getDeclaredMethod(methodName, parameterTypes) ;
		               return method ;
		            } catch (Exception e) {
		               // 这里甚么都不能抛出去，继续在父类中查找。
		            }
		        }
		        
		       return null;
		   }

	private void initView(Context context) {
		// init scroller
		scroller = new Scroller(context, new DecelerateInterpolator());
		// This goes through super because the override below only stores an external listener;
		// that way onScroll here keeps receiving events.
		super.setOnScrollListener(this);
		// init header view
		if (context instanceof InterestPageFragmentActivity
				|| context instanceof MagazineActivity
				|| context instanceof AudiovisualActivity
				|| context instanceof CommunityActivity) {
			// For these activity contexts an extra view is added first, so it sits above the
			// refresh header.
			View view = LayoutInflater.from(context).inflate(R.layout.stance_view,
					null);
			addHeaderView(view);
		}
		headerView = new XListViewHeader(context);
		headerLoadingLayout = (LinearLayout) headerView
				.findViewById(R.id.xlistview_header_loading_layout);
		headerTimeView = (TextView) headerView
				.findViewById(R.id.xlistview_header_time);
		addHeaderView(headerView);
		mFooterView = new XListViewFooter(context);

		// init header height
		headerView.getViewTreeObserver().addOnGlobalLayoutListener(
				new XExpandableListLayoutListener(this));
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		// addFooterView runs before super.setAdapter, and the flag keeps later adapter changes
		// from adding the footer twice.
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		if (!footerAdded) {
			footerAdded = true;
			addFooterView(mFooterView);
		}
		super.setAdapter(adapter);
	}

	public void setShowFooter(boolean showFooter) {
		// True clears the added flag so the next setAdapter adds the footer; false marks it as
		// added so none is added.
		if (showFooter == true) {
			footerAdded = false;
		} else {
			footerAdded = true;
		}
	}

	/**
	 * enable or disable pull down refresh feature.
	 */
	public void setPullRefreshEnable(boolean enable) {
		pullRefreshEnabled = enable;
		// INVISIBLE keeps the header's space in the layout while hiding its content.
		if (!pullRefreshEnabled) { // disable, hide the content
			headerLoadingLayout.setVisibility(View.INVISIBLE);
		} else {
			headerLoadingLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * enable or disable pull up load more feature.
	 */
	public void setPullLoadEnable(boolean enable) {
		pullLoadEnabled = enable;
		if (!pullLoadEnabled) {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		} else {
			// Load-more also needs setEnableLoadMore(true); onTouchEvent checks both flags.
			isLoadingMore = false;
			mFooterView.show();
			mFooterView.setOnClickListener(new XExpandableListClickListener(this));
		}
	}
	
	/**
	 * stop refresh, reset header view.
	 */
	public void stopRefresh() {
		// Clearing the flag before resetHeaderHeight makes the header animate down to zero instead
		// of holding at full height.
		if (mPullRefreshing == true) {
			mPullRefreshing = false;
			resetHeaderHeight();
		}
	}

	/**
	 * stop load more.
	 */
	public void stopLoadMore() {
		if (isLoadingMore == true) {
			isLoadingMore = false;
		}
	}

	public boolean isEnableLoadMore() {
		return loadMoreEnabled;
	}

	public void setEnableLoadMore(boolean loadMoreEnabled) {
		this.loadMoreEnabled = loadMoreEnabled;
	}

	/**
	 * set last refresh time
	 */
	public void setRefreshTime(String time) {
		headerTimeView.setText(time);
	}

	private void invokeScrollListener() {
		if (externalScrollListener instanceof OnXScrollListener) {
			((OnXScrollListener) externalScrollListener).onXScrolling(this);
		}
	}

	/**
	 * Arrow state turns "ready" once past full height, where a release refreshes.
	 */
	private void updateHeaderHeight(float delta) {
		// E.g. headerHeight 120, visible 100 and delta 30 give 130 and state 1; a delta of -20
		// instead gives 80 and state 0.
		headerView.setVisiableHeight((int) delta
				+ headerView.getVisiableHeight());
		if (pullRefreshEnabled && !mPullRefreshing) { // 未处于刷新状态，更新箭头
			if (headerView.getVisiableHeight() > headerHeight) {
				headerView.setState(1); // ready
			} else {
				headerView.setState(0); // normal
			}
		}
		// Keeps the list pinned to its first row while the header changes size;
		// setIsCommunity(true) skips this.
		if (!isCommunity) {
			setSelection(0); 
		}
	}

	/**
	 * reset header view's height.
	 */
	private void resetHeaderHeight() {
		int height = headerView.getVisiableHeight();
		if (height == 0) {
			// not visible.
			headerView.setVisiableHeight(0);
			return;
		}
		// refreshing and header isn't shown fully. do nothing.
		if (mPullRefreshing && height <= headerHeight) {
			return;
		}
		int finalHeight = 0; // default: scroll back to dismiss header.
		// is refreshing, just scroll back to show all the header.
		if (mPullRefreshing && height > headerHeight) {
			finalHeight = headerHeight;
		}
		scrollTarget = 0;
		// E.g. refreshing at height 180 with headerHeight 120 animates by -60 to 120 over 400 ms;
		// not refreshing at 90 animates by -90 to 0.
		scroller.startScroll(0, height, 0, finalHeight - height, 400);
		// trigger computeScroll
		invalidate();
	}

	/**
	 * reset footer view's height.
	 */
	private void resetFooterHeight() {
		int bottomMargin = mFooterView.getBottomMargin();
		if (bottomMargin > 0) {
			scrollTarget = 1;
			scroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
			invalidate();
		}
	}

	/**
	 * invoke load more.
	 */
	final void invokeLoadMore() {
		// The flag is cleared by stopLoadMore or by setPullLoadEnable(true).
		isLoadingMore = true;
		if (listener != null) {
			listener.onLoadMore(this);
		}
	}

	public void startLoading() {
		// Shows the time since the previous refresh, then records now as the new refresh time.
		headerView.getReflushTime().setText(DateUtil.getDistanceTimeForList(headerView.getmTime()));
		headerView.setmTime(System.currentTimeMillis());
		// Before headerHeight is measured, 60 dp is used, e.g. 120 px at density 2.0.
		// mPullRefreshing is still false during this call, so the state set next overrides the
		// arrow state it sets. Unlike a pull, this does not call onRefresh.
		updateHeaderHeight(headerHeight <= 0 ? (float) (int) (60 * getResources()
				.getDisplayMetrics().density) : headerHeight);
		invokeScrollListener();
		mPullRefreshing = true;
		headerView.setState(2); // refreshing
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// The first event of a gesture may not be ACTION_DOWN, so the start point is taken from
		// whichever event comes first.
		if (lastTouchY == -1) {
			lastTouchY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = ev.getRawY();
			headerView.getReflushTime().setText(DateUtil.getDistanceTimeForList(headerView.getmTime()));
			break;
		case MotionEvent.ACTION_MOVE:
			final float deltaY = ev.getRawY() - lastTouchY;
			lastTouchY = ev.getRawY();
			// Only at the top, and only with the header open or the finger moving down; updates
			// stop once the height passes headerHeight, so it overshoots by at most one step.
			if (getFirstVisiblePosition() == 0
					&& (headerView.getVisiableHeight() > 0 || deltaY > 0)
					&& headerView.getVisiableHeight() <= headerHeight) {
				// Dividing by 1.8 adds resistance: a 90 px drag grows the header by 50 px.
				updateHeaderHeight(deltaY / 1.8f);
				invokeScrollListener();
			}
			break;
		default:
			// Reached on release and on any other action, such as cancel.
			lastTouchY = -1; // reset
			if (getFirstVisiblePosition() == 0) {
				// invoke refresh
				if (pullRefreshEnabled
						&& headerView.getVisiableHeight() > headerHeight) {
					mPullRefreshing = true;
					headerView.setState(2); // refreshing
					if (listener != null) {
						// lastRefreshTime starts at 0, so the first refresh always passes. A
						// release 3000 ms after the last refresh shows a toast unless noToast is
						// set, ends the refresh and returns true without passing the event to the
						// list.
						if (System.currentTimeMillis() - lastRefreshTime < 5000) {
							if (!noToast)
								ToastUtils.instance().showTextToast(R.string.refresh_overflow, 5000);
							stopRefresh();
							return true;
						}
						lastRefreshTime = System.currentTimeMillis();
						listener.onRefresh(this);
					}
				}
				// While refreshing, this settles the header at full height; otherwise it animates
				// it closed.
				resetHeaderHeight();
				headerView.setmTime(System.currentTimeMillis());
			} else if (getLastVisiblePosition() == totalItemCount - 1) {
				// invoke load more.
				if (pullLoadEnabled && mFooterView.getBottomMargin() > 50
						&& loadMoreEnabled) {
					// Runs only with a footer margin over 50 and both load-more flags set;
					// totalItemCount, recorded in onScroll, decides whether the last row counts as
					// visible.
					invokeLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			if (scrollTarget == 0) {
				headerView.setVisiableHeight(scroller.getCurrY());
			}
			// Keeps frames coming until the Scroller finishes; the external listener gets
			// onXScrolling on each frame.
			postInvalidate();
			invokeScrollListener();
		}
		super.computeScroll();
	}

	public int getHeaderViewVisiableHeight() {
		return headerView.getVisiableHeight();
	}

	@Override
	protected void onScrollChanged(int x, int y, int oldX, int oldY) {
		super.onScrollChanged(x, y, oldX, oldY);
	}

	@Override
	public void setOnScrollListener(OnScrollListener l) {
		externalScrollListener = l;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (externalScrollListener != null) {
			externalScrollListener.onScrollStateChanged(view, scrollState);
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Stored for the last-row check in onTouchEvent before the event is forwarded.
		this.totalItemCount = totalItemCount;
		if (externalScrollListener != null) {
			externalScrollListener.onScroll(view, firstVisibleItem,
					visibleItemCount, totalItemCount);
		}
	}

	/**
	 * you can listen ListView.OnScrollListener or this one. it will invoke
	 * onXScrolling when header/footer scroll back.
	 */
	public static interface OnXScrollListener extends AbsListView.OnScrollListener {
		public abstract void onXScrolling(View view);
	}

	/**
	 * implements this interface to get refresh/load more event.
	 */
	public static interface IXListViewListener {
		public abstract void onRefresh(XExpandableListView listView);

		public abstract void onLoadMore(XExpandableListView listView);
	}

	public void setXListViewListener(IXListViewListener l) {
		listener = l;
	}
	
	public void setIsCommunity(boolean isCommunity){
		this.isCommunity = isCommunity;
	}
	
	/**
	 * True suppresses the too-soon refresh toast in onTouchEvent.
	 */
	public void noToast(boolean noToast){
		this.noToast = noToast;
	}
}
