/*
 * A list row that shows one TopicItem as a full-width picture with a title, share and collect
 * buttons and, for stypeid 18, a live-status badge. onFinishInflate must run first, because it
 * finds every child view and routes the share and collect buttons to onClick. The Bundle overload
 * of getData then fills the row and keeps the item, extras and source. onClick reads those kept
 * fields, so taps only work after a bind. A share tap builds a ShareModel and opens
 * ShareMenuFragment. A collect tap first requires login, then handleCollect logs a pingback,
 * toggles the item through CommonUtils.handleCollect and updates the item's followed flag.
 */
package viva.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.MoreSearchResultActivity;
import viva.reader.activity.ReflashListActivity;
import viva.reader.activity.SearchActivity;
import viva.reader.activity.TabHome;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.home.AudiovisualActivity;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.ShareModel;
import viva.reader.meta.topic.TopicItem;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.BitmapUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DataTools;
import viva.reader.util.DateUtil;
import viva.reader.util.LoginUtil;
import viva.reader.util.StringUtil;
import viva.reader.util.VideoHelper;

public class Template154View extends LinearLayout implements View.OnClickListener,
		TopicFragmentData {

	private TopicTitleTextView titleView; //标题
	private ImageView imageView;// 中图
    private RelativeLayout contentLayout;
	private ImageView playButton;// 播放按钮
	private TopicItem topicItem;// 数据
	private String source;
	private LinearLayout shareButton;
	private LinearLayout collectButton;
	private CollectMenu collectMenu;
	private Bundle extras;

	private Context context;
	private TextView stateOrHotText; // 直播状态文本或者热度文本
	private ImageView stateOrHotImage; // 直播状态图片
	private ImageView livePersonImage; // 直播人数图片
	private LinearLayout liveStateLayout; // 直播状态布局
	private LinearLayout livePersonLayout; // 直播人数布局
	private TextView liveStateText; // 直播状态布局文本
	private TextView livePersonText; // 直播人数布局文本
	private TextView liveRecordDuration; //直播录播视频时长

	/**
	 * Read once per instance from the app config. It is used as the width of both the picture and
	 * its container, so the picture always spans this full width.
	 */
	private int width = VivaApplication.config.getWidth();

	/**
	 * Each constructor stores the context. getData falls back to getContext() if this stays null.
	 */
	public Template154View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	public Template154View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template154View(Context context) {
		super(context);
		this.context = context;
	}

	/**
	 * In a layout editor preview (edit mode) initViews is skipped, so every view field stays null
	 * there.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode())
			initViews();
	}

	/**
	 * This clears only the listeners on the row itself. The share and collect buttons keep this
	 * view as their listener.
	 */
	@Override
	protected void onDetachedFromWindow() {
		setOnClickListener(null);
		setOnLongClickListener(null);
		super.onDetachedFromWindow();
	};

	/**
	 * The casts assume the inflated layout holds these ids with these widget types. A missing
	 * share or collect button id leaves a null field, and the setOnClickListener calls below then
	 * throw.
	 */
	private void initViews() {
		titleView = (TopicTitleTextView) findViewById(R.id.template154_title);
		
		imageView = (ImageView) findViewById(R.id.template154_img);
		playButton = (ImageView) findViewById(R.id.tempalte154_play_button);
		shareButton = (LinearLayout) findViewById(R.id.template_share_button);
		collectButton = (LinearLayout) findViewById(R.id.template_collect_button);
		collectMenu = (CollectMenu) findViewById(R.id.template_collect);
		stateOrHotText = (TextView) findViewById(R.id.live_state_or_hot_text);
		stateOrHotImage = (ImageView) findViewById(R.id.live_state_or_hot_img);
		livePersonImage = (ImageView) findViewById(R.id.live_person_iv);
		liveStateLayout = (LinearLayout) findViewById(R.id.live_state_linealayout);
		livePersonLayout = (LinearLayout) findViewById(R.id.live_person_linealayout);
		liveStateText = (TextView) findViewById(R.id.live_state_text);
		livePersonText = (TextView) findViewById(R.id.live_person_text);
		liveRecordDuration = (TextView) findViewById(R.id.live_record_duration);
		contentLayout=(RelativeLayout)findViewById(R.id.template154_relativelayout);

		// Both buttons share one listener, and onClick tells them apart by view id.
		collectButton.setOnClickListener(this);
		shareButton.setOnClickListener(this);

	}


	/**
	 * The only overload that binds data. If neither a stored nor a view context exists, it returns
	 * at once. Data that is not a TopicItem is ignored and leaves the row as it was.
	 */
	@Override
	public void getData(Object data, Bundle extras, LayoutInflater inflater, String source) {
		if(context == null){
			if(getContext() == null){
				return;
			}else{
				context = getContext();	
			}
		}
		if (null != data && data instanceof TopicItem) {		
			this.extras = extras;
			this.source = source;
			topicItem = (TopicItem) data;
			if(!TextUtils.isEmpty(topicItem.getTitle())){
				titleView.setText(topicItem.getTitle());
				titleView.setVisibility(View.VISIBLE);
			}else{
				titleView.setVisibility(View.GONE);
			}
			// Integer maths gives a 7:12 frame. For a width of 1080, 1080*7/12 = 630, so the
			// picture is 1080 x 630.
			int imgH = width * 7/12;
			RelativeLayout.LayoutParams parama=new RelativeLayout.LayoutParams(width,imgH);
			imageView.setLayoutParams(parama);
			// The unqualified LayoutParams resolves to LinearLayout.LayoutParams because this
			// class extends LinearLayout.
			LayoutParams paramb=new LayoutParams(width,imgH);
            contentLayout.setLayoutParams(paramb);
			// extras must be non-null. The load is asked for half the frame size, 540 x 315 for
			// the example above.
			extras.putInt("width", width / 2);
			extras.putInt("height", imgH/ 2);
			GlideUtil.loadImage(context, topicItem.getImg(), 0.1f,
					0, imageView, extras);
			// This empties the caller's bundle as well, including anything the caller put in it.
			// The bundle kept in this.extras is the same object, so it is empty after the bind.
			extras.clear();
			// Only 0 and 1 are handled. Any other value leaves collectMenu as the last bind set
			// it.
			if (topicItem.getIsFollowed() == 0) {
				collectMenu.setCollected(false, true);
			} else if (topicItem.getIsFollowed() == 1) {
				collectMenu.setCollected(true, true);
			}
			
			titleView.setRead(false);
			if (topicItem.isIsread()) {
				titleView.setRead(true);
			} else {
				titleView.setRead(false);
			}
			
			// 18: 直播
			if(topicItem.getStypeid() == 18){
				int status = topicItem.getStatus();
				switch (status) {
					case 1: //LIVEING
						// A negative count hides the viewer text. Otherwise
						// DataTools.getLivePersonNum formats it.
						if(topicItem.getSubCount() < 0){
							livePersonText.setVisibility(View.GONE);
						}else{
							livePersonText.setVisibility(View.VISIBLE);
							livePersonText.setText(DataTools.getLivePersonNum(topicItem.getSubCount()));
						}
						// A followCount of exactly 1 hides the play button. Any other value shows
						// it.
						if(topicItem.getFollowCount() == 1){
							playButton.setVisibility(View.GONE);
						}else{
							playButton.setVisibility(View.VISIBLE);
						}
						livePersonImage.setImageResource(R.drawable.live_person_img);
						liveRecordDuration.setVisibility(View.GONE);
						liveStateLayout.setVisibility(View.GONE);
							livePersonLayout.setBackgroundResource(R.drawable.live_state_and_person_bg);
						stateOrHotText.setText("直播中");
						stateOrHotText.setTextSize(12.0f);
						stateOrHotText.setTextColor(context.getResources().getColor(R.color.orderCountColor));
						stateOrHotImage.setVisibility(View.VISIBLE);
						stateOrHotImage.setImageResource(R.drawable.template_live_state_liveing);
						break;
					case 2:	//PRELIVE
						// In this status the viewer text field shows the start time instead, and
						// the icon below switches to the time picture. A time of 0 or less hides
						// it.
						if(topicItem.getTime() > 0){
							livePersonText.setVisibility(View.VISIBLE);
							livePersonText.setText(DateUtil.getLiveTime(topicItem.getTime())+"");
						}else{
							livePersonText.setVisibility(View.GONE);
						}
						playButton.setVisibility(View.GONE);
						livePersonImage.setImageResource(R.drawable.live_time_img);
						liveStateLayout.setVisibility(View.VISIBLE);
						liveStateText.setText("直播预告");
						liveRecordDuration.setVisibility(View.GONE);
						livePersonLayout.setBackgroundResource(R.drawable.live_person_count);
						stateOrHotText.setTextColor(context.getResources().getColor(R.color.color_6e9dd0));
						stateOrHotText.setTextSize(12.0f);
						stateOrHotText.setText("未开始");
						stateOrHotImage.setVisibility(View.VISIBLE);
						stateOrHotImage.setImageResource(R.drawable.template_live_state_trailer);
						break;
					case 5:	//RECORDING
						if(topicItem.getSubCount() < 0){
							livePersonText.setVisibility(View.GONE);
						}else{
							livePersonText.setVisibility(View.VISIBLE);
							livePersonText.setText(DataTools.getLivePersonNum(topicItem.getSubCount()));
						}
						playButton.setVisibility(View.GONE);
						livePersonImage.setImageResource(R.drawable.live_person_img);
						// liveStateLayout is hidden twice in this case, which has the same effect
						// as hiding it once.
						liveStateLayout.setVisibility(View.GONE);
						liveRecordDuration.setVisibility(View.GONE);
						liveStateLayout.setVisibility(View.GONE);
							livePersonLayout.setBackgroundResource(R.drawable.live_state_and_person_bg);
						stateOrHotText.setText("收录中");
						stateOrHotText.setTextSize(12.0f);
						stateOrHotText.setTextColor(context.getResources().getColor(R.color.color_999999));
						stateOrHotImage.setVisibility(View.VISIBLE);
						stateOrHotImage.setImageResource(R.drawable.template_live_state_recording);
						break;
					case 6:
					//FINISHED
						if(topicItem.getSubCount() < 0){
							livePersonText.setVisibility(View.GONE);
						}else{
							livePersonText.setVisibility(View.VISIBLE);
							livePersonText.setText(DataTools.getLivePersonNum(topicItem.getSubCount()));
						}
						playButton.setVisibility(View.GONE);
						livePersonImage.setImageResource(R.drawable.live_person_img);
						liveStateLayout.setVisibility(View.VISIBLE);
						liveStateText.setText("直播回顾");
						liveRecordDuration.setVisibility(View.GONE);
						livePersonLayout.setBackgroundResource(R.drawable.live_person_count);
						stateOrHotText.setTextColor(context.getResources().getColor(R.color.color_999999));
						stateOrHotText.setText("已结束");
						stateOrHotText.setTextSize(12.0f);
						stateOrHotImage.setVisibility(View.VISIBLE);
						stateOrHotImage.setImageResource(R.drawable.template_live_state_review);
						break;
					case 20:
						if(topicItem.getSubCount() < 0){
							livePersonText.setVisibility(View.GONE);
						}else{
							livePersonText.setVisibility(View.VISIBLE);
							livePersonText.setText(DataTools.getLivePersonNum(topicItem.getSubCount()));
						}
						// A followCount of 1 hides both the play button and the duration.
						if(topicItem.getFollowCount() == 1){
							playButton.setVisibility(View.GONE);
							liveRecordDuration.setVisibility(View.GONE);
						}else{
							playButton.setVisibility(View.VISIBLE);
							// ext is treated as milliseconds and rounded up to whole seconds
							// before formatting. For example, "61500" gives 61.5, which rounds to
							// 62 seconds. A non-numeric ext makes parseDouble throw
							// NumberFormatException, and nothing here catches it.
							String durationTime=topicItem.getExt();
							if(!StringUtil.isEmpty(durationTime)){
								liveRecordDuration.setVisibility(View.VISIBLE);
								liveRecordDuration.setText(DateUtil.parserTimeLongToHMS((long)Math.ceil(Double.parseDouble(durationTime)/1000)));
							}else{
								liveRecordDuration.setVisibility(View.GONE);
							}
						}						
						livePersonImage.setImageResource(R.drawable.live_person_img);
						liveStateLayout.setVisibility(View.VISIBLE);
							livePersonLayout.setBackgroundResource(R.drawable.live_person_count);
						liveStateText.setText("直播回顾");
						stateOrHotText.setTextColor(context.getResources().getColor(R.color.color_999999));
						stateOrHotText.setTextSize(12.0f);
						stateOrHotText.setText("已结束");
						stateOrHotImage.setVisibility(View.VISIBLE);
						stateOrHotImage.setImageResource(R.drawable.template_live_state_review);		
						
					break;
					default:
						break;
				}
			}
		}
	}

	/**
	 * Left empty; this row is filled only through the Bundle overload.
	 */
	@Override
	public void getData(Object data, int position, int padding) {
		
	}

	@Override
	public void getData(Object data, ArticleCommentBar commentBar, XListView listView,
						int listViewItemPadding, int listViewWidth,
						boolean isImageShrink, int padding, int pageType) {
	}

	@Override
	public void onClick(View v) {
		// Taps are ignored while VideoHelper.isFeedFullScreen is set.
		if (VideoHelper.isFeedFullScreen)
		{
			return;
		}
		// pageType is the part of source before the first underscore, so "home_feed" gives "home".
		// A source without an underscore gives the whole string. A null source throws inside the
		// try, and pageType stays "".
		String pageType = "";
		try {
			pageType = source.split("_")[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (v.getId()) {
		case R.id.template_share_button: // 分享组件
			// The cast below requires the context to be a FragmentActivity, since the share menu
			// is shown through its support fragment manager.
			if (context != null) {
				TabHome.hide();
				final ShareModel content = new ShareModel(1);
				BitmapUtil.getVideoShareImg(topicItem
						.getImg(), topicItem.getUrl());
				content.setId(topicItem.getUrl());
				content.setType(String.valueOf(topicItem.getStypeid()));
				// The link is the item's fileurl with install version, type, action, video and
				// share query parameters appended with "&".
				content.link = topicItem.getFileurl() + "&installversion="
						+ VivaApplication.sVersion + "&type="
						+ String.valueOf(topicItem.getStypeid())
						+ "&action=101"
						+ "&vvideoId="
						+ topicItem.getChannels() + "&duration="
						+ topicItem.getSubCount() + "&share=true";
				content.content = VivaApplication.config.adShareDefaultContent;
				content.title = topicItem.getTitle();
				content.imageUrl = topicItem.getImg();
				content.picPath = CommonUtils.getViodePic(String
						.valueOf(topicItem.getUrl()));
				ShareMenuFragment.newInstance(content, ArticleActivity.TAG,
								false, pageType,topicItem.getUrl()).show(
						((FragmentActivity) context)
								.getSupportFragmentManager());
			}
			break;
		case R.id.template_collect_button:
			// A logged-out user gets a pingback and the login flow, and the method returns without
			// changing the collect state. The user has to tap again after logging in.
			if (!LoginUtil.isLogin(getContext())) {
				PingBackBean backBean = new PingBackBean(
						"011090003", "",
						"01109", "01101");
				PingBackUtil.JsonToString(backBean,getContext());
				LoginUtil.loginMethod(getContext());
				return;
			}
			handleCollect(pageType);
			break;
		default:
			break;
		}
	}

	/**
	 * getContext() decides the branch. Only the five listed activity types toggle anything. Any
	 * other context still logs the pingback but changes neither the menu nor the item.
	 */
	private void handleCollect(String pageType) {
		if(getContext() == null){
			return;
		}
		// isSelect is the state before the toggle. The pingback therefore reports the old state,
		// with 1 meaning the item was collected.
		boolean isSelect = collectMenu.isCollected();
		int follow = isSelect ? 1 : 0;
		PingBackBean backBean = new PingBackBean("00070003",
				"", "01197",
				"");
		PingBackExtra extra = new PingBackExtra();
		extra.setMap("e43", topicItem.getUrl());
		extra.setMap("e81", follow + "");
		backBean.setJsonBeanExtra(extra);
		PingBackUtil.JsonToString(backBean,getContext());
		if(getContext() instanceof AudiovisualActivity){
			// Each branch passes !isSelect as the new state, with 0 when removing and 1 when
			// adding. Branches differ only in which activity type is cast to get the fragment
			// manager.
			if (isSelect) {
				CommonUtils.handleCollect((Activity) getContext(),
						collectMenu, !isSelect, topicItem.getUrl(), String
								.valueOf(topicItem.getStypeid()),
						((AudiovisualActivity) getContext())
								.getSupportFragmentManager(), true, 0,
								pageType, false);
				// The item's flag is set as soon as the call returns, so a later getData on the
				// same item shows the toggled state.
				topicItem.setIsFollowed(0);
			} else {
				CommonUtils.handleCollect((Activity) getContext(),
						collectMenu, !isSelect, topicItem.getUrl(), String
								.valueOf(topicItem.getStypeid()),
						((AudiovisualActivity) getContext())
								.getSupportFragmentManager(), true, 1,
								pageType, false);
				topicItem.setIsFollowed(1);
			}
		}else if (getContext() instanceof InterestPageFragmentActivity){
			if (isSelect) {    
				CommonUtils.handleCollect((Activity) getContext(),
						collectMenu, !isSelect, topicItem.getUrl(), String
								.valueOf(topicItem.getStypeid()),
						((InterestPageFragmentActivity) getContext())
								.getSupportFragmentManager(), true, 0,
								pageType, false);
				topicItem.setIsFollowed(0);
			} else {
				CommonUtils.handleCollect((Activity) getContext(),
						collectMenu, !isSelect, topicItem.getUrl(), String
								.valueOf(topicItem.getStypeid()),
						((InterestPageFragmentActivity) getContext())
								.getSupportFragmentManager(), true, 1,
								pageType, false);
				topicItem.setIsFollowed(1);
			}
		}else if(getContext() instanceof ReflashListActivity){
			if (isSelect) {    
				CommonUtils.handleCollect((Activity) getContext(),
						collectMenu, !isSelect, topicItem.getUrl(), String
								.valueOf(topicItem.getStypeid()),
						((ReflashListActivity) getContext())
								.getSupportFragmentManager(), true, 0,
								pageType, false);
				topicItem.setIsFollowed(0);
			} else {
				CommonUtils.handleCollect((Activity) getContext(),
						collectMenu, !isSelect, topicItem.getUrl(), String
								.valueOf(topicItem.getStypeid()),
						((ReflashListActivity) getContext())
								.getSupportFragmentManager(), true, 1,
								pageType, false);
				topicItem.setIsFollowed(1);
			}
		}else if(getContext() instanceof SearchActivity){
			if (isSelect) {    
				CommonUtils.handleCollect((Activity) getContext(),
						collectMenu, !isSelect, topicItem.getUrl(), String
								.valueOf(topicItem.getStypeid()),
						((SearchActivity) getContext())
								.getSupportFragmentManager(), true, 0,
						pageType, false);
				topicItem.setIsFollowed(0);
			} else {
				CommonUtils.handleCollect((Activity) getContext(),
						collectMenu, !isSelect, topicItem.getUrl(), String
								.valueOf(topicItem.getStypeid()),
						((SearchActivity) getContext())
								.getSupportFragmentManager(), true, 1,
						pageType, false);
				topicItem.setIsFollowed(1);
			}
		}else if(getContext() instanceof MoreSearchResultActivity){
			if (isSelect) {    
				CommonUtils.handleCollect((Activity) getContext(),
						collectMenu, !isSelect, topicItem.getUrl(), String
								.valueOf(topicItem.getStypeid()),
						((MoreSearchResultActivity) getContext())
								.getSupportFragmentManager(), true, 0,
						pageType, false);
				topicItem.setIsFollowed(0);
			} else {
				CommonUtils.handleCollect((Activity) getContext(),
						collectMenu, !isSelect, topicItem.getUrl(), String
								.valueOf(topicItem.getStypeid()),
						((MoreSearchResultActivity) getContext())
								.getSupportFragmentManager(), true, 1,
						pageType, false);
				topicItem.setIsFollowed(1);
			}
		}


	}

}
