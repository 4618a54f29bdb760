/*
 * Shows a TopicBlock's items as a banner in a TipGallery, with a CountView page indicator. getData
 * stores the inflater, extras and source id, because the adapter's later getView calls need them.
 * With more than one item, TopicItemAdapter exposes items.size()+500 positions and maps each back
 * by modulo, so the strip can be scrolled a long way in both directions. Each position is drawn as
 * an ad, a live card (stype 18) or a plain image, and recycled views are reused. All image loads
 * share the Bundle from getData: width and height are written into it, the load is requested, and
 * the Bundle is cleared.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.URLUtil;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.model.AdData;
import com.solnorix.view.AdFocusView;

import java.util.List;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DataTools;
import viva.reader.util.DateUtil;

public class Template101View extends RelativeLayout implements TopicFragmentData {
	/**
	 * Read once when the view is built; every item uses this width and 15/32 of it as its height.
	 */
	private int width = VivaApplication.config.getWidth();
	TipGallery gallery;
	CountView countView;
	LinearLayout bottomLayout;
	TextView titleView;
	Context context;
	private LayoutInflater inflater;
	private Bundle extras;
	String sourceId;

	public Template101View(Context context) {
		super(context);
		this.context = context;
	}

	public Template101View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template101View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private void initViews() {
		gallery = (TipGallery) findViewById(R.id.template101_flipper);
		countView = (CountView) findViewById(R.id.template101_radio);
		bottomLayout = (LinearLayout) findViewById(R.id.template101_bottom);
		titleView = (TextView) findViewById(R.id.template101_textview);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!this.isInEditMode()) {
			initViews();
		}

	}

	@Override
	protected void onDetachedFromWindow() {

		if (gallery != null) {
			// The item-click listener is removed on detach. The selection listener is not.
			gallery.setOnItemClickListener(null);
		}
		super.onDetachedFromWindow();
	}

	@Override
	public void getData(Object data, int flag, int position) {
	}

	@Override
	public void getData(Object data, ArticleCommentBar commentBar, XListView listView,
			int type, int flag, boolean isshow, int interv, int index) {
	}

	@Override
	public void getData(Object data, Bundle extras, LayoutInflater inflater, String sourceId) {

		// Uses getContext() when the stored context is null, and returns without binding if
		// neither is available.
		if (context == null) {
			if (getContext() == null)
				return;
			else {
				context = getContext();
			}
		}
		if (data != null && (data instanceof TopicBlock)) {
			// Kept in fields because getView runs after getData returns and needs the inflater and
			// the shared Bundle.
			this.inflater = inflater;
			this.extras = extras;
			this.sourceId = sourceId;
			int position = 0;
			List<TopicItem> topicItems = ((TopicBlock) data).getTopicItems();
			// A null or empty list leaves the gallery and indicator as they were.
			if (topicItems == null || topicItems.size() <= 0) {
				return;
			}
			countView.setCount(topicItems.size());
			gallery.setAdapter(new TopicItemAdapter(topicItems));
			if (topicItems != null && topicItems.size() > 1) {
				// Steps up from 250 to the first multiple of the item count, so the banner opens
				// on the first item with room to scroll both ways. Example: with 3 items, 250 and
				// 251 fail, and 252 % 3 = 0 is chosen. The result stays below size+500, because a
				// multiple always appears within size steps.
				int start = 250;
				while (true) {
					if (start % topicItems.size() != 0) {
						start++;
					} else {
						position = start;
						break;
					}
				}

				countView.setVisibility(View.VISIBLE);
			} else {
				// With a single item the indicator is hidden, the banner stays at position 0 and
				// the gallery timer is cancelled.
				countView.setVisibility(View.GONE);
				position = 0;
				gallery.cancelTimer();
			}
			gallery.setSelection(position);
			/* 设置当前选中的项 */
			if (topicItems.size() != 0) {
				// Turns the gallery position back into a real index for the indicator, so 252 with
				// 3 items gives 0.
				countView.setSelected(position % topicItems.size());
			}
			// Each bind installs a new selection listener built with this view and the current
			// list.
			gallery.setOnItemSelectedListener(new BannerItemSelectedListener(this, topicItems));
		}
	}

	/**
	 * Maps gallery positions onto the item list and picks a view kind for each item.
	 */
	private class TopicItemAdapter extends BaseAdapter {

		List<TopicItem> items;
		/**
		 * Used only when there is more than one item; a single item gives a count of 1.
		 */
		int virtualCount;

		public TopicItemAdapter(List<TopicItem> items) {
			this.items = items;
			virtualCount = 0;
			if (items != null)
				virtualCount = items.size() + 500;
		}

		@Override
		public int getCount() {
			return items.size() > 1 ? virtualCount : items.size();
		}

		@Override
		public Object getItem(int position) {
			// Positions above the real size wrap around, so with 3 items position 253 gives item
			// 1.
			return items.size() > 1 ? items.get(position % items.size()) : items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return items.size() > 1 ? position % items.size() : position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			TopicItem item = items.size() > 1 ? items.get(position % items.size()) : items
					.get(position);
			int width = Template101View.this.width;
			// Example: a width of 1080 gives 1080*15/32 = 506 after integer division.
			int height = Template101View.this.width * 15 / 32;
			// Ad data is checked first, so an ad item whose stype is also 18 is still drawn as an
			// ad.
			if (item.getAdData() != null) {
				return getAdView(convertView, item.getAdData(), width, height);
			}else if(item.getStypeid() == 18){
				return getLiveView(convertView,width,height,item);
			}else {
				return getImageView(convertView, width, height, item);
			}

		}
	}

	// 直播
	private View getLiveView(View convertView, int width, int height, TopicItem topicItem) {
		LiveItemHolder holder;
		View view = null;
		if (convertView == null) {
			view = inflater.inflate(R.layout.template101_live_item, null);
			holder = new LiveItemHolder();
			holder.stateLayout = (LinearLayout) view.findViewById(R.id.ll_live_state);
			holder.coverImage = (ImageView) view.findViewById(R.id.template101_live_image);
			holder.stateText = (TextView) view.findViewById(R.id.template101_live_state_text);
			holder.personText = (TextView) view.findViewById(R.id.template101_live_person_text);
			holder.personIcon = (ImageView) view.findViewById(R.id.live_person_iv);
			holder.playButton = (ImageView) view.findViewById(R.id.tempalte101_play_button);
			// The holder goes in the tag keyed by the cover-image id. getAdView uses the plain
			// tag.
			view.setTag(R.id.template101_live_image, holder);

		} else {
			view = convertView;
			holder = (LiveItemHolder) convertView.getTag(R.id.template101_live_image);
		}

		// This is RelativeLayout.LayoutParams, sized to match the banner item.
		LayoutParams temPrames = new LayoutParams(width, height);
		holder.coverImage.setLayoutParams(temPrames);

		// The state row sits 70 px from the bottom when there is no title and 150 px when a title
		// is shown.
		if (topicItem.getTitle() == null || topicItem.getTitle().equals("")) {
			holder.stateLayout.setPadding(0, 0, 0, 70);
		} else {
			holder.stateLayout.setPadding(0, 0, 0, 150);
		}

		// Only http or https image URLs are loaded; otherwise the cover is not touched.
		if (URLUtil.isNetworkUrl(topicItem.getImg())) {
			extras.putInt("width", width);
			extras.putInt("height", height);
			GlideUtil.loadImage(context, topicItem.getImg(), 0.1f, 0,
					holder.coverImage, extras, width, height);
			// Cleared after each load so the next item starts with an empty shared Bundle.
			extras.clear();
		} 
		
		// The status labels read: 1 live now, 2 preview, 20 and 6 replay, 5 recording. Statuses 1
		// and 20 hide the play button only when followCount is 1, while 2, 6 and 5 always hide it.
		// A negative subCount hides the viewer count. Any other status leaves the recycled views
		// as they were.
		switch(topicItem.getStatus()){
			case 1: //直播中
				if (topicItem.getSubCount() < 0) {
					holder.personText.setVisibility(View.GONE);
				} else {
					holder.personText.setVisibility(View.VISIBLE);
					holder.personText.setText(DataTools.getLivePersonNum(topicItem.getSubCount()));
				}
				holder.personIcon.setImageResource(R.drawable.live_person_img);
				holder.stateText.setText("正在直播");
				if(topicItem.getFollowCount() == 1) {
					holder.playButton.setVisibility(View.GONE);
				} else {
					holder.playButton.setVisibility(View.VISIBLE);
				}
				break;
			case 2: //未开启
				// A preview shows its start time only when the time is positive.
				if(topicItem.getTime()>0){
					holder.personText.setVisibility(View.VISIBLE);
					holder.personText.setText(DateUtil.getLiveTime(topicItem.getTime())+"");
				}else {
					holder.personText.setVisibility(View.GONE);
				}
				holder.personIcon.setImageResource(R.drawable.live_time_img);
				holder.stateText.setText("直播预告");
			    holder.playButton.setVisibility(View.GONE);
				break;
			case 20:
				if (topicItem.getSubCount() < 0) {
					holder.personText.setVisibility(View.GONE);
				} else {
					holder.personText.setVisibility(View.VISIBLE);
					holder.personText.setText(DataTools.getLivePersonNum(topicItem.getSubCount()));
				}
				holder.personIcon.setImageResource(R.drawable.live_person_img);
				holder.stateText.setText("直播回顾");
				if(topicItem.getFollowCount() == 1) {
					holder.playButton.setVisibility(View.GONE);
				} else {
					holder.playButton.setVisibility(View.VISIBLE);
				}
				break;
			case 6: //直播回顾
				if (topicItem.getSubCount() < 0) {
					holder.personText.setVisibility(View.GONE);
				} else {
					holder.personText.setVisibility(View.VISIBLE);
					holder.personText.setText(DataTools.getLivePersonNum(topicItem.getSubCount()));
				}
				holder.personIcon.setImageResource(R.drawable.live_person_img);
				holder.stateText.setText("直播回顾");
				holder.playButton.setVisibility(View.GONE);
				break;
			case 5: //正在收录
				if (topicItem.getSubCount() < 0) {
					holder.personText.setVisibility(View.GONE);
				} else {
					holder.personText.setVisibility(View.VISIBLE);
					holder.personText.setText(DataTools.getLivePersonNum(topicItem.getSubCount()));
				}
				holder.personIcon.setImageResource(R.drawable.live_person_img);
				holder.stateText.setText("正在收录");
				holder.playButton.setVisibility(View.GONE);
	
				break;
        }
		return view;
	}
	
	class LiveItemHolder {
		LinearLayout stateLayout;
		ImageView coverImage;
		TextView stateText;
		TextView personText;
		ImageView personIcon;
		ImageView playButton;
	}

	/**
	 * Draws an item that is neither an ad nor a live item: the root of the inflated layout is
	 * itself the ImageView and is cast directly.
	 */
	private View getImageView(View convertView, int width, int height, TopicItem topicItem) {
		// 非广告的view
		View view = null;

		if (convertView == null) {
			view = inflater.inflate(R.layout.template101_item, null);
		} else {
			view = convertView;
		}
		ImageView photoItemImageView = (ImageView) view;
		// Gallery.LayoutParams is needed because this view is a direct child of the gallery.
		Gallery.LayoutParams temPrames = new Gallery.LayoutParams(width, height);
		photoItemImageView.setLayoutParams(temPrames);
		if (URLUtil.isNetworkUrl(topicItem.getImg())) {
			extras.putInt("width", width);
			extras.putInt("height", height);
			GlideUtil.loadImage(context, topicItem.getImg(), 0.1f, 0,
					photoItemImageView, extras, width, height);
			extras.clear();
		}
		return view;
	}

	class AdHolder {
		AdFocusView adView;
	}

	// 广告view
	private View getAdView(View convertView, AdData adData, int width, int height) {
		View view = null;
		AdHolder holder;
		if (convertView == null ) {
			holder = new AdHolder();
			view = new AdFocusView(getContext());
			view.setId(R.id.adBannerViewId);
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (AdHolder) convertView.getTag();
		}
		holder.adView = (AdFocusView) view;
		holder.adView.setLayoutParams(new Gallery.LayoutParams(width, height));
		holder.adView.setAdData(adData);
		holder.adView.setShareListener(new Template101ShareListener(this));
		holder.adView.create();
		return view;
	}

	/**
	 * Returns null until onFinishInflate has found the gallery.
	 */
	public TipGallery getTipGallery() {
		if (gallery != null) {
			return gallery;
		}
		return null;
	}
}
