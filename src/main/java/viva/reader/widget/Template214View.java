/*
 * Binds one TopicItem into a row with no cover: a read-aware title, a hot count, a time shown only
 * for today's items and a live-state badge for stypeid 18 items. A TimeLineViewController passed
 * earlier through getData(Object, int, int) picks the long-press behaviour, which the
 * Bundle-taking getData reapplies on every bind. The constructors do not keep the context, so the
 * bind method takes it from getContext() on first use. Click and long-click handling is done by
 * listener classes built here with this view and the item.
 */
package viva.reader.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.bean.message.TimeLineViewController;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DataTools;
import viva.reader.util.DateUtil;

public class Template214View extends RelativeLayout implements TopicFragmentData {

	// 标题
	private TopicTitleTextView titleView;
	// 热度
	private TextView hotCountView;
	private ImageView hotCountStringView;
	private ImageView jiaobiaoIconView;
	// 时间
	private RotateTextView timeView;
	// 直播时直播状态
	private TextView liveStateTextView;
	private ImageView liveStateImageView;

	/**
	 * Left null by the constructors and filled from getContext() on the first bind.
	 */
	Context context;
	
	/**
	 * initViews runs in each constructor, before any children are inflated. The call in
	 * onFinishInflate is the one that finds the layout's children.
	 */
	public Template214View(Context context) {
		super(context);
		initViews();
	}
	
	public Template214View(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews();
	}

	public Template214View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews();
	}
	
	private void initViews() {
		titleView = (TopicTitleTextView) findViewById(R.id.template214_title);
		hotCountView = (TextView) findViewById(R.id.template_hot_count_textView);
		hotCountStringView = (ImageView) findViewById(R.id.template_hot_count_textViewString);
		jiaobiaoIconView = (ImageView) findViewById(R.id.template_jiaobiao_icon);
		timeView = (RotateTextView) findViewById(R.id.template214_time_vertical);
		liveStateTextView = (TextView) findViewById(R.id.live_state_or_hot_text);
		liveStateImageView = (ImageView) findViewById(R.id.live_state_or_hot_img);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Repeats the lookups after inflation so the fields point at the layout's child views. It
		// is skipped in the layout editor.
		if (!isInEditMode()) {
			initViews();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	public void getData(Object data, int position, int fromWhere) {
		// Only a controller replaces the stored one, and there is no default. Without this call,
		// both long-click branches in the bind method are skipped.
		if(data instanceof TimeLineViewController && data != null){
			this.timeLineController = (TimeLineViewController) data;
		}
	}
	
	@Override
	public void getData(Object data, ArticleCommentBar articleCommentBar, XListView listview, int columnId, int stypeid, boolean isStore2,
						int sizeType, int from_where) {
		
	}
	
	TimeLineViewController timeLineController;
	@Override
	public void getData(Object data, Bundle options, LayoutInflater inflalter, String imgId) {
		// Falls back to getContext() when the field is unset, and gives up only if that is null
		// too.
		if (context == null) {
			if (getContext() == null) {
				return;
			}
			context = getContext();
		}
		if (data == null)
			return;
		if (!(data instanceof TopicItem))
			return;
		TopicItem topicItem = (TopicItem) data;
		// Read state and title visibility are set both ways because rows are reused.
		if(topicItem.isIsread()){
			titleView.setRead(true);
		}else{
			titleView.setRead(false);
		}
		// 标题
		if (TextUtils.isEmpty(topicItem.getTitle())) {
			titleView.setVisibility(View.GONE);
		} else {
			titleView.setVisibility(View.VISIBLE);
			titleView.setText(topicItem.getTitle());
		}
		// 热度
		DataTools.getHotNum(hotCountView, hotCountStringView, topicItem.getHot(),
				context.getResources());
		// Time is shown only for today's items, formatted as by DateUtil.parserTimeLongToHM. Other
		// items hide it.
		boolean isTime = DateUtil.isToday(topicItem.getTime());
		// 时间
		if(isTime){
			String strTime = DateUtil.parserTimeLongToHM(topicItem.getTime());
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(strTime);
		}else{
			timeView.setVisibility(View.GONE);
		}
		// For stypeid 18, status maps to a badge: 1 live, 2 not started, 5 recording, and 20 or 6
		// ended. Anything else hides both badge views, and so does any other stypeid.
		if (topicItem.getStypeid() == 18) {
			// 直播状态
			switch (topicItem.getStatus()) {
			case 1:
				// 直播中
				liveStateTextView.setText("直播中");
				liveStateTextView.setTextSize(12f);
				liveStateTextView.setTextColor(context.getResources().getColor(
						R.color.orderCountColor));
				liveStateTextView.setVisibility(View.VISIBLE);
				liveStateImageView.setVisibility(View.VISIBLE);
				liveStateImageView.setImageResource(R.drawable.template_live_state_liveing);
				break;
			case 20:
				// 已结束
				liveStateTextView.setTextColor(context.getResources().getColor(
						R.color.color_999999));
				liveStateTextView.setTextSize(12f);
				liveStateTextView.setText("已结束");
				liveStateTextView.setVisibility(View.VISIBLE);
				liveStateImageView.setVisibility(View.VISIBLE);
				liveStateImageView.setImageResource(R.drawable.template_live_state_review);
				break;
			case 2:
				// 未开始
				liveStateTextView.setTextColor(context.getResources().getColor(
						R.color.color_6e9dd0));
				liveStateTextView.setTextSize(12f);
				liveStateTextView.setText("未开始");
				liveStateTextView.setVisibility(View.VISIBLE);
				liveStateImageView.setVisibility(View.VISIBLE);
				liveStateImageView.setImageResource(R.drawable.template_live_state_trailer);
				break;
			case 5:
				// 收录中
				liveStateTextView.setText("收录中");
				liveStateTextView.setTextSize(12f);
				liveStateTextView.setTextColor(context.getResources().getColor(
						R.color.color_999999));
				liveStateTextView.setVisibility(View.VISIBLE);
				liveStateImageView.setVisibility(View.VISIBLE);
				liveStateImageView.setImageResource(R.drawable.template_live_state_recording);
				break;
			case 6:
				// 已结束
				liveStateTextView.setTextColor(context.getResources().getColor(
						R.color.color_999999));
				liveStateTextView.setText("已结束");
				liveStateTextView.setTextSize(12f);
				liveStateTextView.setVisibility(View.VISIBLE);
				liveStateImageView.setVisibility(View.VISIBLE);
				liveStateImageView.setImageResource(R.drawable.template_live_state_review);
				break;
			default:
				liveStateImageView.setVisibility(View.GONE);
				liveStateTextView.setVisibility(View.GONE);
				break;
			}
		} else {
			liveStateImageView.setVisibility(View.GONE);
			liveStateTextView.setVisibility(View.GONE);
		}
		// The click listener is rebuilt for each item so it holds the current one.
		setOnClickListener(createClickListener(topicItem)); 
		// A from-where value of -10087 gets the collection-dialog long press, and -10086 gets the
		// default one. Any other value, or no controller, sets null, so a recycled row loses the
		// long-click listener from its previous item.
		if(timeLineController != null && timeLineController.getFromWhere() == -10087){
			setOnLongClickListener(createCollectionLongClickListener(topicItem));
		}
		else if(timeLineController != null && timeLineController.getFromWhere() == -10086){
			setOnLongClickListener(createDefaultLongClickListener(topicItem));
		}
		else {
			setOnLongClickListener(null);
		}
	}

	/**
	 * Both long-click factories pass this view and the item to separate listener classes that do
	 * the work.
	 */
	private OnLongClickListener createDefaultLongClickListener(TopicItem topicItem) {
		return new Template214LongClickListener(this, topicItem);
	}
	Dialog collectionDialog;
	private OnLongClickListener createCollectionLongClickListener(final TopicItem topicItem) {
		return new Template214DialogLongClickListener(this, topicItem);
	}
	
	private OnClickListener createClickListener(TopicItem topicItem) {
		return new Template214FocusClickListener(this, topicItem);
	}
	
}
