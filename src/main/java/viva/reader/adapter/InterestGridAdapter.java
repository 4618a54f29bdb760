/*
 * Backs a four-column grid of Subscription cells. Each cell shows a name, an update badge and, in
 * edit mode, a delete checkbox. The constructor works out the row count and lastItemIndex from the
 * list size, and getView uses the row count to give every cell in the last row a separate
 * background. Each bind attaches an InterestCheckedListener and an InterestItemClickListener built
 * from this adapter and the cell's subscription and holder. Entries of type -1 get their name
 * marked selected and never show a delete box.
 */
package viva.reader.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.meta.guidance.Subscription;

/**
 * 兴趣设置gridview的adapter
 * 
 * 
 */
public class InterestGridAdapter extends BaseAdapter {
	Context context;
	private ArrayList<Subscription> subscriptions;
	private int rowCount;// 行数
	private int backgroundResId;// 最后一行item所显示的背景图片
	OnItemCheckedChangeListener checkListener;
	boolean editable;
	int extraCount = 0;
	int mode = 0;
	int lastItemIndex;
	InterestListAdapter.OnGridItemClickListener clickListener;// 父控件传递过来的点击监听

	public InterestGridAdapter(ArrayList<Subscription> subscriptions,
			Context context, boolean isEditable, int mode, InterestListAdapter.OnGridItemClickListener listener)
	{
		this.subscriptions = subscriptions;
		this.context = context;
		this.editable = isEditable;
		this.mode = mode;
		this.clickListener = listener;
		backgroundResId = R.drawable.last_channel_item_selector;
		if (subscriptions != null && subscriptions.size() > 0) {
			// Ceiling division by four: 10 subscriptions give 10/4 = 2, plus 1 for the remainder,
			// so 3 rows. For 10, rowCount × 4 = 12 is greater than 10, so lastItemIndex = max(10 −
			// 2, 10 − 4) = 8. For 8, rowCount × 4 equals the size, so lastItemIndex = max(0, 4) =
			// 4. A null or empty list leaves both values at 0.
			rowCount = subscriptions.size() / 4;
			rowCount = subscriptions.size() % 4 > 0 ? rowCount + 1 : rowCount;
			if (rowCount * 4 == subscriptions.size()) {
				lastItemIndex = Math.max(0, subscriptions.size() - 4);
			} else if (rowCount * 4 > subscriptions.size()) {
				lastItemIndex = Math.max(subscriptions.size()
						- (rowCount * 4 - subscriptions.size()),
						subscriptions.size() - 4);
			} else if (rowCount * 4 < subscriptions.size()) {
				lastItemIndex = Math.max(subscriptions.size()
						- (subscriptions.size() - rowCount * 4),
						subscriptions.size() - 4);
			}
		}
	}

	@Override
	public int getCount() {
		// The list must be non-null here, unlike in the constructor.
		return subscriptions.size();
	}

	@Override
	public Object getItem(int position) {
		return subscriptions.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		RelativeLayout rl = (RelativeLayout) convertView;
		InterestGridHolder holder = null;
		final Subscription s = (Subscription) getItem(position);
		if (rl == null) {
			rl = (RelativeLayout) LayoutInflater.from(context).inflate(
					R.layout.order_grid_item, null);
			holder = new InterestGridHolder();
			holder.nameView = (TextView) rl
					.findViewById(R.id.fragment_order_grid_item_textview);
			holder.updateView = (ImageView) rl
					.findViewById(R.id.fragment_order_grid_item_update_imageview);
			holder.deleteCheck = (CheckBox) rl
					.findViewById(R.id.fragment_order_grid_item_delete_checkbox);
			// The layout's own background is saved once for each inflated cell, so it can be
			// restored when the cell is reused outside the last row.
			holder.defaultBackground = rl.getBackground();
			rl.setTag(holder);
		} else {
			holder = (InterestGridHolder) rl.getTag();
		}
		if (s.isIsupdated()) {
			holder.updateView.setVisibility(View.VISIBLE);
		} else {
			holder.updateView.setVisibility(View.GONE);
		}
		// Cells from position (rowCount − 1) × 4 onward form the last row: with 10 items that is
		// positions 8 and 9. All other cells get the saved background back.
		if (position >= (rowCount - 1) * 4) {
			rl.setBackgroundResource(backgroundResId);
		} else {
			rl.setBackgroundDrawable(holder.defaultBackground);
		}
		if (s.getType() == -1) {
			holder.nameView.setSelected(true);
		}
		holder.nameView.setText(s.getName());
		// The delete box shows only in edit mode and never for type -1 entries.
		if (isEditable()) {
			if (s.getType() == -1) {
				holder.nameView.setSelected(true);
				holder.deleteCheck.setVisibility(View.GONE);
			} else {
				holder.deleteCheck.setVisibility(View.VISIBLE);
			}
		} else {
			holder.deleteCheck.setVisibility(View.GONE);
		}
		// Listeners are replaced on every bind, so a recycled cell reports the subscription it now
		// shows.
		holder.deleteCheck
				.setOnCheckedChangeListener(new InterestCheckedListener(this, s,holder));
		rl.setOnClickListener(new InterestItemClickListener(this, holder, s,position));
		return rl;
	}

	/**
	 * 是否处于编辑模式
	 */
	public boolean isEditable() {
		return editable;
	}

	/**
	 * getView reads this flag at bind time, so only cells bound afterwards show the new mode.
	 */
	public void setEditable(boolean isEditable) {
		this.editable = isEditable;
	}

	/**
	 * 复选框改变状态时的监听器
	 */
	public static interface OnItemCheckedChangeListener {
		void onCheckedChanged(Subscription sub, boolean isChecked);
	}

	public void setOnCheckChangeListener(OnItemCheckedChangeListener l)// 注册监听器
	{
		// Stored on the adapter. Nothing in getView calls it directly.
		checkListener = l;
	}

	class InterestGridHolder {
		TextView nameView;
		ImageView updateView;
		CheckBox deleteCheck;
		Drawable defaultBackground;
	}
}
