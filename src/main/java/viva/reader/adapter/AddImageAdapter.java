/*
 * Backs a grid of picked images for a topic post. Each entry is an image path or URL, and a
 * trailing FLAG_ADD_ICON entry is drawn as the add tile. getView shows image entries with a delete
 * badge and the add tile without one. A delete tap goes to DeleteClickListener, which edits the
 * shared items list and posts message 110 to the handler. A preview tap goes to
 * PreviewClickListener, which either asks the hosting CreateTopicActivity to pick images or opens
 * TopicPreviewPicActivity. The list passed in is changed in place, so the caller sees every add
 * and delete.
 */
package viva.reader.adapter;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.activity.CreateTopicActivity;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.home.TopicPreviewPicActivity;
import viva.reader.util.AppUtil;

/** * @description 添加评论图片适配器 */
public class AddImageAdapter extends BaseAdapter {
	private Context context;
	private List<String> items;
	private int maxCount;
	private Handler handler;
	private  int imageSize;
	/** 增加加号入图添加图片的方式标示位 */
	public final static String FLAG_ADD_ICON = "add_icon";

	private double ratio = 0.17;

	public AddImageAdapter() {
	}

	/**
	 * @param items
	 *            数据源
	 */
	public AddImageAdapter(List<String> items, Context context,Handler handler) {
		// Delegates with a fixed maxCount of 9, then keeps the handler that DeleteClickListener
		// notifies.
		this(items, context, 9);
		this.handler=handler;

	}

	/**
	 * @param items
	 *            数据源
	 * @param context
	 *            上下文
	 * @param maxCount
	 *            最大条数
	 */
	public AddImageAdapter(List<String> items, Context context, int maxCount) {
		this.items = items;
		// Appends an empty entry when the last item is a non-empty string; an empty list gets
		// nothing appended.
		if (items.size() > 0 && !TextUtils.isEmpty(items.get(items.size() - 1))) {
			this.items.add("");
		}
		this.context = context;
		this.maxCount = maxCount;
		
		
		int borderAndmargin=context.getResources().getDimensionPixelSize(R.dimen.feedback_item_layout_margin)*2;
		// The screen width minus both side margins is split across five columns; e.g. a 1080 px
		// screen with a 20 px margin gives (1080 - 40) / 5 = 208 px. The integer division runs
		// before Math.round.
		imageSize=Math.round((VivaApplication.config.getWidth()-borderAndmargin)/5);

	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Equal strings share an id, so duplicate paths get the same item id.
		return items.get(position).hashCode();
	}
	
	/**
	 * description 重置adapter 因为条目可能数据删除一个就少一个
	 */
	public void resetAdapter(){
		// Strips empty entries, then appends the add tile only if the last entry is a real image
		// and fewer than nine entries remain.
		for (int i = 0; i < items.size(); i++) {
			if(TextUtils.isEmpty(items.get(i))){
				items.remove(i);
			}
		}
		if (items.size() > 0 && !TextUtils.isEmpty(items.get(items.size() - 1)) && items.size() < 9) {
			items.add(FLAG_ADD_ICON);
		}
		notifyDataSetChanged();
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = LayoutInflater.from(context);
		ImageViewHolder holder = null;
		if (convertView == null) {
			holder = new ImageViewHolder();
			convertView = inflater.inflate(R.layout.item_add_image_view, null);
			holder.addImageView = (ImageView) convertView.findViewById(R.id.item_add_image_add_view);
			holder.deleteImageView = (ImageView) convertView.findViewById(R.id.item_add_image_delete_view);
			holder.addBackgroundView = (ImageView) convertView.findViewById(R.id.item_add_image_add_view_bac);
			convertView.setTag(holder);
		} else {
			holder = (ImageViewHolder) convertView.getTag();
		}
		String data = items.get(position);
		// The add tile is drawn only when FLAG_ADD_ICON is in the last position; every other
		// entry, including an empty string, goes to the image branch.
		if (items != null && items.size() != 0 && position == items.size() - 1 && FLAG_ADD_ICON.equals(data)) {
			holder.addBackgroundView.setVisibility(View.VISIBLE);
			// A recycled view may still carry an earlier image or background, so both are cleared
			// before the add drawable is set. View.setBackground exists only from API 16, hence
			// the version check.
			if (AppUtil.hasJellyBean()) {
				holder.addImageView.setImageResource(0);
				holder.addImageView.setBackgroundResource(0);
				holder.addImageView.setBackground(null);

			} else {
				holder.addImageView.setImageResource(0);
				holder.addImageView.setBackgroundResource(0);
			}
			holder.addImageView.setImageResource(R.drawable.magshow_make_add_select_day);
			holder.deleteImageView.setVisibility(View.GONE);
			holder.addImageView.setOnClickListener(new PreviewClickListener(position));
			holder.addBackgroundView.setOnClickListener(new PreviewClickListener(position));
		} else {
			holder.addBackgroundView.setVisibility(View.VISIBLE);
			holder.addImageView.setOnClickListener(null);
			holder.addImageView.setClickable(false);
			holder.deleteImageView.setVisibility(View.VISIBLE);
			holder.deleteImageView.setOnClickListener(new DeleteClickListener(position));
			// Network URLs load at their own size, while local paths are decoded down to an
			// imageSize square.
			if (URLUtil.isNetworkUrl(data)) {
				GlideUtil.loadImage(context, data, 1f, 0, holder.addImageView, null);
			} else {
				GlideUtil.loadImage(context, data,1f, 0, holder.addImageView, null,imageSize,imageSize);
			}
			
			holder.addBackgroundView.setOnClickListener(new PreviewClickListener(position));
		}
		return convertView;
	}

	private class DeleteClickListener implements View.OnClickListener {
		private int position;

		public DeleteClickListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			// Trace: deleting a from [a, add] leaves [add]. The size is 1 and the last entry is
			// already the flag, so the list is cleared to empty. Otherwise the add tile is
			// appended when the new last entry is an image.
			if (items.size() > position) {
				items.remove(position);
				int size = items.size();
				if (!items.get(size - 1).equals(FLAG_ADD_ICON)) {
					items.add(size, FLAG_ADD_ICON);
				}

				if (size == 1) {
					items.clear();
				}

				// 通知页面图片数据已变化
				handler.sendEmptyMessage(110);
				notifyDataSetChanged();
			}

		}
	}

	class ImageViewHolder {
		ImageView addImageView;
		ImageView deleteImageView;
		ImageView addBackgroundView;
	}

	private class PreviewClickListener implements View.OnClickListener {
		private int position;

		public PreviewClickListener(int position) {
			this.position = position;
		}

		public void onClick(View v) {
			int size = items.size();
			// Only a tap on the last entry holding FLAG_ADD_ICON starts image picking. The context
			// must be a CreateTopicActivity, or the cast throws ClassCastException.
			if (position == size - 1) {
				if (items.get(position).equals(FLAG_ADD_ICON)) {
					((CreateTopicActivity) context).loadImg();
				} else {
					openPreview(size);
				}
			} else {
				openPreview(size);
			}
		}

		private void openPreview(int size) {
			int dataSize = size;
			ArrayList<String> cache = new ArrayList<String>();
			// Drops the last entry when there are fewer than nine entries or when the last one is
			// the add tile. E.g. [a, b, c, add] has size 4 and previews [a, b, c], while nine
			// images with no tile preview all nine. The tapped position is passed as the starting
			// index.
			if (dataSize < 9 || FLAG_ADD_ICON.equals(items.get(dataSize - 1))) {
				cache.addAll(items.subList(0, dataSize - 1));
			} else {
				cache.addAll(items.subList(0, dataSize));
			}
			/** 跳转到大图浏览界面 */
			TopicPreviewPicActivity.invoke(context, cache, ((CreateTopicActivity) context).fromWhere, position);
			cache.clear();
		}
	}
}
