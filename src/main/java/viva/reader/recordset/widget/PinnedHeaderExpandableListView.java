package viva.reader.recordset.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

/**
 * Expandable list that keeps the header of the group at the top of the list drawn over the rows,
 * and lets the next group's header push it up. The adapter decides per position whether the
 * pinned header is gone, visible or being pushed up, and fills the header view for the group.
 */
public class PinnedHeaderExpandableListView extends ExpandableListView implements AbsListView.OnScrollListener {

	private static final int MAX_ALPHA = 255;

	private HeaderAdapter headerAdapter;
	private View headerView;
	private boolean headerViewVisible;
	private int headerViewWidth;
	private int headerViewHeight;
	private int oldState = -1;
	private float downX;
	private float downY;

	public PinnedHeaderExpandableListView(Context context) {
		super(context);
		setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOnScrollListener(this);
	}

	public PinnedHeaderExpandableListView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	/**
	 * The view drawn as the pinned header; the adapter fills it in configureHeader.
	 */
	public void setHeaderView(View view) {
		headerView = view;
		AbsListView.LayoutParams lp = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.WRAP_CONTENT);
		view.setLayoutParams(lp);
		// Fading edges would be drawn over the pinned header.
		setFadingEdgeLength(0);
		requestLayout();
	}

	@Override
	public void setAdapter(ExpandableListAdapter adapter) {
		super.setAdapter(adapter);
		headerAdapter = (HeaderAdapter) adapter;
	}

	/**
	 * A tap on the pinned header opens or closes its group, as a tap on the group row does.
	 */
	private void headerViewClick() {
		long packedPosition = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
		if (headerAdapter.getGroupClickStatus(groupPosition) == 1) {
			collapseGroup(groupPosition);
			headerAdapter.setGroupClickStatus(groupPosition, 0);
		} else {
			expandGroup(groupPosition);
			headerAdapter.setGroupClickStatus(groupPosition, 1);
		}
		setSelectedGroup(groupPosition);
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headerViewVisible) {
			switch (ev.getAction()) {
				case MotionEvent.ACTION_DOWN:
					downX = ev.getX();
					downY = ev.getY();
					if (downX <= headerViewWidth && downY <= headerViewHeight) {
						return true;
					}
					break;
				case MotionEvent.ACTION_UP:
					float x = ev.getX();
					float y = ev.getY();
					float offsetX = Math.abs(x - downX);
					float offsetY = Math.abs(y - downY);
					if (x <= headerViewWidth && y <= headerViewHeight && offsetX <= headerViewWidth
							&& offsetY <= headerViewHeight) {
						if (headerView != null) {
							headerViewClick();
						}
						return true;
					}
					break;
				default:
					break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		if (headerView != null) {
			measureChild(headerView, widthMeasureSpec, heightMeasureSpec);
			headerViewWidth = headerView.getMeasuredWidth();
			headerViewHeight = headerView.getMeasuredHeight();
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		if (headerView == null || headerAdapter == null) {
			return;
		}
		long packedPosition = getExpandableListPosition(getFirstVisiblePosition());
		int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
		int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
		int state = headerAdapter.getHeaderState(groupPosition, childPosition);
		if (state != oldState) {
			oldState = state;
			headerView.layout(0, 0, headerViewWidth, headerViewHeight);
		}
		configureHeaderView(groupPosition, childPosition);
	}

	/**
	 * State 0 hides the pinned header, 1 shows it at the top, 2 moves it up by as much as the first
	 * row no longer leaves room for it, fading it out.
	 */
	public void configureHeaderView(int groupPosition, int childPosition) {
		if (headerView == null || headerAdapter == null
				|| ((ExpandableListAdapter) headerAdapter).getGroupCount() == 0) {
			return;
		}
		int state = headerAdapter.getHeaderState(groupPosition, childPosition);
		switch (state) {
			case HeaderAdapter.PINNED_HEADER_GONE:
				headerViewVisible = false;
				break;
			case HeaderAdapter.PINNED_HEADER_VISIBLE:
				headerAdapter.configureHeader(headerView, groupPosition, childPosition, MAX_ALPHA);
				if (headerView.getTop() != 0) {
					headerView.layout(0, 0, headerViewWidth, headerViewHeight);
				}
				headerViewVisible = true;
				break;
			case HeaderAdapter.PINNED_HEADER_PUSHED_UP:
				View firstView = getChildAt(0);
				int bottom = firstView.getBottom();
				int headerHeight = headerView.getHeight();
				int y;
				int alpha;
				if (bottom < headerHeight) {
					y = bottom - headerHeight;
					alpha = MAX_ALPHA * (headerHeight + y) / headerHeight;
				} else {
					y = 0;
					alpha = MAX_ALPHA;
				}
				headerAdapter.configureHeader(headerView, groupPosition, childPosition, alpha);
				if (headerView.getTop() != y) {
					headerView.layout(0, y, headerViewWidth, headerViewHeight + y);
				}
				headerViewVisible = true;
				break;
			default:
				break;
		}
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		super.dispatchDraw(canvas);
		if (headerViewVisible) {
			drawChild(canvas, headerView, getDrawingTime());
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		long packedPosition = getExpandableListPosition(firstVisibleItem);
		int groupPosition = ExpandableListView.getPackedPositionGroup(packedPosition);
		int childPosition = ExpandableListView.getPackedPositionChild(packedPosition);
		configureHeaderView(groupPosition, childPosition);
	}

	/**
	 * Implemented by the list's adapter.
	 */
	public interface HeaderAdapter {
		int PINNED_HEADER_GONE = 0;
		int PINNED_HEADER_VISIBLE = 1;
		int PINNED_HEADER_PUSHED_UP = 2;

		/**
		 * groupPosition is -1 where the list shows no group, e.g. on a list header view.
		 */
		int getHeaderState(int groupPosition, int childPosition);

		void configureHeader(View header, int groupPosition, int childPosition, int alpha);

		void setGroupClickStatus(int groupPosition, int status);

		int getGroupClickStatus(int groupPosition);
	}
}
