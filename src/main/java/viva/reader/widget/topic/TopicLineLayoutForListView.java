/*
 * Lays out adapter rows as children of a vertical LinearLayout rather than a scrolling list.
 * setRefershAdapter clears the layout and rebuilds every row, while setLoadMoerAdapter adds only
 * rows from footerIndex onward, so the adapter must keep earlier items at the same positions and
 * add new items at the end. addFooter and removeFooter insert and remove an inflated footer at
 * footerIndex.
 */
package viva.reader.widget.topic;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;

import viva.reader.R;

public class TopicLineLayoutForListView extends LinearLayout {
	private BaseAdapter adapter;
	private  AdapterView.OnItemClickListener onItemClickListener;

	/**
	 * Count of adapter rows already added, and the child index where the footer goes.
	 */
	private int footerIndex = 0;

	public TopicLineLayoutForListView(Context context) {
		super(context);

		this.setOrientation(VERTICAL);
	}

	public TopicLineLayoutForListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		this.setOrientation(VERTICAL);

	}

	public TopicLineLayoutForListView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);

		this.setOrientation(VERTICAL);
	}
	
	/**
	 * 加载更多时设置adapter，只追加新增的条目
	 */
	public void setLoadMoerAdapter(BaseAdapter adapter){
		this.adapter = adapter;

		bindLinearLayout();
	}
	/**
	 * 给adapter设置listView的内容
	 */
	public void setRefershAdapter(BaseAdapter adapter) {
		this.adapter = adapter;

		bindLinearLayoutRefullsh();
	}
	
	/**
	 * 获取绑定的适配器
	 */
	public BaseAdapter getAdpater(){
		return this.adapter;
	}

	/**
	 * Adds only the new positions: with footerIndex 10 and 15 items, rows 10 to 14 go in before
	 * any footer and footerIndex becomes 15. A null view stops the loop without advancing
	 * footerIndex, so the next call retries from there.
	 */
	public void bindLinearLayout() {
		int count = adapter.getCount();
		for (int i = footerIndex; i < count; i++) {
			View v = adapter.getView(i, null, null);

			if (v == null) {
				return;
			}

			addView(v, i);
		}
		footerIndex = count;
	}

	public void bindLinearLayoutRefullsh() {
		// Every child is removed, including a footer, before positions 0 onward are added again.
		this.removeAllViews();
		int count = adapter.getCount();
		for (int i = 0; i < count; i++) {
			View v = adapter.getView(i, null, null);

			if (v == null) {
				return;
			}

			addView(v, i);
		}
		footerIndex = count;
	}

	/**
	 * Adds nothing while no rows are bound; each call inflates and inserts another footer.
	 */
	public synchronized void addFooter() {
		if (footerIndex > 0) {
			LinearLayout footer = (LinearLayout) LayoutInflater.from(
					getContext()).inflate(R.layout.xlistview_footer, null);
			footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
			addView(footer, footerIndex);
		}
	}

	public synchronized void removeFooter() {
		if (footerIndex > 0) {
			// Removes whatever child sits at footerIndex, which is the footer only if addFooter
			// ran after the latest bind.
			removeViewAt(footerIndex);
		}
	}

	/**
	 * Wraps v with a 0.5dp divider colored by v.getSolidColor() below it; v must not already have
	 * a parent, or addView throws.
	 */
	public  View addLine(View v) {
		View lineView = new View(v.getContext());
		int height = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 0.5f, v.getResources().getDisplayMetrics()));
		lineView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
		lineView.setBackgroundColor(v.getSolidColor());
		LinearLayout view = new LinearLayout(v.getContext());
		view.setOrientation(VERTICAL);
		view.addView(v);
		view.addView(lineView);
		return view;
	}

	/**
	 * The listener is only stored and returned; it is not attached to the rows.
	 */
	public void setOnItemClickListener(AdapterView.OnItemClickListener onItemClickListener) {
		this.onItemClickListener = onItemClickListener;
	}

	public AdapterView.OnItemClickListener getOnItemClickListener(){
			return onItemClickListener;
	}

}
