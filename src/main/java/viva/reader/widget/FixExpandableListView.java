/*
 * ExpandableListView with a pull-to-refresh header and a load-more footer. While the first item is
 * visible, finger moves grow the XListViewHeader by the drag distance divided by 1.8. Releasing
 * past mHeaderHeight starts a refresh through FixExandableListViewListener, with repeats within
 * five seconds rejected. Releasing at the last item with the footer margin over 50 asks for more
 * data when loading more is enabled. A Scroller animates the header back, stepped from
 * computeScroll. The list registers itself as its own scroll listener and forwards events to the
 * one set from outside. The owner calls stopRefresh or stopLoadMore when data arrives.
 */
package viva.reader.widget;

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
import android.widget.Scroller;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.home.AudiovisualActivity;
import viva.reader.home.CommunityActivity;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.home.MagazineActivity;
import viva.reader.util.DateUtil;

public class FixExpandableListView extends ExpandableListView implements
        AbsListView.OnScrollListener {
    /**
     * Outside listener; the list's real scroll listener is always this view, set in initView.
     */
    private OnScrollListener mScrollListener;

    private Context mContext;
    /**
     * ListView的时间显示
     */
    private TextView mHeaderTimeView;
    private XListViewHeader mHeaderView;
    public XListViewFooter mFooterView;

    /**
     * Full header height; the visible height is compared with it to choose RELEASE_TO_LOAD and to
     * decide where the header settles.
     */
    int mHeaderHeight;

    /**
     * Both this and mPullLoadEnable must be true for a release at the bottom to call onLoadMore.
     */
    private boolean mEnableLoadMore;
    private boolean mPullLoadEnable;
    private boolean mPullRefreshEnable = true;

    private boolean mLoadingMore;
    public boolean mPullRefreshing = false;


    private FixExandableListViewListener mLoadListener;
    private Scroller mScroller;

    LinearLayout mHeaderLoadingLayout;
    /**
     * Time of the last accepted refresh; it starts at 0, so the first refresh always passes the
     * five-second check.
     */
    private long mLastRefreshTime;


    /**
     * -1 means there is no baseline for the current gesture.
     */
    private float mLastRawY = -1;
    /**
     * State codes handed to the header's setState.
     */
    private static final int TAP_TO_REFRESH = 0;

    private static final int RELEASE_TO_LOAD = 1;

    private static final int LOADING = 2;

    /**
     * Updated on every onScroll and used to tell when the last item is visible.
     */
    private int mTotalItemCount;
    /**
     * While false, the next setAdapter adds the footer and sets this to true; setShowFooter(true)
     * lets a later setAdapter add it again.
     */
    private boolean mFooterHidden = false;

    /**
     * Selects what the running Scroller animation drives; computeScroll applies it to the header
     * only.
     */
    private int mScrollTarget;
    private static final int SCROLL_HEADER = 0;
    private static final int SCROLL_FOOTER = 1;

    public FixExpandableListView(Context context) {
        super(context);
        initView(context);
        // Assigned after initView, so initView must use its parameter rather than mContext.
        mContext = context;
    }

    public FixExpandableListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
        mContext = context;
    }

    public FixExpandableListView(Context context, AttributeSet attrs,
                                 int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
        mContext = context;
    }

    private void initView(Context context) {
        mScroller = new Scroller(context, new DecelerateInterpolator());
        // Calls the parent directly because this class's own setOnScrollListener only stores the
        // outside listener.
        super.setOnScrollListener(this);
        // Hosts of these activity types get an extra stance_view header, added before the refresh
        // header.
        if (context instanceof InterestPageFragmentActivity || context instanceof MagazineActivity || context instanceof AudiovisualActivity || context instanceof CommunityActivity) {
            View vHeaderView = LayoutInflater.from(context).inflate(R.layout.stance_view, null);
            addHeaderView(vHeaderView);
        }

        mHeaderView = new XListViewHeader(context);
        mHeaderLoadingLayout = (LinearLayout) mHeaderView.findViewById(R.id.xlistview_header_loading_layout);
        mHeaderTimeView = (TextView) mHeaderView
                .findViewById(R.id.xlistview_header_time);
        addHeaderView(mHeaderView);

        mFooterView = new XListViewFooter(context);

        mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(
                new ExpandableHeightListener(this));
    }

    @Override
    public void setAdapter(ExpandableListAdapter adapter) {

        // On older Android releases, ListView accepts footers only before an adapter is set, so
        // the footer is added first.
        if (!mFooterHidden) {
            mFooterHidden = true;
            addFooterView(mFooterView);
        }
        super.setAdapter(adapter);
    }

    @Override
    public boolean expandGroup(int groupPos) {
        return super.expandGroup(groupPos);
    }

    public void setShowFooter(boolean bshow) {
        if (bshow) {
            mFooterHidden = false;
        } else {
            mFooterHidden = true;
        }
    }

    /**
     * 启用停用下拉刷新控件
     */
    public void setPullRefreshEnable(boolean enable) {
        mPullRefreshEnable = enable;
        if (!mPullRefreshEnable) {
            // INVISIBLE hides the loading area but keeps its space in the header.
            mHeaderLoadingLayout.setVisibility(View.INVISIBLE);
        } else {
            mHeaderLoadingLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 是否启用底部加载控件
     */
    public void setPullLoadEnable(boolean enable) {
        mPullLoadEnable = enable;
        if (!mPullLoadEnable) {
            mFooterView.hide();
            mFooterView.setOnClickListener(null);
        } else {
            // Clears any stale loading flag so the next bottom release can load again.
            mLoadingMore = false;
            mFooterView.show();
            mFooterView.setOnClickListener(new ExpandableClickListener(this));
        }
    }

    /**
     * 停止刷新，恢复默认
     */
    public void stopRefresh() {
        // The header is reset only when a refresh was actually in progress; otherwise nothing
        // changes.
        if (mPullRefreshing == true) {
            mPullRefreshing = false;
            resetHeaderHeight();
        }
    }

    /**
     * 停止加载，恢复默认
     */
    public void stopLoadMore() {
        if (mLoadingMore == true) {
            mLoadingMore = false;
        }
    }

    public boolean isEnableLoadMore() {
        return mEnableLoadMore;
    }

    public void setEnableLoadMore(boolean isLoadMore) {
        mEnableLoadMore = isLoadMore;
    }

    /**
     * 设置更新时间
     */
    public void setRefreshTime(String time) {
        mHeaderTimeView.setText(time);
    }

    private void notifyScrolling() {
        if (mScrollListener instanceof OnXScrollListener) {
            OnXScrollListener l = (OnXScrollListener) mScrollListener;
            l.onXScrolling(this);
        }
    }

    /**
     * Adds delta to the visible height. The state becomes RELEASE_TO_LOAD once past full height,
     * where a release refreshes.
     */
    private void updateHeaderHeight(float delta) {
        // The delta is truncated to int before it is added, so a 5.9-pixel pull adds 5.
        mHeaderView.setVisiableHeight((int) delta
                + mHeaderView.getVisiableHeight());
        // While a refresh runs, the header stays in LOADING whatever its height.
        if (mPullRefreshEnable && !mPullRefreshing) {
            if (mHeaderView.getVisiableHeight() > mHeaderHeight) {
                mHeaderView.setState(RELEASE_TO_LOAD);
            } else {
                mHeaderView.setState(TAP_TO_REFRESH);
            }
        }
        // Keeps the list pinned to its top while the header changes size.
        setSelection(0);
    }

    /**
     * Animates the header: nothing happens at height 0; while refreshing it stays if at or below
     * full height, and otherwise returns to full height; when not refreshing it collapses to 0.
     * For example, height 150 with full height 100 during a refresh scrolls by -50 over 400 ms.
     */
    private void resetHeaderHeight() {
        int height = mHeaderView.getVisiableHeight();
        if (height == 0)
            return;

        if (mPullRefreshing && height <= mHeaderHeight) {
            return;
        }

        int finalHeight = 0;
        if (mPullRefreshing && height > mHeaderHeight) {
            finalHeight = mHeaderHeight;
        }

        mScrollTarget = SCROLL_HEADER;

        mScroller.startScroll(0, height, 0, finalHeight - height, 400);


        invalidate();
    }

    /**
     * Starts the Scroller from the current bottom margin toward 0 with the footer as target, only
     * when the margin is positive.
     */
    private void resetFooterHeight() {
        int bottomMargin = mFooterView.getBottomMargin();
        if (bottomMargin > 0) {
            mScrollTarget = SCROLL_FOOTER;
            mScroller.startScroll(0, bottomMargin, 0, -bottomMargin, 400);
            invalidate();
        }
    }

    /**
     * mLoadingMore stays true until stopLoadMore or setPullLoadEnable(true) clears it.
     */
    final void invokeLoadMore() {
        mLoadingMore = true;
        if (mLoadListener != null) {
            mLoadListener.onLoadMore(this);
        }
    }

    /**
     * 开始刷新，显示刷新View
     */
    public void startLoading() {
        // The label shows the time since the previous mTime; then mTime is reset to now.
        mHeaderView.getReflushTime().setText(DateUtil.getDistanceTimeForList(mHeaderView.getmTime()));
        mHeaderView.setmTime(System.currentTimeMillis());
        // Falls back to 60 dp when the full height is not yet known, for example 120 px at density
        // 2; the amount is added to the current visible height.
        float headerHeight = mHeaderHeight;
        if (headerHeight <= 0) {
            headerHeight = (int) (60 * getResources().getDisplayMetrics().density);
        }
        updateHeaderHeight(headerHeight);
        notifyScrolling();
        // Set after updateHeaderHeight, so that call still sets TAP_TO_REFRESH or RELEASE_TO_LOAD
        // before LOADING overrides it.
        mPullRefreshing = true;
        mHeaderView.setState(LOADING);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // Gives a baseline when a gesture starts without a down event reaching this view.
        if (mLastRawY == -1) {
            mLastRawY = ev.getRawY();
        }

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN: {
                mLastRawY = ev.getRawY();
                mHeaderView.getReflushTime().setText(DateUtil.getDistanceTimeForList(mHeaderView.getmTime()));
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                // Positive when the finger moves down the screen.
                final float deltaY = ev.getRawY() - mLastRawY;
                mLastRawY = ev.getRawY();

                // The header grows only with the first item showing, when it is already visible or
                // the pull is downward, and while it is not above full height. A move from raw Y
                // 400 to 436 adds 36 / 1.8 = 20 pixels.
                if (getFirstVisiblePosition() == 0
                        && (mHeaderView.getVisiableHeight() > 0 || deltaY > 0)
                        && mHeaderView.getVisiableHeight() <= mHeaderHeight) {
                    updateHeaderHeight(deltaY / 1.8f);
                    notifyScrolling();
                }

                break;
            }
            // Up, cancel and any other action end the gesture.
            default:
                mLastRawY = -1;

                if (getFirstVisiblePosition() == 0) {
                    if (mPullRefreshEnable
                            && mHeaderView.getVisiableHeight() > mHeaderHeight) {
                        mPullRefreshing = true;
                        mHeaderView.setState(LOADING);
                        if (mLoadListener != null) {
                            // refreshes within 5 seconds of the last one are rejected
                            if (System.currentTimeMillis() - mLastRefreshTime < 5000L) {
                                // A rejected refresh resets the header and returns without passing
                                // the event to the list.
                                ToastUtils.instance().showTextToast(R.string.refresh_overflow, 5000);
                                stopRefresh();
                                return true;
                            } else {
                                mLastRefreshTime = System.currentTimeMillis();
                            }
                            mLoadListener.onRefresh(this);
                        }
                    }
                    // After an accepted refresh the header settles at full height; otherwise it
                    // collapses.
                    resetHeaderHeight();
                    mHeaderView.setmTime(System.currentTimeMillis());
                } else if (getLastVisiblePosition() == mTotalItemCount - 1) {
                    if (mPullLoadEnable
                            && mFooterView.getBottomMargin() > 50) {
                        if (mEnableLoadMore)
                            invokeLoadMore();
                    }

                    resetFooterHeight();
                }
                break;
        }
        // Every event, apart from a rejected refresh, still goes through normal list handling.
        return super.onTouchEvent(ev);
    }

    /**
     * 获取头部高度
     */
    public int getHeaderViewVisiableHeight() {
        return mHeaderView.getVisiableHeight();
    }

    @Override
    public void computeScroll() {
        // Called on every draw; postInvalidate keeps frames coming until the animation ends, and
        // the listener hears each step.
        if (mScroller.computeScrollOffset()) {
            if (mScrollTarget == SCROLL_HEADER) {
                mHeaderView.setVisiableHeight(mScroller.getCurrY());
            }
            postInvalidate();
            notifyScrolling();
        }
        super.computeScroll();
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        // Only stores the listener, so this view stays the one registered with the list.
        mScrollListener = l;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        if (mScrollListener != null) {
            mScrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem,
                         int visibleItemCount, int totalItemCount) {

        // Recorded before forwarding, for the bottom check in onTouchEvent.
        mTotalItemCount = totalItemCount;
        if (mScrollListener != null) {
            mScrollListener.onScroll(view, firstVisibleItem, visibleItemCount,
                    totalItemCount);
        }
    }

    public void setXListViewListener(FixExandableListViewListener l) {
        mLoadListener = l;
    }


    /**
     * Listeners of this type also get onXScrolling whenever the header is resized or animated.
     */
    public interface OnXScrollListener extends OnScrollListener {
        public void onXScrolling(View view);
    }

    public interface FixExandableListViewListener {
        public void onRefresh(FixExpandableListView view);

        public void onLoadMore(FixExpandableListView view);
    }
}
