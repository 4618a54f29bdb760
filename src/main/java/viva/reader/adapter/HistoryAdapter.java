/*
 * Shows browsed TopicItems as a flat list, one title line per row, with a prefix chosen from the
 * item's action code.
 */
package viva.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.meta.topic.TopicItem;

/**
 * 历史浏览记录
 * 
 */
public class HistoryAdapter extends BaseAdapter {

	private Context context;
	private final LayoutInflater inflater;
	private ArrayList<TopicItem> items;

	public HistoryAdapter(Context context, ArrayList<TopicItem> items) {
		this.context = context;
		inflater = (LayoutInflater) this.context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.items = items;
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public int getCount() {
		// A null list is reported as empty.
		return items == null ? 0 : items.size();
	}

	@Override
	public long getItemId(int position) {
		return position;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		TopicItem item = items.get(position);
		String title = "";

		HistoryItemHolder holder;
		if (view == null) {
			// Inflated against the parent with attachToRoot false, so the row gets layout params
			// from the list without being attached by the inflater.
			view = inflater.inflate(R.layout.view_item_history, parent, false);
			holder = new HistoryItemHolder();
			holder.titleView = (TextView) view
					.findViewById(R.id.item_history_title);
			view.setTag(holder);
		} else {
			holder = (HistoryItemHolder) view.getTag();
		}
		// A null or empty title falls back to the fixed placeholder text, so no row is blank.
		if (item.getTitle() == null || item.getTitle().equals("")) {
			title = "标题为空";
		} else {
			title = item.getTitle();
		}
		// Actions 16 and 17 share the first prefix, 102 gets the second, and 111 wraps the title,
		// so title X becomes <<X>>. Any other action shows the bare title.
		if (item.getAction() == 16 || item.getAction() == 17) {
			holder.titleView.setText("话题:" + title);
		} else if (item.getAction() == 102) {
			holder.titleView.setText("图集:" + title);
		} else if (item.getAction() == 111) {
			holder.titleView.setText("<<" + title + ">>");
		} else {
			holder.titleView.setText("" + title);
		}
		// The colour is set on every bind so that recycled rows all look alike.
		holder.titleView.setTextColor(Color.parseColor("#333333"));

		return view;
	}

	class HistoryItemHolder {
		TextView titleView;
	}
}
