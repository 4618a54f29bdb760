/*
 * Shows one video topic as a list item: a title, a player feed view with cover and duration, a hot
 * count, and share and collect buttons. onFinishInflate binds the child views and registers the
 * button clicks. The host then calls getData with a TopicItem, which either hides the whole item
 * or fills it and sets the player and item-click listeners. Share and collect clicks read the
 * stored topicItem and the channel prefix taken from topicInfoId, and pick the fragment manager by
 * the host activity's class. So getData must run before any click, and setmTopicInfoId should run
 * before one too.
 */
package viva.reader.widget;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solnorix.player.model.VivaVideo;
import com.solnorix.player.widget.VivaPlayerFeedView;

import viva.reader.R;
import viva.reader.activity.ArticleActivity;
import viva.reader.activity.InterestActivity;
import viva.reader.activity.ReflashListActivity;
import viva.reader.activity.TabHome;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.ShareMenuFragment;
import viva.reader.home.AudiovisualActivity;
import viva.reader.home.InterestPageFragmentActivity;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.ShareModel;
import viva.reader.meta.topic.TopicItem;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.BitmapUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DataTools;
import viva.reader.util.DateUtil;
import viva.reader.util.LoginUtil;
import viva.reader.util.VideoHelper;

public class Template152View extends LinearLayout implements android.view.View.OnClickListener, TopicFragmentData {

	/**
	 * Set only by getData, and read without a null check by onClick and toggleCollect, so the
	 * buttons work only after a TopicItem has been bound.
	 */
	TopicItem topicItem;
	/**
	 * 播放统计
	 */
	VivaPlayerFeedView playerFeedView;
	/**
	 * 标题
	 */
	private TextView titleView;
	/**
	 * 分享
	 */
	private LinearLayout shareButton;
	/**
	 * 收藏
	 */
	private LinearLayout collectButton;
	/**
	 * 收藏或取消收藏按钮
	 */
	private CollectMenu collectMenu;
	
	private TextView hotText;
	
	private ImageView hotImage;
	/**
	 * 底部布局
	 */
	private RelativeLayout bottomRelativeLayout;
	
	Context context;
	/**
	 * 话题信息ID，用于获取频道ID
	 */
	private String topicInfoId ;
	/**
	 * Holds the text before the first "_" in topicInfoId, recomputed on every click; for "12_345"
	 * it becomes "12". If topicInfoId is null the split throws, and the exception is caught, so
	 * the field keeps "" or the prefix from the previous click.
	 */
	private String channelPrefix = "";
	public Template152View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template152View(Context context) {
		super(context);
		this.context = context;
	}
	
	/**
	 * Must run after the children are inflated, since findViewById only searches views already
	 * added under this layout. The click on the item itself is not set here; getData sets it per
	 * bind.
	 */
	public void autoLoad_template152(){
		titleView = (TextView) findViewById(R.id.template152_title);
		playerFeedView = (VivaPlayerFeedView) findViewById(R.id.template152_playerfeedview);
		shareButton = (LinearLayout) findViewById(R.id.template_share_button);
		collectButton = (LinearLayout) findViewById(R.id.template_collect_button);
		collectMenu = (CollectMenu) findViewById(R.id.template_collect);
		hotText = (TextView) findViewById(R.id.live_state_or_hot_text);
		hotImage = (ImageView) findViewById(R.id.live_state_or_hot_img);
		bottomRelativeLayout = (RelativeLayout) findViewById(R.id.template_152_bottom_relativeLayout);
		//setListener
		playerFeedView.setOnClickListener(this);
		shareButton.setOnClickListener(this);
		collectButton.setOnClickListener(this);
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		// In the layout editor the ids may not resolve to working views, so binding is skipped
		// there.
		if (!isInEditMode()) {
			autoLoad_template152();
		}
	}

	@Override
	public void getData(Object object, int channelId, int position) {
		// Anything other than a TopicItem is ignored, and the view keeps whatever it showed
		// before.
		if(object != null && object instanceof TopicItem && this.getContext() != null){
			if (context == null) {
				context = this.getContext();
			}
				topicItem = (TopicItem) object;
		/* channels字段为空则不是视频数据 */
		if (TextUtils.isEmpty(topicItem.getChannels())) {
			// An empty channels value means the item is not a video, so the item and each child
			// are hidden.
			this.setVisibility(View.GONE);
			playerFeedView.setVisibility(View.GONE);
			titleView.setVisibility(View.GONE);
			bottomRelativeLayout.setVisibility(View.GONE);
		} else {
			// Views in a list are reused, so visibility is set back to VISIBLE after an earlier
			// bind may have hidden them.
			this.setVisibility(View.VISIBLE);
			playerFeedView.setVisibility(View.VISIBLE);
			titleView.setVisibility(View.VISIBLE);
			bottomRelativeLayout.setVisibility(View.VISIBLE);
			/* 初始化播放统计view */
			VivaVideo vivaVideo = new VivaVideo();
			vivaVideo.videoTitle = topicItem.getTitle();
			vivaVideo.videoSource = topicItem.getChannels();
			vivaVideo.videoCoverUrl = topicItem.getImg();
			// subCount is used as the video length and turned into an hours-minutes-seconds string
			// for the player overlay.
			vivaVideo.videoDuration = DateUtil
					.parserTimeLongToHMS(topicItem.getSubCount());
			/* 设置标题 */
			titleView.setText(vivaVideo.videoTitle);
			/* 加载封面图和统计数据 */
			playerFeedView.setVivaVideo(vivaVideo);
			/* 设置position */
			playerFeedView.setPosition(position);
			/* 解析收藏字段 */
			if (topicItem.getIsFollowed() == 0) {
				// 0 shows the item as not collected and 1 as collected. Any other value leaves the
				// collect menu as the previous bind left it.
				collectMenu.setCollected(false, true);
			} else if (topicItem.getIsFollowed() == 1) {
				collectMenu.setCollected(true, true);
			}
			
			// DataTools fills both the hot count text and its icon from the item's hot value.
			DataTools.getHotNum(hotText, hotImage, topicItem.getHot(),context.getResources());
			/* 设置播放统计的监听事件 */
			playerFeedView
					.setListener(new Template152PlayerFeedListener(this));
			/* 设置跳转事件 */
			this.setOnClickListener(new Template152ForwardClickListener(this,position));
		}
		}
	}

	

	/**
	 * These TopicFragmentData overloads are empty; only the (object, channelId, position) form
	 * binds data.
	 */
	@Override
	public void getData(Object object, ArticleCommentBar articleCommentBar,
			XListView listView, int positionForList2, int position,
			boolean isHot, int mCurrentPosition, int corps) {
		
	}

	@Override
	public void getData(Object object, Bundle arguments,
			LayoutInflater inflater, String path) {
	}

	/* ---------------------------------分享或收藏事件处理----------------------------------- */
	@Override
	public void onClick(View v) {
		// While the feed player is full screen, share and collect clicks are ignored, so no menu
		// opens over the video.
		if(VideoHelper.isFeedFullScreen){
			return ;
		}
		//获取当前频道ID
		try {
			channelPrefix = topicInfoId.split("_")[0];
		} catch (Exception e) {
			e.printStackTrace();
		}
		switch (v.getId()) {
		case R.id.template_collect_button:// 收藏
		// A user who is not logged in gets a pingback and the login flow, and nothing is
		// collected. Collecting only happens for a logged-in user.
		if (! LoginUtil.isLogin(getContext())) {
			PingBackBean bean = new PingBackBean("011090003", "","01109", "01101");
			PingBackUtil.JsonToString(bean, getContext());
			LoginUtil.loginMethod(getContext());
			return;
		}else {
			toggleCollect();
		}
			break;
		case R.id.template_share_button:// 分享
			if (context != null) {
				// Called only when context is set; the share model is built entirely from the
				// bound topicItem.
				ShareModel shareModel = new ShareModel(1);
				// 获取分享图片链接
				BitmapUtil.getVideoShareImg(
						topicItem.getImg(), topicItem.getUrl());
				shareModel.setId(topicItem.getUrl());
				shareModel.setType(String.valueOf(topicItem.getStypeid()));
				// The parameters are joined with "&" directly after fileurl and no "?" is added.
				// For stypeid 3 the tail reads "&type=3&action=101…&share=true".
				shareModel.link = topicItem.getFileurl()
						+ "&installversion=" + VivaApplication.sVersion
						+ "&type=" + topicItem.getStypeid()
						+ "&action=" + "101"
						+ "&vvideoId=" + topicItem.getChannels()
						+ "&duration=" + topicItem.getSubCount()
						+ "&share=" + "true";
				shareModel.content = VivaApplication.config.adShareDefaultContent;
				shareModel.title = topicItem.getTitle();
				shareModel.imageUrl = topicItem.getImg();
				shareModel.picPath = CommonUtils.getViodePic(String
						.valueOf(topicItem.getUrl()));
				// The home tab bar is hidden before the share menu is shown.
				TabHome.hide();
				// A menu appears only when the host is one of these four activity types. Any other
				// host gets no share menu, even though the model was built.
				if (getContext() instanceof AudiovisualActivity) {
					ShareMenuFragment.newInstance(shareModel,
							ArticleActivity.TAG, false,channelPrefix,topicItem.getUrl()).show(
						((AudiovisualActivity) getContext())
						.getSupportFragmentManager());
				} else if (getContext() instanceof InterestPageFragmentActivity) {
					ShareMenuFragment.newInstance(shareModel,
							ArticleActivity.TAG, false,channelPrefix,topicItem.getUrl()).show(
						((InterestPageFragmentActivity) getContext())
						.getSupportFragmentManager());
				} else if (getContext() instanceof ReflashListActivity) {
					ShareMenuFragment.newInstance(shareModel,
							ArticleActivity.TAG, false,channelPrefix,topicItem.getUrl()).show(
						((ReflashListActivity) getContext())
						.getSupportFragmentManager());
				}else if (getContext() instanceof InterestActivity) {
					ShareMenuFragment.newInstance(shareModel,
							ArticleActivity.TAG, false,channelPrefix,topicItem.getUrl()).show(
						((InterestActivity) getContext())
						.getSupportFragmentManager());
				}
			}
			break;
		default:
			break;
		}
	}
	
	/* ----------------------------------收藏|取消收藏----------------------------------- */
	private void toggleCollect() {
		// Shadows the field with the current context, so a null context skips the pingback and all
		// collect handling.
		Context context = getContext();
		if(context != null){
		boolean hasCollected = collectMenu.isCollected();
		// Records the state before the toggle. A collected item reports e81 = 1 even though the
		// click un-collects it.
		int isFollow = hasCollected ? 1 : 0;
		PingBackBean bean = new PingBackBean("00070003","", "01197","");
		PingBackExtra extra = new PingBackExtra();
		extra.setMap("e43",topicItem.getUrl());
		extra.setMap("e81", "" + isFollow);
		bean.setJsonBeanExtra(extra);
		PingBackUtil.JsonToString(bean, context);
		// Each branch passes !hasCollected as the target state plus a matching 0/1 flag. It then
		// writes that new state into topicItem, so a later rebind shows the collect menu
		// correctly.
		if (getContext() instanceof AudiovisualActivity) {
			if(hasCollected){
			CommonUtils.handleCollect((Activity) getContext(), collectMenu,
					!hasCollected, topicItem.getUrl(), String
					.valueOf(topicItem.getStypeid()),
					((AudiovisualActivity) this.getContext())
					.getSupportFragmentManager(), true, 0,channelPrefix,false);
				topicItem.setIsFollowed(0);
			}else {
				CommonUtils.handleCollect((Activity) getContext(), collectMenu,
						!hasCollected, topicItem.getUrl(), String
						.valueOf(topicItem.getStypeid()),
						((AudiovisualActivity) this.getContext())
						.getSupportFragmentManager(), true, 1,channelPrefix,false);
				topicItem.setIsFollowed(1);
			}
		} else if (getContext() instanceof InterestPageFragmentActivity) {
			if(hasCollected){
			CommonUtils.handleCollect((Activity) getContext(), collectMenu,
					!hasCollected, topicItem.getUrl(), String
					.valueOf(topicItem.getStypeid()),
					((InterestPageFragmentActivity) this.getContext())
					.getSupportFragmentManager(), true,0,channelPrefix,false);
				topicItem.setIsFollowed(0);
			}else {
				CommonUtils.handleCollect((Activity) getContext(), collectMenu,
						!hasCollected, topicItem.getUrl(), String
						.valueOf(topicItem.getStypeid()),
						((InterestPageFragmentActivity) this.getContext())
						.getSupportFragmentManager(), true, 1,channelPrefix,false);
				topicItem.setIsFollowed(1);
			}
		} else if (getContext() instanceof ReflashListActivity) {
			if(hasCollected){
			CommonUtils.handleCollect((Activity) getContext(), collectMenu,
					!hasCollected, topicItem.getUrl(), String
					.valueOf(topicItem.getStypeid()),
					((ReflashListActivity) this.getContext())
					.getSupportFragmentManager(), true,0,channelPrefix,false);
				topicItem.setIsFollowed(0);
			}else {
				CommonUtils.handleCollect((Activity) getContext(), collectMenu,
						!hasCollected, topicItem.getUrl(), String
						.valueOf(topicItem.getStypeid()),
						((ReflashListActivity) this.getContext())
						.getSupportFragmentManager(), true, 1,channelPrefix,false);
				topicItem.setIsFollowed(1);
			}
		} else if (getContext() instanceof InterestActivity) {
			if(hasCollected){
				CommonUtils.handleCollect((Activity) getContext(), collectMenu,
						!hasCollected, topicItem.getUrl(), String
						.valueOf(topicItem.getStypeid()),
						((InterestActivity) this.getContext())
						.getSupportFragmentManager(), true,0,channelPrefix,false);
					topicItem.setIsFollowed(0);
				}else {
					CommonUtils.handleCollect((Activity) getContext(), collectMenu,
							!hasCollected, topicItem.getUrl(), String
							.valueOf(topicItem.getStypeid()),
							((InterestActivity) this.getContext())
							.getSupportFragmentManager(), true, 1,channelPrefix,false);
					topicItem.setIsFollowed(1);
				}
			
		}
		// Started after the branches whenever a context exists, even if the host matched none of
		// the four activity types and no collect call was made.
		AppUtil.startTask(new Template152SubmitCollectTask(this), new Void[0]);
	}
	}
	
	/**
	 * Source of channelPrefix. It is not set by getData, so the host must call this separately for
	 * each bound item.
	 */
	public void setmTopicInfoId(String mTopicInfoId) {
		this.topicInfoId = mTopicInfoId;
	}
	
}
