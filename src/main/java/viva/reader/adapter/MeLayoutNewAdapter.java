package viva.reader.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import viva.reader.R;
import viva.reader.fragment.me.data.SourceDataBean;
import viva.reader.util.SharedPreferencesUtil;

/**
 * Grid adapter for the entries of the "me" menu (SourceData). Each item shows the icon picked by
 * its id and its name; a tap goes to handler as message 65280 through AnimatedClickListener.
 */
public class MeLayoutNewAdapter extends BaseAdapter {

	private Context context;
	private final LayoutInflater inflater;
	private List<SourceDataBean> items;
	final Handler handler;
	/**
	 * Width of one grid cell in pixels; the press animation pivots on it.
	 */
	final int itemWidth;

	public MeLayoutNewAdapter(Context context, List<SourceDataBean> items, Handler handler, int itemWidth) {
		this.context = context;
		inflater = LayoutInflater.from(this.context);
		this.items = items;
		this.handler = handler;
		this.itemWidth = itemWidth;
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
		ItemHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.new_me_fragment_gv_item, parent, false);
			holder = new ItemHolder();
			holder.iconView = (ImageView) view.findViewById(R.id.new_me_fragment_item_img);
			holder.nameView = (TextView) view.findViewById(R.id.new_me_fragment_item_tv);
			holder.newDot = (ImageView) view.findViewById(R.id.me_fragment_have_new_message);
			view.setTag(holder);
		} else {
			holder = (ItemHolder) view.getTag();
		}
		SourceDataBean bean = items.get(position);
		holder.newDot.setVisibility(View.GONE);
		// Same icons as the menu built by MeActivityMe: ids 0 to 6, other ids get none.
		switch (bean.id) {
			case 0:
				holder.iconView.setBackgroundResource(R.drawable.me_grid_download);
				break;
			case 1:
				holder.iconView.setBackgroundResource(R.drawable.me_grid_pagehome);
				break;
			case 2:
				holder.iconView.setBackgroundResource(R.drawable.me_grid_day_task);
				break;
			case 3:
				holder.iconView.setBackgroundResource(R.drawable.me_grid_property_shop);
				break;
			case 4:
				holder.iconView.setBackgroundResource(R.drawable.me_grid_lucky_turnplate);
				break;
			case 5:
				holder.iconView.setBackgroundResource(R.drawable.me_grid_v_shop_day);
				break;
			case 6:
				// The excellent-activity entry carries the "new" dot until its title was seen.
				if (!SharedPreferencesUtil.getLatestActivityTitleClicked()) {
					holder.newDot.setVisibility(View.VISIBLE);
				}
				holder.iconView.setBackgroundResource(R.drawable.me_grid_excellent_activity);
				break;
			default:
				holder.iconView.setBackgroundDrawable(null);
				break;
		}
		holder.nameView.setText(bean.name);
		view.setOnClickListener(new AnimatedClickListener(this, bean, view));
		return view;
	}

	static class ItemHolder {
		ImageView iconView;
		TextView nameView;
		ImageView newDot;
	}
}
