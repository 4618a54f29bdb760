/*
 * Binds a TopicItem to a single-image article row: one cover image, a title in read or unread
 * style, either a live-event block or a hot count, and a like strip with up to three avatars, a
 * count and a hint line. Child views are looked up once in onFinishInflate, so the row must be
 * inflated from its layout before getData runs. The Bundle overload of getData does all the
 * binding. It borrows the caller's Bundle to pass the image size to GlideUtil and clears it
 * afterwards.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.app.VivaApplication;
import viva.reader.bean.LikeUserImg;
import viva.reader.bean.UserInfo;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DataTools;
import viva.reader.util.DateUtil;

/**
 * 图片文章模版实现类
 *
 */
public class Template148View extends LinearLayout implements
		TopicFragmentData {
	Context context;
	TopicTitleTextView titleText;
    TextView updateTimeText;
	ImageView coverImage;

	ImageView hotCountIcon;
	TextView hotCountText;
    ImageView liveStateIcon;
	TextView makeTopText;

	/**
	 * 点赞的布局
	 */
	ViewGroup likeUserLayout;
	/**
	 * 点赞的第一个头像
	 */
	CircularImage likeAvatar1;
	/**
	 * 点赞的第二个头像
	 */
	CircularImage likeAvatar2;
	/**
	 * 点赞的第三个头像
	 */
	CircularImage likeAvatar3;
	/**
	 * 点赞的第四个头像
	 */
	CircularImage likeAvatar4;
	/**
	 * 点赞的数量 文本
	 */
	TextView likeCountText;
	/**
	 * 喜欢这篇文章的人，这几个文字链接
	 */
	TextView likeHintText;

	public Template148View(Context context) {
		super(context);
		this.context = context;
	}

	public Template148View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template148View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Caches every child view by id. It is called only from onFinishInflate, so in edit mode all
	 * fields stay null. The avatar and count ids carry the tem146 prefix and are also used by
	 * Template149View.
	 */
	void initViews() {
		coverImage = (ImageView) findViewById(R.id.template148_imageview);
		titleText = (TopicTitleTextView) findViewById(R.id.template148_title);
		hotCountText = (TextView) findViewById(R.id.template_hot_count_textView);
		updateTimeText = (TextView) findViewById(R.id.template_update_time_textView);
		makeTopText = (TextView) findViewById(R.id.template_make_top);
        liveStateIcon = (ImageView) findViewById(R.id.template_jiaobiao_icon);
        hotCountIcon = (ImageView) findViewById(R.id.template_hot_count_textViewString);
		likeUserLayout = (ViewGroup) findViewById(R.id.template148_user_rela);
		likeAvatar1 = (CircularImage) findViewById(R.id.tem146_user_img1);
		likeAvatar2 = (CircularImage) findViewById(R.id.tem146_user_img2);
		likeAvatar3 = (CircularImage) findViewById(R.id.tem146_user_img3);
		likeAvatar4 = (CircularImage) findViewById(R.id.tem146_user_img4);
		likeCountText = (TextView) findViewById(R.id.tem146_user_num);
		likeHintText = (TextView) findViewById(R.id.tem146_user_text);
	}

	/**
	 * Drops the click and long-click listeners set on the row itself when it leaves the window;
	 * the listener that getData sets on likeUserLayout is not touched.
	 */
	@Override
	protected void onDetachedFromWindow() {
		setOnClickListener(null);
		setOnLongClickListener(null);
		super.onDetachedFromWindow();
	};

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			initViews();
		}
	}

	/**
	 * Does nothing; all binding happens in the Bundle overload.
	 */
	public void getData(Object object, int itemWidth, int itemHeight) {

	}

	@Override
	public void getData(Object object, Bundle extras, LayoutInflater inflater,
			String from) {
		// Returns without touching any view when the context or object is null; an object that is
		// not a TopicItem is also ignored.
		if (context == null || object == null) {
			return;
		}
		if (object instanceof TopicItem) {
			TopicItem item = (TopicItem) object;
			// The cover is requested at 106 by 67 density-independent pixels; at density 2.0 that
			// is 212 by 134 pixels, passed to GlideUtil through the width and height keys of
			// extras.
			int width = (int) (106 * VivaApplication.config.getDensity());
			int height = (int) (67 * VivaApplication.config.getDensity());
            extras.putInt("width", width);
            extras.putInt("height", height);
            GlideUtil.loadImage(context, item.getImg(), 0.1f, 0 , coverImage, extras);
			// Clears the caller's whole Bundle, not just the two keys, so anything put in it
			// beforehand is gone after this call; extras must be non-null because putInt runs
			// first.
			extras.clear();
			if (item.isIsread()) {
				titleText.setRead(true);
			} else {
				titleText.setRead(false);
			}
			// A null or empty title hides the title view.
			if (TextUtils.isEmpty(item.getTitle())) {
				titleText.setVisibility(View.GONE);
			} else {
				titleText.setVisibility(View.VISIBLE);
				titleText.setText(item.getTitle());
			}
			//直播处理
			if(item.getStypeid() == 18) {
				// In this branch the hot count is always hidden, and status picks the state icon
				// and the updateTimeText content; a status other than 1, 2 or 3 leaves both of
				// those views as they were.
				hotCountText.setVisibility(View.GONE);
				hotCountIcon.setVisibility(View.GONE);
				switch (item.getStatus()){
					// 直播中
					case 1:
						updateTimeText.setVisibility(View.VISIBLE);
						// Participant count rule, shared by case 3: zero or negative hides the
						// text, above 999999 it is capped, so 1500000 shows 100万+人参与, while 500
						// shows 500人参与.
						if(item.getSubCount() <= 0) {
							updateTimeText.setVisibility(View.GONE);
						} else if(item.getSubCount() > 999999) {
							updateTimeText.setText("100万+人参与");
						} else {
							updateTimeText.setText(item.getSubCount() + "人参与");
						}
						liveStateIcon.setVisibility(View.VISIBLE);
						liveStateIcon.setImageResource(R.drawable.template_live_state_liveing);
						break;
					// 预告
					case 2:
						// The trailer time is formatted by DateUtil.getLiveTime and shown only
						// when it is positive.
						if(item.getTime() > 0){
							updateTimeText.setVisibility(View.VISIBLE);
							updateTimeText.setText("" + DateUtil.getLiveTime(item.getTime()));
						} else {
							updateTimeText.setVisibility(View.GONE) ;
						}
						liveStateIcon.setVisibility(View.VISIBLE);
						liveStateIcon.setImageResource(R.drawable.template_live_state_trailer);
						break;
					// 回顾
					case 3:
						updateTimeText.setVisibility(View.VISIBLE);
						if(item.getSubCount() <= 0) {
							updateTimeText.setVisibility(View.GONE);
						} else if(item.getSubCount() > 999999) {
							updateTimeText.setText("100万+人参与");
						} else {
							updateTimeText.setText(item.getSubCount() + "人参与");
						}
						liveStateIcon.setVisibility(View.VISIBLE);
						liveStateIcon.setImageResource(R.drawable.template_live_state_review);
						break;
				}
			}else{
				// For every other stypeid, DataTools.getHotNum fills the hot count views from
				// item.getHot(), and the live icon and time text are hidden.
				DataTools.getHotNum(hotCountText, hotCountIcon, item.getHot(),context.getResources());
				liveStateIcon.setVisibility(View.GONE);
				updateTimeText.setVisibility(View.GONE);
			}
			//点赞处理
			UserInfo userInfo = item.getUserInfo();
			if (item.getUserInfo() != null
					&& item.getUserInfo().getLikeCount() > 0) {
				likeUserLayout.setVisibility(VISIBLE);
				ArrayList<LikeUserImg> headiconList = userInfo
						.getLikeUserList();
				// Avatars 1 to 3 are hidden first, then shown one per list entry in order; entries
				// past the third are skipped, so a list of two shows only the first two avatars.
				likeAvatar1.setVisibility(View.GONE);
				likeAvatar2.setVisibility(View.GONE);
				likeAvatar3.setVisibility(View.GONE);
				if (headiconList != null && headiconList.size() > 0) {
					int listSize = headiconList.size();
					if (listSize > 0) {
						for (int i = 0; i < listSize; i++) {
							if (i == 0) {
								likeAvatar1.setVisibility(VISIBLE);
							GlideUtil.loadUserImg(context, headiconList.get(i).getHeadIcon(), 1.0f, likeAvatar1, headiconList.get(i).getStatus());

							} else if (i == 1) {
								likeAvatar2.setVisibility(VISIBLE);
							GlideUtil.loadUserImg(context, headiconList.get(i).getHeadIcon(), 1.0f, likeAvatar2, headiconList.get(i).getStatus());
							} else if (i == 2) {
								likeAvatar3.setVisibility(VISIBLE);
							GlideUtil.loadUserImg(context, headiconList.get(i).getHeadIcon(), 1.0f, likeAvatar3, headiconList.get(i).getStatus());
							}
						}
					}
				}
				// The count caps at 99+, so 150 shows 99+ and 42 shows 42.
				int likeCount = userInfo.getLikeCount();
				if (likeCount > 99) {
					likeCountText.setText("99+");
				} else {
					likeCountText.setText(likeCount + "");
				}
				// likeAvatar4 gets no image here; it is only made visible when more than three
				// users liked the item, so 4 likes shows it and 3 hides it.
				if (likeCount > 3) {
					likeAvatar4.setVisibility(VISIBLE);
				} else {
					likeAvatar4.setVisibility(View.GONE);
				}
				// 喜欢这篇文章的人，这个文字链接的类型
				int type;
				// type 1好友喜欢，其他为同兴趣喜欢
				if (item.getUserInfo().getType() == 1) {
					// A user info type of 1 maps to listener type 3 with the friends hint; every
					// other value maps to type 4 with the shared-interest hint.
					type = 3;
					likeHintText.setText("位好友向您推荐这篇文章");
				} else {
					type = 4;
					likeHintText.setText("位同兴趣用户向您推荐这篇文章");
				}
				// Each bind attaches a new listener carrying this view, the chosen type and the
				// current item, replacing the one from any earlier bind.
				likeUserLayout.setOnClickListener(new Template148UserListClickListener(this,
						type, item));
			} else {
				likeUserLayout.setVisibility(GONE);
			}
		}
	}

	/**
	 * Does nothing; all of this overload's arguments are ignored.
	 */
	@Override
	public void getData(Object object, ArticleCommentBar articleCommentBar,
			XListView listView, int itemHeight, int firstVisibleItem,
			boolean isHotTopic, int ts, int position) {
		
	}
}
