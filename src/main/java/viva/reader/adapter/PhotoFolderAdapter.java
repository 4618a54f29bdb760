/*
 * Shows a list of photo albums, one row per AlbumInfo: a 200×200 thumbnail loaded through
 * GlideUtil from the album's absolute path, the album name, and the number of photos in it. Rows
 * are recycled through a ViewHolder kept in each row's tag.
 */
package viva.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import viva.reader.R;
import viva.reader.bean.AlbumInfo;
import viva.reader.glideutil.GlideUtil;

public class PhotoFolderAdapter extends BaseAdapter {
	private LayoutInflater inflater;	
	/**
	 * Shared by all getView calls and reassigned on every call, so it only ever refers to the
	 * holder of the row being bound at that moment.
	 */
	private ViewHolder viewHolder;
	private List<AlbumInfo> albums;
	private Context context;
	
	public PhotoFolderAdapter(Context context,	List<AlbumInfo> albums) {
		inflater = LayoutInflater.from(context);
		this.albums = albums;
		this.context = context;
	}

	public int getCount() {
		return albums.size();
	}

	public Object getItem(int position) {
		return albums.get(position);
	}

	public long getItemId(int position) {
		return position;
	}
	

	public View getView(int position, View convertView, ViewGroup parent) {
		// A fresh row looks up its three child views once and stores them in the tag, so a
		// recycled row skips the findViewById calls.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_magshow_photo_folder, null);
			viewHolder.image = (ImageView) convertView
					.findViewById(R.id.album_thumb);
			viewHolder.text = (TextView) convertView
					.findViewById(R.id.album_name);
			viewHolder.num = (TextView) convertView
					.findViewById(R.id.album_photo_num);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		AlbumInfo item = albums.get(position);

		GlideUtil.loadImage(context, item.getPath_absolute(),  1f,  0, viewHolder.image, 200, 200, null);
		
		viewHolder.text.setText(item.getName_album());
		// The count is the size of the album's photo list, e.g. 12 photos gives "(12张)".
		viewHolder.num.setText("(" + albums.get(position).getList().size() + "张)");
	
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
		public TextView text;
		public TextView num;
	}
}
