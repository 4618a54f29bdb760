/*
 * Lists subscription set names as a side menu. The row at lastSelect is shown enabled, selected
 * and with its indicator visible. Every other row is unselected, has no indicator, and is enabled
 * only when its set has at least one child.
 */
package viva.reader.adapter.discover;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.meta.guidance.SubscriptionSet;

public class DiscoverMenuAdapter extends BaseAdapter {
	Context context;
	/**
	 * Public so callers can move the highlight; rows are redrawn only after notifyDataSetChanged.
	 */
	public int lastSelect = 0;

	private ArrayList<SubscriptionSet> subscriptionSets;

	public DiscoverMenuAdapter(Context context,ArrayList<SubscriptionSet> subscriptionSets,int lastSelect) {
		this.context = context;
		this.subscriptionSets = subscriptionSets ;
		this.lastSelect = lastSelect;
	}

	@Override
	public int getCount() {
		// A null list gives zero rows, so getView never reaches the unguarded get below.
		return subscriptionSets==null? 0: subscriptionSets.size();
	}

	@Override
	public Object getItem(int position) {
		return subscriptionSets==null? null : subscriptionSets.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		MenuViewHolder holder;
		if (convertView == null) {
			holder = new MenuViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.fragment_discover_menu_item, null);
			holder.title = (TextView) convertView.findViewById(R.id.discover_menu_title);
			holder.indicator = (ImageView) convertView.findViewById(R.id.discover_menu_isSelect_left);
			convertView.setTag(holder);
		} else {
			holder = (MenuViewHolder) convertView.getTag();
		}

		SubscriptionSet item = subscriptionSets.get(position);
		holder.title.setText(item.getName());
		if (lastSelect == position) {
			holder.title.setEnabled(true);
			holder.title.setSelected(true);
			holder.indicator.setVisibility(View.VISIBLE);
		} else {
			// A row that is not selected starts disabled and is enabled again only when its set
			// has one or more children, so empty sets appear disabled.
			holder.indicator.setVisibility(View.GONE);
			holder.title.setSelected(false);
			holder.title.setEnabled(false);
			if (item.getChildren()!= null) {
				if (item.getChildren().size()>0){
					holder.title.setEnabled(true);
				}
			}
		}
		return convertView;
	}

	class MenuViewHolder {
		TextView title;
		ImageView indicator;

	}

}
