/*
 * Places its children left to right and wraps to a new row when the next child would exceed the
 * width minus padding. onMeasure sizes the view from the row widths and heights; onLayout rebuilds
 * the rows into mAllViews, mLineHeight and mLineWidth and offsets each row according to gravity.
 * Children come from a BaseFlowAdapter: setAdapter registers this view for data changes, and
 * refreshChildren reuses views by index, hiding surplus ones with GONE instead of removing them.
 * Clicks are resolved by keeping the ACTION_UP event in onTouchEvent and hit-testing it in
 * performClick.
 */
package viva.reader.widget.flowlayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;

/** 
 * 自定义FlowLayout，对位置进重新布局
 */ 
public class FlowLayout extends ViewGroup implements BaseFlowAdapter.OnDataChangedListener {
	/**
	 * Children grouped by row, rebuilt on each layout pass; mLineHeight and mLineWidth hold the
	 * matching row sizes at the same index.
	 */
	protected List<List<View>> mAllViews = new ArrayList<List<View>>();
	protected List<Integer> mLineHeight = new ArrayList<Integer>();
	protected List<Integer> mLineWidth = new ArrayList<Integer>();
	protected MotionEvent mMotionEvent;
	protected OnItemClickListener mOnItemClickListener;
	protected BaseFlowAdapter mTagAdapter;

	private List<View> currentLineViews = new ArrayList<View>(); //存储每行的view
	private int gravity;


	public FlowLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		TypedArray gravityTa = context.obtainStyledAttributes(attrs, R.styleable.TagFlowLayout);
		// The attribute defaults to -1 when missing. onLayout treats -1 as left, 0 as centered and
		// 1 as right-aligned rows.
		gravity = gravityTa.getInt(2, -1);
		gravityTa.recycle();
	}

	public FlowLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0); //调用三个参数的构造函数
	}

	public FlowLayout(Context context) {
		this(context, null);
	}

	/**
	 * 测量每个子View并按行累加，得出FlowLayout的宽和高。
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		//计算盒子总的大小和宽度
		int widthSize = MeasureSpec.getSize(widthMeasureSpec); // 取出相对父布局的宽和高
		int widthMode = MeasureSpec.getMode(widthMeasureSpec); // 取出高和宽的测量模式
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int width = 0; //所有行中最大的行宽
		int height = 0; //所有行的高度之和
		int lineWidth = 0; //当前行的宽度
		int lineHeight = 0; //当前行的高度
		// Example, with 300px available after padding and children of width 120, 120 and 100 and
		// height 40, 40 and 50: the first two fill a row of width 240. The third would make it
		// 340, so it wraps. The totals become width max(240,100)=240 and height 40+50=90.
		int cCount = getChildCount(); //子View的个数
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) { //child不可用
				// A GONE last child must still close the open row, otherwise its height would be
				// lost.
				if (i == cCount - 1) { //如果是最后一个view，则直接累加，完成控件高度计算
					width = Math.max(lineWidth, width);
					height += lineHeight;
				}
				continue;
			}
			measureChild(child, widthMeasureSpec, heightMeasureSpec); //测量child的宽和高
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams(); //使用布局参数
			int childWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin; //包括左右margin，子控件占据的总宽度
			int childHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin; //包括上下margin
			if (lineWidth + childWidth > widthSize - getPaddingLeft() - getPaddingRight()) { // 如果当前的行宽加上此次将要添加的子View的长度大于总长度，则进行换行
				width = Math.max(width, lineWidth); //取最大值。width用来记录整个FlowLayout的宽度
				lineWidth = childWidth; //重置行宽和行高
				height += lineHeight; //总高度叠加
				lineHeight = childHeight;
			} else {//行宽叠加
				lineWidth += childWidth;
				lineHeight = Math.max(lineHeight, childHeight);
			}
			if (i == cCount - 1) { // 如果是最后一个则累加
				width = Math.max(lineWidth, width);
				height += lineHeight;
			}
		}

		//计算和设置FlowLayout的最终宽高，如果是EXACTLY，设置成父控件给出的尺寸，若不是，设置为计算出的宽高
		//而getPaddingLeft(), getPaddingRight()代表的是FlowLayout子控件距离父控件的距离
		setMeasuredDimension(
				widthMode == MeasureSpec.EXACTLY ? widthSize : width + getPaddingLeft() + getPaddingRight(),
				heightMode == MeasureSpec.EXACTLY ? heightSize : height + getPaddingTop() + getPaddingBottom());
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		// The row lists are rebuilt on every pass, so they are cleared first.
		mAllViews.clear();
		mLineHeight.clear();
		mLineWidth.clear();
		currentLineViews.clear();
		int width = getWidth(); //FlowLayout的总宽度

		int lineWidth = 0;
		int lineHeight = 0;
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) //如果view为GONE，则继续下次遍历
				continue;
			MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

			int childWidth = child.getMeasuredWidth();
			int childHeight = child.getMeasuredHeight();

			//如果要换的流式布局的子View宽度超出流式布局的宽度的话，则对流式布局进行换行，并且将子View加入到下一行
			if (childWidth + lineWidth + lp.leftMargin + lp.rightMargin > width - getPaddingLeft() - getPaddingRight()) {
				// Closes the current row before the child that overflows it. A first child wider
				// than the space closes an empty row of height 0, which takes no vertical space.
				mLineHeight.add(lineHeight);
				mAllViews.add(currentLineViews);
				mLineWidth.add(lineWidth);
				lineWidth = 0;
				lineHeight = childHeight + lp.topMargin + lp.bottomMargin;
				currentLineViews = new ArrayList<View>();
			}
			lineWidth += childWidth + lp.leftMargin + lp.rightMargin;
			lineHeight = Math.max(lineHeight, childHeight + lp.topMargin + lp.bottomMargin);
			currentLineViews.add(child);
		}
		// The last open row is always added, even when it has no children.
		mLineHeight.add(lineHeight);
		mLineWidth.add(lineWidth);
		mAllViews.add(currentLineViews);

		int left = getPaddingLeft();
		int top = getPaddingTop();

		int lineNum = mAllViews.size();

		for (int i = 0; i < lineNum; i++) {
			currentLineViews = mAllViews.get(i);
			lineHeight = mLineHeight.get(i);
			lineWidth = mLineWidth.get(i);
			switch (gravity) {
				case -1:
					left = getPaddingLeft();
					break;
				case 0:
					// Centering splits the free space evenly. With width 320, padding 10 on each
					// side and a row width of 240, left is 10 + (300 - 240) / 2 = 40.
					left = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight() - lineWidth) / 2;
					break;
				case 1:
					left = getPaddingLeft() + (width - getPaddingLeft() - getPaddingRight() - lineWidth);
					break;
			}
			for (int j = 0; j < currentLineViews.size(); j++) {
				View child = currentLineViews.get(j);
				if (child.getVisibility() == View.GONE) {
					continue;
				}
				MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();
				int lc = left + lp.leftMargin;
				int tc = top + lp.topMargin;
				int rc = lc + child.getMeasuredWidth();
				int bc = tc + child.getMeasuredHeight();
				child.layout(lc, tc, rc, bc);
				left += child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
			}

			// Row height already includes the vertical margins, so rows stack with no extra gap.
			top += lineHeight;
		}
	}

	/**
	 * All three factories return MarginLayoutParams, which is what the casts in onMeasure,
	 * onLayout and refreshChildren rely on.
	 */
	@Override
	public LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new MarginLayoutParams(getContext(), attrs);
	}

	@Override
	protected LayoutParams generateDefaultLayoutParams() {
		return new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected LayoutParams generateLayoutParams(LayoutParams p) {
		return new MarginLayoutParams(p);
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	public interface OnItemClickListener {
		boolean onTagClick(View view, int position, FlowLayout parent);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (mOnItemClickListener != null && event.getAction() == MotionEvent.ACTION_UP) {
			// Keeps its own copy, because the framework may recycle the event object it passes in
			// after dispatch.
			mMotionEvent = MotionEvent.obtain(event);
		}
		return super.onTouchEvent(event);
	}

	@Override
	public boolean performClick() {
		if (mMotionEvent == null) {
			return super.performClick();
		} else {
			int x = (int) mMotionEvent.getX();
			int y = (int) mMotionEvent.getY();
			// Clearing the stored event means each ACTION_UP is used for only one click.
			mMotionEvent = null;
			View child = findChild(x, y);
			// getChildIndex returns -1 when no child was hit; that case falls through and returns
			// true.
			int pos = getChildIndex(child);
			if (child != null) {
				if (mOnItemClickListener != null) {
					return mOnItemClickListener.onTagClick(child, pos, FlowLayout.this);
				}
			}
		}
		return true;
	}

	@Override
	public void onChanged() {
		refreshChildren();
	}

	/**
	 * 获得child的index，找不到时返回-1
	 */
	protected int getChildIndex(View child) {
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			if (getChildAt(i) == child) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * 根据坐标点获得控件Touch的子view，比如当你touch屏幕的时候点击到了那个view
	 */
	protected View findChild(int x, int y) {
		// getHitRect gives bounds in this view's coordinates, which are the coordinates the stored
		// event uses. The first visible child that contains the point wins.
		int cCount = getChildCount();
		for (int i = 0; i < cCount; i++) {
			View child = getChildAt(i);
			if (child.getVisibility() == View.GONE) {
				continue;
			}

			Rect outRect = new Rect();
			child.getHitRect(outRect);

			if (outRect.contains(x, y)) {
				return child;
			}
		}
		return null;
	}

	public void setAdapter(BaseFlowAdapter mAdapter) {
		mTagAdapter = mAdapter;
		mTagAdapter.setOnDataChangedListener(this);
		// An empty adapter builds no children here; they are created on the next data change.
		if (mAdapter != null && mAdapter.getCount() > 0) { //当数目大于0的时候进行重新加载
			refreshChildren();
		}
	}

	public BaseFlowAdapter getAdapter() {
		return mTagAdapter;
	}

	/**
	 * 该方法为流式布局中的View重新添加、内容更新以及多余View的隐藏处理。
	 */
	private void refreshChildren() {
		// Child i is bound to item i, and missing children are inflated and appended with zero
		// margins. Surplus children are set GONE rather than removed, so measuring, layout and hit
		// tests skip them but they can be reused when items return. The rebind ignores getView's
		// return value, so the adapter must update the view it is given.
		BaseFlowAdapter adapter = mTagAdapter;
		for (int i = 0; i < adapter.getCount(); i++) {
			View child = getChildAt(i);
			if (child == null) {
				View childView = adapter.getView(FlowLayout.this, null, i);
				// Lets each child take its pressed and checked drawable state from this layout.
				childView.setDuplicateParentStateEnabled(true);
				MarginLayoutParams params = new MarginLayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				params.setMargins(0, 0, 0, 0);
				childView.setLayoutParams(params);
				addView(childView);
			} else {
				child.setVisibility(View.VISIBLE);
				adapter.getView(FlowLayout.this, child, i);
			}
		}
		if (getChildCount() > adapter.getCount()) {
			int oldViewCount = getChildCount();
			int newViewCount = adapter.getCount();
			for (int i = newViewCount; i < oldViewCount; i++) {
				getChildAt(i).setVisibility(View.GONE);
			}
		}
	}

	public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
		this.mOnItemClickListener = mOnItemClickListener;
		if (this.mOnItemClickListener != null) {
			this.setClickable(true);
		}
	}

	public static int dip2px(Context context, float dpValue) {
		final float scale = context.getResources().getDisplayMetrics().density;
		// Adding 0.5 before truncation rounds to the nearest pixel; 5dp at density 1.5 gives 7.5 +
		// 0.5 = 8.
		return (int) (dpValue * scale + 0.5f);
	}

}
