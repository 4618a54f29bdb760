/*
 * Binds one TopicItem into a row with a cover image, a read-aware title, a hot count, a live-state
 * badge and a time stamp that shows only for today's items. Callers first pass a
 * TimeLineViewController through getData(Object, int, int) and then call the Bundle-taking getData
 * with the item. The controller's from-where value decides whether the cover is hidden and whether
 * a long press opens the collection dialog. Child views are looked up once in onFinishInflate, so
 * the view must come from an inflated layout before binding.
 */
package viva.reader.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.bean.message.TimeLineViewController;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DataTools;
import viva.reader.util.DateUtil;

public class Template213View extends RelativeLayout implements View.OnLongClickListener, TopicFragmentData {

	// 封面
	private ImageView imageView;
	// 标题
	private TopicTitleTextView titleView;
	// 热度
	private TextView hotCountView;
	private ImageView hotCountIconView;
	// 时间
	private RotateTextView timeView;
	// 直播时直播状态
	private TextView liveStateTextView;
	private ImageView liveStateImageView;

	/**
	 * Set by every constructor. The bind method returns early while it is null.
	 */
	Context context;
	
	public Template213View(Context context) {
		super(context);
		this.context = context;
	}
	
	public Template213View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template213View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Fills the child-view fields by ID from the inflated layout. Until this runs every field is
	 * null, and binding would throw.
	 */
	private void initViews() {
		imageView = (ImageView) findViewById(R.id.template213_imageview);
		titleView = (TopicTitleTextView) findViewById(R.id.template213_title);
		hotCountView = (TextView) findViewById(R.id.template_hot_count_textView);
		hotCountIconView = (ImageView) findViewById(R.id.template_hot_count_textViewString);
		timeView = (RotateTextView) findViewById(R.id.template213_time_vertical);
		liveStateTextView = (TextView) findViewById(R.id.live_state_or_hot_text);
		liveStateImageView = (ImageView) findViewById(R.id.live_state_or_hot_img);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// Skipped in the layout editor, where isInEditMode is true.
		if (!isInEditMode()) {
			initViews();
		}
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	TopicItem topicItem;
	
	@Override
	public void getData(Object data, int position, int mFromWhere) {
		// A controller passed in replaces the stored one, and anything else leaves it as it is. A
		// default controller of type controllerType is built only when none exists yet, so later
		// binds always have a controller to check.
		if(data instanceof TimeLineViewController){
			this.timeLineController = (TimeLineViewController) data;
		}
		if(timeLineController == null){
			timeLineController = new TimeLineViewController(controllerType);
		}
		this.templateIndex = mFromWhere;
	}
	
	@Override
	public void getData(Object data, ArticleCommentBar articleCommentBar, XListView listview, int columnId, int stypeid, boolean isStore2,
						int sizeType, int mFromWhere) {
		
	}
	
	/**
	 * Type handed to the default controller built in the first getData overload.
	 */
	private int controllerType = 110;
	TimeLineViewController timeLineController;
	/**
	 * Last mFromWhere passed to the first getData overload.
	 */
	int templateIndex = 0;
	@Override
	public void getData(Object data, Bundle options, LayoutInflater inflalter, String imgId) {
		// A missing context, or data that is not a TopicItem, leaves the row showing whatever was
		// bound before.
		if (context == null || data == null)
			return;
		if (!(data instanceof TopicItem))
			return;
		topicItem = (TopicItem) data;

		// A from-where value of -10086 hides the cover, whatever the item's template.
		if (timeLineController != null && timeLineController.getFromWhere() == -10086){
			imageView.setVisibility(View.GONE);
		}else{
			// Template 213 shows the cover at 106 x 67 dp and passes the pixel size through
			// options to the loader.
			if(topicItem.getTemplate() == 213){
				imageView.setVisibility(View.VISIBLE);
				int width = 0;
				int height = 0;
				// The cast applies after the multiply. Density 2.75 gives 291 x 184 px.
				width = (int) (VivaApplication.config.getDensity() * 106);
				height = (int) (VivaApplication.config.getDensity() * 67);
				options.putInt("width", width);
				options.putInt("height", height);
				GlideUtil.loadImage(context, topicItem.getImg(), 0.1f, 0, imageView, options);
				// Clearing lets the caller reuse the same Bundle for the next row without a stale
				// width and height.
				options.clear();
			}
			else if (topicItem.getTemplate() == 214) {
				// Template 214 has no cover in this row, so the image view is hidden.
				imageView.setVisibility(View.GONE);
			}
			else{
				// Any other template loads an empty URL into the cover and leaves its visibility
				// as it was.
				GlideUtil.loadImage(context, "", 0.1f, 0, imageView, options);
			}
		}
		
		// Read state is set both ways because the view is reused across items.
		if(topicItem.isIsread()){
			titleView.setRead(true);
		}
		else{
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
		DataTools.getHotNum(hotCountView, hotCountIconView, topicItem.getHot(),
				context.getResources());
		// Only stypeid 18 items get a badge. Status 1 is live, 2 not started and 5 recording,
		// while 20 and 6 both show ended with the review icon. Any other status, or any other
		// stypeid, hides both badge views, so a recycled row drops its old badge.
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
		// The time is shown only when DateUtil.isToday holds, formatted by
		// DateUtil.parserTimeLongToHM. Older items hide it.
		boolean isTime = DateUtil.isToday(topicItem.getTime());
		if(isTime){
			String strTime = DateUtil.parserTimeLongToHM(topicItem.getTime());
			timeView.setVisibility(View.VISIBLE);
			timeView.setText(strTime);
		}else{
			timeView.setVisibility(View.GONE);
		}
		// A fresh click listener is built per bind so it carries this item. Long press always
		// routes to onLongClick, which decides whether to act.
		setOnClickListener(createClickListener(topicItem)); 
		setOnLongClickListener(this);
	}

	private OnClickListener createClickListener(TopicItem topicItem) {
		return new Template213FocusClickListener(this,topicItem);
	}
	/**
	 * Built on the first qualifying long press and kept so a later press can show the same dialog
	 * again.
	 */
	Dialog collectionDialog;
	@Override
	public boolean onLongClick(View v) {
		// Acts only when the controller's from-where value is -10087. Otherwise it returns false,
		// so the press is not consumed.
		if(timeLineController != null && timeLineController.getFromWhere() == -10087){
			// A kept dialog that is hidden is shown again rather than rebuilt.
			if(collectionDialog != null && !collectionDialog.isShowing()){
				collectionDialog.show();
				return true;
			}
			// API 11 and later get the Holo no-action-bar dialog theme, which older platforms
			// lack.
			if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB){
				collectionDialog = new Dialog(timeLineController.getDialogContext(),
						android.R.style.Theme_Holo_Dialog_NoActionBar);
			}
			else {
				collectionDialog = new Dialog(timeLineController.getDialogContext());
			}
			// The dialog and its layout both use the controller's dialog context, not this view's
			// context.
			View dialogView = LayoutInflater
					.from(timeLineController.getDialogContext())
					.inflate(R.layout.my_collection_dialog, null);
			collectionDialog.setCanceledOnTouchOutside(true);
			collectionDialog.setCancelable(true);
			collectionDialog.setContentView(dialogView);
			TextView ok = (TextView) dialogView.findViewById(R.id.ok_btn);
			TextView cancel = (TextView) dialogView
					.findViewById(R.id.cancel_btn);
			// OK hands this view to the collect listener, and cancel hands it to the dismiss
			// listener.
			ok.setOnClickListener(new Template213CollectClickListener(this));

			cancel.setOnClickListener(new Template213DismissClickListener(this));

			collectionDialog.show();
			// Returning true consumes the long press, so no click follows it.
			return true;
		}
		return false;
	}
	
}
