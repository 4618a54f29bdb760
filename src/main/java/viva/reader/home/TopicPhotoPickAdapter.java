/*
 * Feeds the picker's grid with one square cell per PhotoInfo, and a check mark shows each photo's
 * isChecked flag. Each bind gives the mark a new TopicPhotoPickClickListener built from this
 * adapter, the photo and the activity, so a recycled cell is rebound to the photo it now shows.
 * picNum and maxPickNum are plain values the activity sets, and PickPhotoCallBack is the interface
 * the activity implements.
 */
package viva.reader.home;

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

public class TopicPhotoPickAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List<PhotoInfo> photoList;

	ViewHolder holder;

	private WindowManager windowManager = null;
	private int itemSize = 0;
	int picNum=0;
	int maxPickNum = -1;
	private TopicPhotoPickActivity activity;

	public TopicPhotoPickAdapter(TopicPhotoPickActivity activity, List<PhotoInfo> dataList, int pickedNum) {

		this.inflater = LayoutInflater.from(activity);
		this.photoList = dataList;
		this.activity = activity;
		this.picNum = pickedNum;

		windowManager = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);

		// Three cells per row: a display 1080 pixels wide gives 360, and a width under 3 gives 0,
		// so 200 is used instead.
		itemSize = windowManager.getDefaultDisplay().getWidth() / 3;
		if (itemSize == 0) {
			itemSize = 200;
		}
	}

	public void setDataList(List<PhotoInfo> dataList) {
		// clear() empties the list passed in before, which for the activity is the shared
		// config.photoList, and then the adapter switches to the new list.
		this.photoList.clear();
		this.photoList = dataList;
	}

	public void setPicNum(int picNum) {
		this.picNum = picNum;
	}

	public int getPicNum() {
		return picNum;
	}

	@Override
	public int getCount() {
		// A null list shows as an empty grid.
		return photoList != null ? photoList.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return photoList != null ? photoList.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// New cells are sized once; recycled cells keep their size and get the holder back from
		// the tag.
		if (view == null) {
			holder = new ViewHolder();
			view = inflater.inflate(R.layout.item_topic_photopick, null);
			holder.image = (ImageView) view.findViewById(R.id.topic_photopick_imageView);
			holder.imageSelect = (ImageView) view.findViewById(R.id.topic_photopick_checkbox);
			ViewGroup.LayoutParams params = holder.image.getLayoutParams();
			params.width = itemSize;
			params.height = itemSize;
			holder.image.setLayoutParams(params);
			View picture_shade = view.findViewById(R.id.topic_photopick_shade);
			// The shade shares the image's params object, so it matches the image's square size.
			picture_shade.setLayoutParams(params);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) view.getTag();
		}
		PhotoInfo photoInfo = photoList.get(position);
		holder.imageSelect.setTag(position);
		String path = photoInfo.getPath_absolute();
		if (photoInfo.isChecked) {
			holder.imageSelect.setBackgroundResource(R.drawable.topic_photo_checked);
		} else {
			holder.imageSelect.setBackgroundResource(R.drawable.topic_photo_uncheck);
		}
		TopicPhotoPickActivity pickActivity = this.activity;
		holder.imageSelect.setOnClickListener(new TopicPhotoPickClickListener(this, photoInfo, pickActivity));
		GlideUtil.loadImage(activity, path, 1.0F, 0, holder.image, itemSize, itemSize, null);
		return view;
	}

	public class ViewHolder {
		public ImageView image;
		public ImageView imageSelect;
	}

	public void setMaxPickNum(int maxPickNum) {
		this.maxPickNum = maxPickNum;
	}

	public int getMaxPickNum() {
		return maxPickNum;
	}
	
	/**
	 * Implemented by TopicPhotoPickActivity, which adds or removes the path in the shared list and
	 * adjusts its count.
	 */
	public interface PickPhotoCallBack{
		public void pickPhoto(int position, String path);
		
		public void cancelPick(int position, String path);
	}
}
