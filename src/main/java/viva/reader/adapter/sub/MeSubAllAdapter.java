/*
 * Binds each SubAll entry to a recycled row (logo, name, description) through a holder kept in the
 * row's tag. Each bind gives the row a fresh SubAllClickListener built with this adapter and that
 * entry.
 */
package viva.reader.adapter.sub;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.me.sub.SubAll;

/**
 * List of all magazines the user subscribes to. A tap opens that magazine's issue list
 * (SubAllClickListener).
 */
public class MeSubAllAdapter extends BaseAdapter {

	final Context context;
	private final LayoutInflater inflater;
	/**
	 * May be null; getCount then returns 0.
	 */
	private ArrayList<SubAll> items;

	public MeSubAllAdapter(Context context, ArrayList<SubAll> items) {
		this.context = context;
		// One inflater is made here and reused for every row.
		inflater = LayoutInflater.from(context);
		this.items = items;
	}

	@Override
	public int getCount() {
		return items == null ? 0 : items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		SubAllHolder holder;
		// Only a new row is inflated and looked up; a recycled row reuses the views in its tag, so
		// setTag and getTag must stay paired.
		if (view == null) {
			view = inflater.inflate(R.layout.me_sub_all_item, parent, false);
			holder = new SubAllHolder();
			holder.logoView = (ImageView) view.findViewById(R.id.me_sub_all_logo);
			holder.nameView = (TextView) view.findViewById(R.id.me_sub_all_name);
			holder.descView = (TextView) view.findViewById(R.id.me_sub_all_desc);
			view.setTag(holder);
		} else {
			holder = (SubAllHolder) view.getTag();
		}
		SubAll subAll = items.get(position);
		holder.nameView.setText(subAll.getName());
		holder.descView.setText(subAll.getDesc());
		GlideUtil.loadImage(context, subAll.getLogo(), 1f, 0, holder.logoView, null);
		// Set on every bind, so a recycled row opens the entry it now shows, not its old one.
		view.setOnClickListener(new SubAllClickListener(this, subAll));
		return view;
	}

	static class SubAllHolder {
		ImageView logoView;
		TextView nameView;
		TextView descView;
	}
}
