/*
 * Binds each SubNew entry to a recycled row: cover, name, caption, an update dot shown only when
 * isUpdated is true, and a download button. The row tap and the download tap get separate
 * listeners, each built with this adapter and the entry. convertMagInfo is package-visible, so
 * those same-package listeners can turn an entry into a MagazineItem.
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
import viva.reader.meta.brand.MagazineItem;
import viva.reader.meta.me.sub.SubNew;

/**
 * List of the newest issues of the user's subscribed magazines. A tap reads the issue online
 * (SubNewClickListener), the download button hands it to the download service
 * (SubNewDownloadListener).
 */
public class MeSubNewAdapter extends BaseAdapter {

	final Context context;
	private final LayoutInflater inflater;
	/**
	 * May be null; getCount then returns 0.
	 */
	private ArrayList<SubNew> items;

	public MeSubNewAdapter(Context context, ArrayList<SubNew> items) {
		this.context = context;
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
		SubNewHolder holder;
		if (view == null) {
			view = inflater.inflate(R.layout.me_sub_new_item, parent, false);
			holder = new SubNewHolder();
			holder.coverView = (ImageView) view.findViewById(R.id.me_sub_new_cover);
			holder.nameView = (TextView) view.findViewById(R.id.me_sub_new_name);
			holder.captionView = (TextView) view.findViewById(R.id.me_sub_new_caption);
			holder.updateDot = (ImageView) view.findViewById(R.id.me_sub_new_update);
			// Held as a plain View because only its click listener is used.
			holder.downloadView = view.findViewById(R.id.me_sub_new_download);
			view.setTag(holder);
		} else {
			holder = (SubNewHolder) view.getTag();
		}
		SubNew subNew = items.get(position);
		holder.nameView.setText(subNew.getName());
		holder.captionView.setText(subNew.getCaption());
		// GONE rather than INVISIBLE, so a row without an update leaves no empty space where the
		// dot would be.
		holder.updateDot.setVisibility(subNew.isUpdated() ? View.VISIBLE : View.GONE);
		GlideUtil.loadImage(context, subNew.getCover(), 1f, 0, holder.coverView, null);
		view.setOnClickListener(new SubNewClickListener(this, subNew));
		// Both listeners are replaced on every bind, so a recycled row downloads or opens the
		// entry it now shows.
		holder.downloadView.setOnClickListener(new SubNewDownloadListener(this, subNew));
		return view;
	}

	/**
	 * Builds the issue the reader and the download service work on: the entry's magId is the issue
	 * id, its own id and name are the brand's.
	 */
	final MagazineItem convertMagInfo(SubNew subNew) {
		MagazineItem magazineItem = new MagazineItem();
		// The numeric magId is turned into text, e.g. 1024 becomes "1024"; the brand id is copied
		// as it stands.
		magazineItem.setId(String.valueOf(subNew.getMagId()));
		magazineItem.setBrandid(subNew.getId());
		magazineItem.setBrandname(subNew.getName());
		magazineItem.setCatpion(subNew.getCaption());
		magazineItem.setImg(subNew.getCover());
		// A SubNew carries one cover, so it fills both the small and the big image fields.
		magazineItem.setBimg(subNew.getCover());
		magazineItem.setDesc(subNew.getDesc());
		magazineItem.setUrl(subNew.getUrl());
		magazineItem.setDowntype(subNew.getDownType());
		magazineItem.setType(subNew.getType());
		// The entry's last update time becomes the issue time.
		magazineItem.setTime(subNew.getLastUpdate());
		return magazineItem;
	}

	static class SubNewHolder {
		ImageView coverView;
		TextView nameView;
		TextView captionView;
		ImageView updateDot;
		View downloadView;
	}
}
