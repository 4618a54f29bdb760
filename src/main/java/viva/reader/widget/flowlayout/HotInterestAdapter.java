/*
 * Shows a read-only list of Subscription names, each with a "new" or "hot" corner marker, in the
 * book_item layout for a FlowLayout. setData swaps in the given list, or keeps the current one
 * when given null, and always calls notifyDataChanged. Views are inflated once per slot and
 * rebound through a HotInterestHolder stored in the tag.
 */
package viva.reader.widget.flowlayout;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.meta.guidance.Subscription;

public class HotInterestAdapter extends BaseFlowAdapter {
	/**
	 * Starts as an empty list, so the count is 0 until setData is called.
	 */
	private List<Subscription> subscriptions = new ArrayList<Subscription>(2);
	private Context context;

	public HotInterestAdapter(Context context) {
		this.context = context;
	}

	public void setData(List<Subscription> subscriptions) {
		if (subscriptions != null) {
			this.subscriptions = subscriptions;
		}
		notifyDataChanged();
	}

	@Override
	public int getCount() {
		return subscriptions == null ? 0 : subscriptions.size();
	}

	@Override
	public Subscription getItem(int position) {
		// Indexes outside the list give null instead of an exception.
		if(subscriptions!=null&&position>=0&&position<subscriptions.size()){
			return subscriptions.get(position);
		}
		return null;
	}

	@Override
	public View getView(FlowLayout parent, View layoutView, int position) {
		HotInterestHolder holder = null;
		if (layoutView == null) {
			// Inflated with no parent, so the layout's root params are not applied;
			// FlowLayout.refreshChildren sets MarginLayoutParams on new children itself.
			layoutView = LayoutInflater.from(context).inflate(R.layout.book_item, null);
			holder = new HotInterestHolder();
			holder.icon = (ImageView) layoutView.findViewById(R.id.iv_marker_hot_or_new);
			holder.title = (TextView) layoutView.findViewById(R.id.tv_interest_item);
			layoutView.setTag(holder);
		}
		if (subscriptions == null) {
			return null;
		}
		holder = (HotInterestHolder) layoutView.getTag();
		// Corner value 1 shows the "new" marker, 2 shows the "hot" marker, and any other value
		// hides it; this matches FlowItemAdapter.
		int mc = subscriptions.get(position).getCorner();
		if (mc == 1) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.interest_marker_new);
		} else if (mc == 2) {
			holder.icon.setVisibility(View.VISIBLE);
			holder.icon.setImageResource(R.drawable.interest_marker_hot);
		} else {
			holder.icon.setVisibility(View.GONE);
		}
		// Names are limited to a width of 6 ems, matching the non-special items in
		// FlowItemAdapter.
		holder.title.setMaxEms(6);
		holder.title.setText(subscriptions.get(position).getName());
		return layoutView;
	}

	class HotInterestHolder {
		ImageView icon;
		TextView title;
	}
}
