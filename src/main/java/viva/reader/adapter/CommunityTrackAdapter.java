/*
 * Shows a user's activity feed as list rows in two layouts: article rows for item types 1, 4 and
 * any unknown type, and collection rows for type 20. getItemViewType maps each item to one of the
 * two layouts, so the list only hands back a recycled view of the matching kind, and getView then
 * fills that row's holder. Items whose uid is -12138 become invisible rows whose height comes from
 * setHight. Tapping a visible row hands its item to a click listener that differs per layout.
 */
package viva.reader.adapter;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.List;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.community.CommunityTrack;
import viva.reader.util.AndroidUtil;

public class CommunityTrackAdapter extends BaseAdapter {
	Context context;
	private List<CommunityTrack> items;
	private Typeface typeface;
	private int height;

	public CommunityTrackAdapter(Context context, List<CommunityTrack> items) {
		this.context = context;
		this.items = items;
		// The font is loaded from the app assets once here and applied only to collection titles,
		// when a collection row is first inflated.
		this.typeface = Typeface.createFromAsset(this.context.getAssets(), "fonts/FZSSJW.TTF");
	}

	/**
	 * Height for the invisible rows; must be set before such rows are drawn, and is read again on
	 * every bind.
	 */
	public void setHight(int hight) {
		this.height = hight;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so no row positions are ever requested from it.
		return items != null ? items.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return items != null ? items.get(position) : null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Must match the distinct values getItemViewType returns, 0 and 1, or a recycled view
		// could carry the wrong holder type.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// Types 1, 4 and any other value share the article layout; only type 20 uses the
		// collection layout.
		int itemType = items.get(position).getType();
		switch (itemType) {
		case 4:
		case 1:
			return 0;
		case 20:
			return 1;
		default:
			return 0;
		}
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Dispatches on the same view type used for recycling, so convertView is either null or a
		// view built by the same builder.
		switch (getItemViewType(position)) {
		case 0:
			convertView = createArticleView(convertView, position);
			break;
		case 1:
			convertView = createCollectionView(convertView, position);
			break;
		}
		return convertView;
	}

	private View createArticleView(View convertView, int position) {
		ArticleHolder holder;
		if (convertView == null) {
			holder = new ArticleHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.community_track_article_item, null);
			holder.optionTypeText = (TextView) convertView
					.findViewById(R.id.tv_community_track_article_item_option_and_type);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_community_track_article_item_time);
			holder.titleText = (TextView) convertView.findViewById(R.id.tv_community_track_article_item_title);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_community_track_article_item_img);
			holder.dividerView = convertView.findViewById(R.id.view_community_track_article_item_divider);
			convertView.setTag(holder);
		} else {
			holder = (ArticleHolder) convertView.getTag();
		}
		final CommunityTrack item = (CommunityTrack) getItem(position);
		// Invisible row: height is the setHight value minus 1.5 density units, e.g. 300 at density
		// 3 gives 295.5, cut to 295 pixels.
		if (item.getUid() == -12138) {
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (height - 1.5 * VivaApplication.config.getDensity()));
			convertView.setLayoutParams(param);
			convertView.setVisibility(View.INVISIBLE);
		} else {
			// Visible rows reset to wrap-content and visible because a recycled view may have been
			// an invisible one.
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			convertView.setVisibility(View.VISIBLE);

			// Option 2 reads as published and any other value as updated, followed by the article
			// suffix.
			String optionAndType = item.getOption() == 2 ? "发布" : "更新";
			optionAndType += "了文章";
			holder.optionTypeText.setText(optionAndType);
			String time = formatTime(item.getTime());
			holder.timeText.setText(time);
			holder.titleText.setText(item.getTitle());
			// Cover is requested as a 41 dp square converted to pixels, with the default cover
			// drawable as placeholder.
			int dimension = AndroidUtil.dip2px(context, 41f);
			GlideUtil.loadImage(context, item.getImg(), 0f, R.drawable.ic_article_cover_detault,holder.imageView, dimension, dimension, null);
			// The last row hides its divider; others must show it again since views are recycled.
			if (position == items.size() - 1) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			// A new listener per bind, so the click acts on this row's current item.
			convertView.setOnClickListener(new TrackClickListener(this, item));
		}
		return convertView;
	}

	private View createCollectionView(View convertView, int position) {
		CollectionHolder holder;
		if (convertView == null) {
			holder = new CollectionHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.community_track_article_collection_item, null);
			holder.optionTypeText = (TextView) convertView
					.findViewById(R.id.tv_community_track_article_collection_item_option_and_type);
			holder.timeText = (TextView) convertView.findViewById(R.id.tv_community_track_article_collection_item_time);
			holder.titleText = (TextView) convertView
					.findViewById(R.id.tv_community_track_article_collection_item_title);
			holder.titleText.setTypeface(this.typeface);
			holder.countText = (TextView) convertView
					.findViewById(R.id.tv_community_track_article_collection_item_count);
			holder.imageView = (ImageView) convertView.findViewById(R.id.iv_community_track_article_collection_item_img);
			holder.dividerView = convertView
					.findViewById(R.id.view_community_track_article_collection_item_divider);
			convertView.setTag(holder);
		} else {
			holder = (CollectionHolder) convertView.getTag();
		}
		final CommunityTrack item = (CommunityTrack) getItem(position);
		if (item.getUid() == -12138) {
			AbsListView.LayoutParams param = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (height - 1.5 * VivaApplication.config.getDensity()));
			convertView.setLayoutParams(param);
			convertView.setVisibility(View.INVISIBLE);
		} else {
			convertView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			convertView.setVisibility(View.VISIBLE);
			holder.optionTypeText.setText("更新了文集");
			String time = formatTime(item.getTime());
			holder.timeText.setText(time);
			holder.titleText.setText(item.getTitle());
			holder.countText.setText(Integer.toString(item.getCount()));
			// Cover is requested at 108 by 144 dp, a 3:4 ratio, with a transparent placeholder.
			int dimentionW = AndroidUtil.dip2px(context, 108f);
			int dimentionH = AndroidUtil.dip2px(context, 144f);
			GlideUtil.loadImage(context, item.getImg(), 0f, R.color.transparent1, holder.imageView, dimentionW, dimentionH,null);
			
			// Last-row divider rule matches the article rows.
			if (position == items.size() - 1) {
				holder.dividerView.setVisibility(View.GONE);
			} else {
				holder.dividerView.setVisibility(View.VISIBLE);
			}
			convertView.setOnClickListener(new RecordSetClickListener(this, item));
		}
		return convertView;
	}

	/**
	 * Formats epoch milliseconds in the default time zone as hour:minute, two spaces, then month
	 * and day without leading zeros, so 14:05 on 7 March gives "14:05  3月7日". The value is boxed
	 * because DateFormat.format(Object) accepts a Number as milliseconds; a new formatter is made
	 * per call.
	 */
	private String formatTime(long tian) {
		SimpleDateFormat sdf = new SimpleDateFormat("HH:mm  M月d日");
		return sdf.format(Long.valueOf(tian));
	}

	class ArticleHolder {
		TextView optionTypeText;
		TextView timeText;
		TextView titleText;
		ImageView imageView;
		View dividerView;
	}

	class CollectionHolder {
		TextView optionTypeText;
		TextView timeText;
		TextView titleText;
		TextView countText;
		ImageView imageView;
		View dividerView;
	}
}
