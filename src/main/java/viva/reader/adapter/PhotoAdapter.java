/*
 * Shows PhotoInfo items as square thumbnails, each one third of the display width, loaded from the
 * photo's absolute path through GlideUtil. Views are recycled through a ViewHolder kept in each
 * row's tag.
 */
package viva.reader.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.List;

import viva.reader.R;
import viva.reader.bean.PhotoInfo;
import viva.reader.glideutil.GlideUtil;

public class PhotoAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<PhotoInfo> photos;
	/**
	 * Holds the holder of the row bound most recently; it is reassigned on each getView.
	 */
	private ViewHolder holder;
	private WindowManager windowManager = null;
	private int itemSize = 0;
	
	public PhotoAdapter(Context context, List<PhotoInfo> photos) {
		this.inflater = LayoutInflater.from(context);
		this.context = context;
		this.photos = photos;
		windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// On a 1080px display this is 360px. A width under 3px gives 0, which falls back to 200px.
		itemSize = windowManager.getDefaultDisplay().getWidth()/3;
		if(itemSize==0) itemSize=200;
	}

	@Override
	public int getCount() {
		return photos != null ? photos.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return photos != null ? photos.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.item_magshow_photoselect,
					null);
			holder.image = (ImageView) convertView.findViewById(R.id.imageView);
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			holder.image.setLayoutParams(params);
			// The press shade receives the same LayoutParams object as the image, so it covers
			// exactly the thumbnail square.
			convertView.findViewById(R.id.magshow_press_shade).setLayoutParams(params);
			convertView.setTag(holder);
		} else
			holder = (ViewHolder) convertView.getTag();
		PhotoInfo photo = photos.get(position);
		// The image is requested at itemSize on both sides so the decoded size matches the square
		// cell.
		GlideUtil.loadImage(context,photo.getPath_absolute(),1.0f,0,holder.image
		,itemSize,itemSize,null);
		return convertView;
	}

	public class ViewHolder {
		public ImageView image;
	}
}
