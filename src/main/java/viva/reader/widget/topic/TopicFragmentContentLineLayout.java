/*
 * Renders one topic entry in a topic list and handles taps on it. After inflation, onFinishInflate
 * finds the fixed child views and computes the grid image size. getData(Object, int, int) then
 * fills the name, title, time and description from a TopicContentModel, swaps in a bottom image
 * layout chosen by the template number, and rebuilds the follow bar through setupFollowView. Taps
 * go through onClick: the row opens a screen chosen by the topic status, the name opens the
 * author's community page, and the follow button starts a follow or unfollow task on a new thread.
 * When the host is a TopicActivity, follow state is written to its map by topic URL in onClick and
 * read back from it in getData.
 */
package viva.reader.widget.topic;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import viva.reader.R;
import viva.reader.activity.CreateTopicActivity;
import viva.reader.activity.TopicContentActivity;
import viva.reader.app.VivaApplication;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.glideutil.GlideUtil;
import viva.reader.home.TopicActivity;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.Login;
import viva.reader.meta.topicfeed.TopicContentModel;
import viva.reader.network.NetworkUtil;
import viva.reader.pingback.PingBackBean;
import viva.reader.pingback.PingBackExtra;
import viva.reader.pingback.PingBackUtil;
import viva.reader.util.AndroidUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DataTools;
import viva.reader.util.DateUtil;
import viva.reader.widget.ArticleCommentBar;
import viva.reader.widget.DisorderGridView;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.TopicTitleTextView;
import viva.reader.widget.XListView;

/**
 * 此类是用于展示话题列表中的一条的所有内容的抽象表示，会根据传入的pagetype动态变化
 */
public class TopicFragmentContentLineLayout extends LinearLayout implements
		OnClickListener, TopicFragmentData {

	/**
	 * Grid adapter, replaced on each setThreeImg call that receives at least one image.
	 */
	ImageGridAdapter imageAdapter;
	private TextView nameText, timeText, contentText;
	private TopicTitleTextView titleText;
	private FrameLayout bottomImgContainer, bottomContainer;
	private TextView followButtonText, countText, commentText;
	private ImageView followImg, statusImg, moreFeedImg;
	LinearLayout followButtonLayout;
	TopicContentModel topicModel;
	/**
	 * Side length in pixels of each grid cell; 75 only holds until onFinishInflate sets the real
	 * value.
	 */
	int imageSize = 75;
	/**
	 * Title of the bound topic, used for keyword highlighting and sent as "title" when the content
	 * screen opens.
	 */
	private String title = "";
	/**
	 * Stays -1 until getData runs; 3 hides the follow button and shows a status badge, while 1 and
	 * 2 choose the pingback codes sent on a follow tap.
	 */
	int pageType = -1;
	/**
	 * isFollowing records which task was started (true for follow, false for unfollow); while
	 * followClicked is true, taps on the follow button return early.
	 */
	boolean isFollowing = false, followClicked = false;
	/**
	 * Tied to this view; onDetachedFromWindow drops its pending messages.
	 */
	Handler handler = new FollowResultHandler(this);

	/**
	 * Only reads a sub id from the header through DataTools.getSubId; if parsing throws, subId
	 * keeps its previous value, 0 at first, and getMine_feed_more_img depends on it.
	 */
	@Override
	public void getData(Object object, Bundle preferences,
			LayoutInflater layoutinflate, String header) {
		try {
			subId = Integer.parseInt(DataTools.getSubId(header));
		} catch (Exception e) {
		}

	}

	/**
	 * This interface variant has no work to do for this row.
	 */
	@Override
	public void getData(Object object, ArticleCommentBar bar, XListView listView,
			int arg1, int arg2, boolean flag, int arg3, int arg4) {
	}

	public TopicFragmentContentLineLayout(final Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Finds the child views and sets the grid cell size: the screen width minus 46dp, split into
	 * three. For example, a 1080px width with 46dp converting to 138px gives (1080 - 138) / 3 =
	 * 314px per image. In the layout editor it returns before touching views or
	 * VivaApplication.config.
	 */
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (isInEditMode()) {
			return;
		}
		autoLoad_fragment_contentlinelayout();
		nameText.setOnClickListener(this);
		setOnClickListener(this);
		// 三图模式下每张图片的边长
		imageSize = (int) ((VivaApplication.config.getWidth() - AndroidUtil.dip2px(getContext(), 46.0f)) / 3.0f);

	}

	/**
	 * Finds only the views that last for the row's lifetime; the follow bar views are looked up in
	 * setupFollowView because that bar is re-inflated on every bind.
	 */
	public void autoLoad_fragment_contentlinelayout() {
		nameText = (TextView) findViewById(R.id.topic_name);
		timeText = (TextView) findViewById(R.id.topic_time);
		titleText = (TopicTitleTextView) findViewById(R.id.topic_title);
		contentText = (TextView) findViewById(R.id.topic_content);
		bottomImgContainer = (FrameLayout) findViewById(R.id.topic_bottom_img);
		bottomContainer = (FrameLayout) findViewById(R.id.topic_bottom_layout);
	}

	/**
	 * Clears queued follow results so none are handled after the view leaves the window.
	 */
	@Override
	protected void onDetachedFromWindow() {
		handler.removeCallbacksAndMessages(null);
		super.onDetachedFromWindow();
	}

	// 点击名字、话题和关注按钮的监听事件。
	@Override
	public void onClick(View view) {
		// Expects getData to have set topicModel first, because the row and name branches read it
		// without a null check.
		switch (view.getId()) {

		case R.id.topic_fragment_contentlinelayout:
			// Status 3 does nothing, 2 reopens the topic in CreateTopicActivity, and 0 shows a
			// pending toast; any other status falls through to the content screen.
			if (topicModel.getStatus() == 3) {
				// 如果过分则不跳转。
			} else {
				if (topicModel.getStatus() == 2) {

					CreateTopicActivity.invoke(getContext(),
							topicModel.getUrl() + "", null);
					break;
				} else if (topicModel.getStatus() == 0) {
					ToastUtils.instance().showTextToast(
							R.string.topic_pass_loading);
					break;
				}

				Bundle bundle = new Bundle();
				bundle.putBoolean("isComment", true);
				bundle.putInt("type", topicModel.getStypeid());
				bundle.putString("title", title);
				// Marks the model as clicked so the next getData draws the title in its read
				// state.
				topicModel.setClick(true);
				bundle.putInt("clickItemPosition",topicModel.getClickItemPosition());
				bundle.putString("topicId", topicModel.getUrl());
				bundle.putString("topicArticleUrl", topicModel.getFileurl());
				bundle.putInt("fromPosition", pageType);

				// The cast requires the view to have been inflated with an Activity context.
				TopicContentActivity.startForResult((Activity) getContext(),bundle);
			}
			break;
		case R.id.topic_name:
			// Status 0 blocks opening the profile, just as it blocks opening the row.
			if (topicModel.getStatus() == 0) {
				ToastUtils.instance().showTextToast(R.string.topic_pass_loading);
				break;
			}
			if (getContext() != null) {
				Intent intent = new Intent(getContext(),
						TaCommunityActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				// The author's uid travels in a nested Bundle stored under the extra "bundle", not
				// as a direct extra.
				bundle.putInt("id", topicModel.getUid());
				intent.putExtra("bundle", bundle);
				getContext().startActivity(intent);
			}
			break;
		// Checks run in order: network, a tap already in progress, a missing model, then a
		// pingback and the task. Because followClicked is set only after these checks pass, a
		// failed check leaves the button tappable.
		case R.id.fragment_topic_guanzhu_button_linearlayout:
			if (!NetworkUtil.isNetConnected(getContext())) {
				ToastUtils.instance().showTextToast(
						getResources().getString(R.string.network_not_available));
			} else {
				//点击之后，设置不可再点击
				if(followClicked){
				    break;
				}
				if (topicModel == null) {
					ToastUtils.instance().showTextToast(
							getResources().getString(R.string.topic_follow_fail));
					break;
				}
				
				// The pingback records the topic id (e86) and the follow flag as it was before
				// this tap (e87).
				if(pageType==1){
					PingBackBean p=new PingBackBean("00060003", "01190",
							"01190", "");
		    		PingBackExtra pEx=new PingBackExtra();
			    	pEx.setMap("e86",topicModel.getId()+"");
			    	pEx.setMap("e87",topicModel.getIsFollowed()+"");
					p.setJsonBeanExtra(pEx);
					PingBackUtil.JsonToString(p,getContext());
		    	}else if(pageType==2){
		    		PingBackBean p=new PingBackBean("00060003", "01191",
							"01191", "");
		    		PingBackExtra pEx=new PingBackExtra();
			    	pEx.setMap("e86",topicModel.getId()+"");
			    	pEx.setMap("e87",topicModel.getIsFollowed()+"");
					p.setJsonBeanExtra(pEx);
					PingBackUtil.JsonToString(p,getContext());
		    	}
				
				followClicked = true;
				// Flag 0 starts a follow and flag 1 starts an unfollow; each branch also stores
				// the model under its URL in TopicActivity's map, which getData reads back.
				if (topicModel.getIsFollowed() == 0) {
					// 关注
					isFollowing = true;
					new Thread(new FollowTask(this)).start();
					if(getContext() != null && getContext() instanceof TopicActivity){
						((TopicActivity)getContext()).setTopicFollowHashMap(topicModel.getUrl(), topicModel);
					}
					
				} else if (topicModel.getIsFollowed() == 1) {
					isFollowing = false;
					// 取消关注
					new Thread(new UnfollowTask(this)).start();
					if(getContext() != null && getContext() instanceof TopicActivity){
						((TopicActivity)getContext()).setTopicFollowHashMap(topicModel.getUrl(), topicModel);
					}
				}
			}
			break;
		default:
			break;
		}
	}
	
	/**
	 * Binds a model to the row. If object is not a TopicContentModel, the model from the last bind
	 * stays and is drawn again. Rows are redrawn in place, so a branch that sets no value leaves
	 * the previous row's value in that view.
	 */
	@Override
	public void getData(Object object, int pageType,int position) {
		if (object != null && object instanceof TopicContentModel) {
			topicModel = (TopicContentModel) object;
		}
		if (topicModel != null && getContext() != null) {
			
			// Coner 102 gets the grey background and every other value gets white.
			if(topicModel.getConer()==102){
				setBackgroundColor(getResources().getColor(R.color.color_f3f3f3));
			}else{
				setBackgroundColor(getResources().getColor(R.color.color_white));
			}
			this.pageType = pageType;
			// Stores the list position on the model; onClick later sends it as
			// "clickItemPosition".
			topicModel.setClickItemPosition(position);
			nameText.setOnClickListener(this);
			title = topicModel.getTitle();
			// Anonymous topics show the fixed anonymous label, and stypeid 17 shows Ext instead.
			// Both paths disable the name, and since a disabled view fires no click listener, the
			// profile cannot open from it.
			if (topicModel.getIsAnonymous() == 1|| topicModel.getStypeid()==17) {// 匿名时名字显示为灰色
				
				if(topicModel.getStypeid()!=17) {
					StringBuilder sb=new StringBuilder("");
					sb.append("匿名用户");
					nameText.setText(sb.toString());
					nameText.setEnabled(false);
				}else {
					nameText.setText(topicModel.getExt());
					nameText.setEnabled(false);
				}
				nameText.setTextColor(Color.parseColor("#aaaaaa"));
			}
			else if (topicModel.getIsAnonymous() == 0) {
				nameText.setEnabled(true);
				// 不匿名，用后台给的Ext
				nameText.setText(topicModel.getExt());
				nameText.setTextColor(getContext().getResources().getColor(
						R.color.topic_article_comment_title_day));

			}
			
			if(topicModel.isClick()){
				titleText.setRead(true);
			}else{
				titleText.setRead(false);
				
			}
			// A non-empty global search keyword turns every literal occurrence of it in the title
			// red.
			if (!TextUtils.isEmpty(VivaApplication.config.mSearchKeyWord)) {
				titleText.setText(highlightKeyword(title,VivaApplication.config.mSearchKeyWord));
			} else {
				titleText.setText(title);
			}
			
			timeText.setText(DateUtil.getDistanceTime(topicModel.getTime()));
			timeText.setTextColor(getContext().getResources().getColor(R.color.color_0));

			// An empty or null description hides the description view so it takes no space.
			if (TextUtils.isEmpty(topicModel.getDesc())) {
				contentText.setVisibility(View.GONE);
			} else {
				contentText.setVisibility(View.VISIBLE);
				contentText.setText(topicModel.getDesc());
			}
			
			// On page type 3, status 3 greys out all text and disables the name; otherwise the
			// colors depend on isAnonymous and overwrite the ones set above.
			if(pageType==3){
				if(topicModel.getStatus()==3){
					nameText.setEnabled(false);
					nameText.setTextColor(Color.parseColor("#aaaaaa"));
					titleText.setTextColor(Color.parseColor("#999999"));
					contentText.setTextColor(Color.parseColor("#999999"));
				} else if (topicModel.getIsAnonymous() == 0) {
					nameText.setTextColor(getContext().getResources().getColor(
							R.color.topic_article_comment_title_day));
					titleText.setTextColor(getContext().getResources().getColor(
							R.color.topic_item_title_selector));
					contentText.setTextColor(getContext().getResources().getColor(
							R.color.topic_item_title_selector));
				}else if(topicModel.getIsAnonymous()==1){
					nameText.setTextColor(Color.parseColor("#aaaaaa"));
					nameText.setEnabled(false);
					titleText.setTextColor(getContext().getResources().getColor(
							R.color.topic_item_title_selector));
					contentText.setTextColor(getContext().getResources().getColor(
							R.color.topic_item_title_selector));
				}
			}

			// 根据布局条目的不同类型，使用不同的布局替换掉bottom布局
			if (topicModel.getTemplate() == 143) {
				// Template 143 has no image area. A template outside 143 to 146 leaves the image
				// container as the last bind left it.
				bottomImgContainer.setVisibility(View.GONE);

			} else if (topicModel.getTemplate() == 144) {
				bottomImgContainer.setVisibility(View.VISIBLE);
				// Up to three non-empty URLs are gathered in order, so a missing image02 moves
				// image03 into the second cell.
				ArrayList<String> images = new ArrayList<String>();
				if (!TextUtils.isEmpty(topicModel.getImg())) {
					images.add(topicModel.getImg());
				}
				if (!TextUtils.isEmpty(topicModel.getImage02())) {
					images.add(topicModel.getImage02());
				}
				if (!TextUtils.isEmpty(topicModel.getImage03())) {
					images.add(topicModel.getImage03());
				}
				setThreeImg(images);
			} else if (topicModel.getTemplate() == 145) {
				bottomImgContainer.setVisibility(View.VISIBLE);
				// Clears the padding so the big image fills the container's width.
				bottomImgContainer.setPadding(0, 0, 0, 0);
				setBigImg(topicModel.getImg());
			} else if (topicModel.getTemplate() == 146) {
				bottomImgContainer.setVisibility(View.VISIBLE);
				setLeftImgRightText(topicModel.getBigimg(), topicModel.getSubtitle());
			}
			// A follow count and flag stored by an earlier tap on the same URL override the values
			// that came with the model.
			if(getContext() != null && getContext() instanceof TopicActivity){
				TopicContentModel followModel = ((TopicActivity)getContext()).getTopicFollowHasMap().get(topicModel.getUrl());
				if(followModel != null){
					topicModel.setFollowCount(followModel.getFollowCount());
					topicModel.setIsFollowed(followModel.getIsFollowed());
					
				}
			}
			setupFollowView(this.pageType, topicModel.getIsFollowed(), topicModel.getFollowCount(),
					topicModel.getCommentCount(), topicModel.getStatus());
		}
	}



	/**
	 * Does nothing until setupFollowView has created the follow bar views. Counts of 1000000 or
	 * more are formatted by CommonUtils.getCount with a "万" suffix, and smaller ones are printed
	 * as they are, so 999999 shows "999999". On page type 3 the button is left unchanged.
	 */
	final void updateCountAndFollow(int pageType, int isFollowed,int followCount, int commentCount) {
		if (followButtonLayout != null && commentText != null && countText != null) {
			String comment = "";
			if (commentCount >= 1000000) {
				comment = CommonUtils.getCount(commentCount) + "万";
			} else if (commentCount < 1000000) {
				comment = commentCount + "";
			}

			commentText.setText(comment);

			String count = "";
			if (followCount >= 1000000) {
				count = CommonUtils.getCount(followCount) + "万";
			} else if (followCount < 1000000) {
				count = followCount + "";
			}
			countText.setText(count);
			// pageType为3时不显示关注按钮
			if (pageType != 3) {
				if (isFollowed == 1) {
					this.followButtonText.setText("已关注");
					this.followButtonText.setTextColor(Color
							.parseColor("#cccccc"));
					this.followImg.setVisibility(View.GONE);
				} else {
					this.followButtonText.setText("关注");
					this.followButtonText.setTextColor(Color
							.parseColor("#cbad5f"));
					this.followImg.setVisibility(View.VISIBLE);
				}
			}
		}
	}

	private void setupFollowView(int pageType, int isFollowed, int followCount,
			int commentCount, int status) {
		// The bar is inflated fresh on each bind, replacing the old one, so the view fields below
		// always refer to the current bar.
		bottomContainer.removeAllViews();
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.fragment_topic_guanzhu, null);
		bottomContainer.addView(view);
		commentText = (TextView) view
				.findViewById(R.id.fragment_topic_guanzhu_comment);
		countText = (TextView) view
				.findViewById(R.id.fragment_topic_guanzhu_count);
		followButtonText = (TextView) view
				.findViewById(R.id.fragment_topic_guanzhu_button);
		followButtonLayout = (LinearLayout) view
				.findViewById(R.id.fragment_topic_guanzhu_button_linearlayout);
		followImg = (ImageView) view
				.findViewById(R.id.fragment_topic_guanzhu_img);
		statusImg = (ImageView) view
				.findViewById(R.id.fragment_topic_status_img);
		moreFeedImg = (ImageView) view.findViewById(R.id.mine_feed_more_img);
		followButtonLayout.setOnClickListener(this);
		
		// Re-enables the follow button for the newly inflated bar.
		followButtonLayout.setEnabled(true);
		String comment = "";
		if (commentCount >= 1000000) {
			comment = CommonUtils.getCount(commentCount) + "万";
		} else if (commentCount < 1000000) {
			comment = commentCount + "";
		}

		commentText.setText(comment);

		String count = "";
		if (followCount >= 1000000) {
			count = CommonUtils.getCount(followCount) + "万";
		} else if (followCount < 1000000) {
			count = followCount + "";
		}
		countText.setText(count);
		
		// The signed-in user's own topic hides the follow button. Because the bar is newly
		// inflated, a button hidden for an earlier row does not carry over.
		if (topicModel.getUid() == Login.getLoginId(getContext())
				&& followButtonLayout != null) {
			followButtonLayout.setVisibility(View.GONE);
		}

		if (pageType == 3) {
			if (followButtonLayout != null) {
				followButtonLayout.setVisibility(View.GONE);
			}
			statusImg.setVisibility(View.VISIBLE);
			// Statuses 0 to 3 each pick a badge drawable, and any other status leaves the badge
			// with the layout's own background.
			switch (status) {
			case 0:
				statusImg.setBackgroundResource(R.drawable.topic_ing_day);
				break;
			case 1:
				statusImg.setBackgroundResource(R.drawable.topic_pass_day);
				break;
			case 2:
				statusImg.setBackgroundResource(R.drawable.topic_unpass_day);
				break;
			case 3:
				statusImg.setBackgroundResource(R.drawable.topic_outline_day);
				break;
			}
		} else {
			if (isFollowed == 1) {
				followButtonText.setText("已关注");
				followButtonText.setTextColor(Color.parseColor("#cccccc"));
				followImg.setVisibility(View.GONE);
			} else {
				followButtonText.setText("关注");
				followButtonText.setTextColor(Color.parseColor("#cbad5f"));
				followImg.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * Shows a "N 图" label only when the topic has more than three pictures. The grid holds at most
	 * three URLs through subList, and with an empty list no adapter is set.
	 */
	private void setThreeImg(ArrayList<String> images) {
		bottomImgContainer.removeAllViews();
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.fragment_topic_threeimg, null);
		bottomImgContainer.addView(view);
		DisorderGridView gridView = (DisorderGridView) view.findViewById(R.id.fragment_topic_threegridview);

		TextView img_count=(TextView)view.findViewById(R.id.fragment_topic_count_icon);
		if(topicModel.getPiccount()>3){
			img_count.setVisibility(View.VISIBLE);
			img_count.setText(topicModel.getPiccount()+" 图");
		}
		if (images != null && images.size() > 0) {
			if(images.size()>3){
				List<String> newImgs=images.subList(0, 3);
				imageAdapter = new ImageGridAdapter(newImgs);
			}else{
				imageAdapter = new ImageGridAdapter(images);
			}
			gridView.setAdapter(imageAdapter);
			// The grid is made non-clickable and unpressed so its cells show no press state.
			gridView.setEnabled(false);
			gridView.setPressed(false);
			gridView.setClickable(false);
		}
	}

	private void setBigImg(String imgUrl) {
		bottomImgContainer.removeAllViews();
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.fragment_topic_bigimg, null);
		bottomImgContainer.addView(view);
		ImageView bigImgPic = (ImageView) view
				.findViewById(R.id.fragment_topic_bigimg_one);
		bigImgPic.setScaleType(ImageView.ScaleType.CENTER_CROP);

		// Asks the loader for a full-screen-width image 130dp tall, the area the big image fills.
		Bundle bundle = new Bundle();
		bundle.putInt("width", VivaApplication.config.getWidth());
		bundle.putInt("height", AndroidUtil.dip2px(getContext(), 130));
		GlideUtil.loadImage(getContext(), imgUrl, 0.1f, 0, bigImgPic, bundle);
	}

	private void setLeftImgRightText(String imgUrl, String rightText) {
		bottomImgContainer.removeAllViews();
		View view = LayoutInflater.from(getContext()).inflate(
				R.layout.fragment_topic_leftimg_righttext, null);
		
		bottomImgContainer.addView(view);

		// Fixes the inflated row at 62dp tall, overriding the root size that inflating with a null
		// parent drops.
		int height = AndroidUtil.dip2px(getContext(), 62);
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT, height);
		view.setLayoutParams(params);

		ImageView leftImg = (ImageView) view
				.findViewById(R.id.fragment_topic_leftimg);
		TextView rightTextTv = (TextView) view
				.findViewById(R.id.fragment_topic_righttext);

		// The thumbnail is 66.5dp by 53dp, and those same pixel sizes are passed to the image
		// loader.
		int leftImgHeight = AndroidUtil.dip2px(getContext(), 53);
		int leftImgWidth = AndroidUtil.dip2px(getContext(), 66.5f);
		LinearLayout.LayoutParams leftImgParams = new LinearLayout.LayoutParams(
				leftImgWidth, leftImgHeight);
		leftImg.setLayoutParams(leftImgParams);

		Bundle bundle = new Bundle();
		bundle.putInt("width", leftImgWidth);
		bundle.putInt("height", leftImgHeight);
		GlideUtil.loadImage(getContext(), imgUrl, 0.1f, 0, leftImg, bundle);
		rightTextTv.setText(rightText);
	}

	/**
	 * Feeds the image URLs to the grid, one square ImageView per URL.
	 */
	private class ImageGridAdapter extends BaseAdapter {
		List<String> imageUrls;

		public ImageGridAdapter(List<String> images) {
			this.imageUrls = images;
		}

		@Override
		public int getCount() {
			return imageUrls == null ? 0 : imageUrls.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns null for a position at or past the end of the list, or when the list is
			// null.
			return imageUrls == null || position + 1 > imageUrls.size() ? null
					: imageUrls.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup root) {
			// Creates a cell only when none is recycled; a new cell is an imageSize square and
			// crops its image to fill that square.
			if (convertView == null) {
				ImageView tmpImage = new ImageView(root.getContext());
				convertView = tmpImage;
				tmpImage.setLayoutParams(new AbsListView.LayoutParams(imageSize, imageSize));
				tmpImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
			}

			Bundle bundle = new Bundle();
			bundle.putInt("width", imageSize);
			bundle.putInt("height", imageSize);
			GlideUtil.loadImage(getContext(),getItem(position).toString(), 0.1f, 0, (ImageView)convertView, bundle);

			return convertView;
		}
	}
	/**
	 * Sub id parsed from the header in getData(Object, Bundle, ...); stays 0 if none was parsed.
	 */
	int subId=0;
	
	// 将标题中的搜索关键字标红
	private SpannableString highlightKeyword(String str,String bChars){
		// Pattern.quote matches the keyword literally and with case intact, so "a+b" in "a+b a+b"
		// marks spans 0 to 3 and 4 to 7.
		SpannableString style = new SpannableString(str);		
		Pattern patten=Pattern.compile(Pattern.quote(bChars));
		Matcher matcher=patten.matcher(style);
		while(matcher.find()){
			int start = matcher.start();
			int end = matcher.end();
			style.setSpan(new ForegroundColorSpan(Color.RED),  start,end,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		}
		return style;
	}

	/**
	 * Gives access to the follow bar's more icon only when subId is 143, and returns null
	 * otherwise or before the first bind.
	 */
	public ImageView getMine_feed_more_img() {
		if(subId==143){
			return moreFeedImg;
		}else{
			return null;
		}
	}
}
