/*
 * Binds a TopicItem to a three-image article row: a title in read or unread style, a hot count
 * row, three equal cover images sized from the screen width, and a like strip built the same way
 * as in Template148View. Child views are cached in onFinishInflate, so getData needs an instance
 * inflated from its layout. The Bundle overload does all the binding and recomputes the image size
 * into the itemWidth and itemHeight fields on every call. It hands that size to GlideUtil through
 * the caller's Bundle and then clears it.
 */
package viva.reader.widget;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import viva.reader.R;
import viva.reader.bean.LikeUserImg;
import viva.reader.bean.UserInfo;
import viva.reader.glideutil.GlideUtil;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.topic.TopicItem;
import viva.reader.util.DataTools;

public class Template149View extends LinearLayout implements
		TopicFragmentData {

	Context context;
	RelativeLayout contentLayout;
	TopicTitleTextView titleText;
	ImageView coverImage1;
	ImageView coverImage2;
	ImageView coverImage3;

	ImageView hotCountIcon;
	TextView hotCountText;
	TextView makeTopText;
	ViewGroup subComLayout;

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
	/**
	 * Image cell size in pixels, recomputed on each bind; the three-argument getData has
	 * parameters with the same names but does not write these fields.
	 */
	int itemWidth, itemHeight;
	/**
	 * Sum of the horizontal margins subtracted from the screen width before it is split into three
	 * cells.
	 */
	int totalMargin;

	public Template149View(Context context) {
		super(context);
		this.context = context;
	}

	public Template149View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template149View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	/**
	 * Caches the child views by id; called only from onFinishInflate and skipped in edit mode,
	 * where every field stays null.
	 */
	void initViews() {
		contentLayout = (RelativeLayout) findViewById(R.id.template149_linearlayout);
		titleText = (TopicTitleTextView) findViewById(R.id.template149_textview);
		hotCountText = (TextView) findViewById(R.id.template_hot_count_textView);
		hotCountIcon = (ImageView) findViewById(R.id.template_hot_count_textViewString);
		makeTopText = (TextView) findViewById(R.id.template_make_top);
		subComLayout = (ViewGroup) findViewById(R.id.template149_subcom);
		coverImage1 = (ImageView) findViewById(R.id.template149_imageone);
		coverImage2 = (ImageView) findViewById(R.id.template149_imagetwo);
		coverImage3 = (ImageView) findViewById(R.id.template149_imagethree);
		likeUserLayout = (ViewGroup) findViewById(R.id.template149_user_rela);
		likeAvatar1 = (CircularImage) findViewById(R.id.tem146_user_img1);
		likeAvatar2 = (CircularImage) findViewById(R.id.tem146_user_img2);
		likeAvatar3 = (CircularImage) findViewById(R.id.tem146_user_img3);
		likeAvatar4 = (CircularImage) findViewById(R.id.tem146_user_img4);
		likeCountText = (TextView) findViewById(R.id.tem146_user_num);
		likeHintText = (TextView) findViewById(R.id.tem146_user_text);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode()) {
			initViews();
		}
	}

	/**
	 * Drops the row's own click and long-click listeners on detach; the listener on likeUserLayout
	 * is left in place.
	 */
	@Override
	protected void onDetachedFromWindow() {
		setOnClickListener(null);
		setOnLongClickListener(null);
		super.onDetachedFromWindow();
	};

	/**
	 * Does nothing; the Bundle overload computes the size itself.
	 */
	@Override
	public void getData(Object object, int itemWidth, int itemHeight) {
	}

	@Override
	public void getData(Object object, Bundle extras, LayoutInflater inflater,
			String from) {
		if (context == null || object == null) {
			return;
		}
		if (object instanceof TopicItem) {
			Resources r = context.getResources();
			// Each dimension is cast to int before the row margin is tripled, so any fractional
			// pixels are dropped per margin.
			totalMargin = (int) r.getDimension(R.dimen.magazine_row_left_margin) * 3
					+ (int) r.getDimension(R.dimen.magazine_list_margin);
			int screenW = r.getDisplayMetrics().widthPixels;
			// For example, a 1080 pixel screen with 12 px row margins and a 20 px list margin
			// gives totalMargin 56, itemWidth (1080 - 56) / 3 = 341 and itemHeight 341 * 67 / 106
			// = 215 after integer division, the same 106:67 shape used by Template148View.
			itemWidth = (screenW - totalMargin) / 3;
			itemHeight = itemWidth * 67 / 106;

			TopicItem item = (TopicItem) object;
			titleText.setText(item.getTitle());
			// The hot count row is shown only when both hot and time are positive; time is only
			// tested here, never displayed.
			if (item.getHot() > 0 && item.getTime() > 0) {
				subComLayout.setVisibility(VISIBLE);
				DataTools.getHotNum(hotCountText, hotCountIcon,
						item.getHot(), r);
			} else {
				subComLayout.setVisibility(GONE);
			}

			if (item.isIsread()) {
				titleText.setRead(true);
			} else {
				titleText.setRead(false);
			}

			// The image block is hidden only when all three image strings are empty, and each
			// getter must return non-null for this test. If at least one is present, all three
			// cells are sized and loaded, including the empty ones.
			if (item.getImg().isEmpty() && item.getImage02().isEmpty()
					&& item.getImage03().isEmpty()) {
				contentLayout.setVisibility(GONE);
			} else {
				contentLayout.setVisibility(VISIBLE);
				RelativeLayout.LayoutParams para;
				// Each cell's params are cast to RelativeLayout.LayoutParams and overwritten with
				// the computed size before loading, so these images need a RelativeLayout parent.
				para = (RelativeLayout.LayoutParams) coverImage1.getLayoutParams();
				para.width = itemWidth;
				para.height = itemHeight;
				coverImage1.setLayoutParams(para);
				// One width and height in extras serve all three loads; extras is cleared only
				// inside this branch, so when the image block is hidden the caller's Bundle is
				// left unchanged.
				extras.putInt("width", itemWidth);
				extras.putInt("height", itemHeight);
				GlideUtil.loadImage(context, item.getImg(), 0.1f, 0 ,coverImage1, extras);

				para = (RelativeLayout.LayoutParams) coverImage2.getLayoutParams();
				para.width = itemWidth;
				para.height = itemHeight;
				coverImage2.setLayoutParams(para);
				GlideUtil.loadImage(context, item.getImage02(), 0.1f ,0, coverImage2, extras);

				para = (RelativeLayout.LayoutParams) coverImage3.getLayoutParams();
				para.width = itemWidth;
				para.height = itemHeight;
				coverImage3.setLayoutParams(para);
				GlideUtil.loadImage(context, item.getImage03(), 0.1f, 0, coverImage3, extras);
				extras.clear();
			}
			// 点赞用户的数据
			UserInfo userInfo = item.getUserInfo();
			// The like strip follows the same rules as Template148View: avatars 1 to 3 for the
			// first three list entries, a count capped at 99+, likeAvatar4 shown above three
			// likes, and listener type 3 or 4 from the user info type.
			if (userInfo != null && userInfo.getLikeCount() > 0) {
				likeUserLayout.setVisibility(VISIBLE);
				ArrayList<LikeUserImg> headiconList = userInfo
						.getLikeUserList();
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
				int likeCount = userInfo.getLikeCount();
				if (likeCount > 99) {
					likeCountText.setText("99+");
				} else {
					likeCountText.setText(likeCount + "");
				}
				if (likeCount > 3) {
					likeAvatar4.setVisibility(VISIBLE);
				} else {
					likeAvatar4.setVisibility(GONE);
				}
				// 喜欢这篇文章的人，这个文字链接的类型
				int type;
				// type 1好友喜欢，其他为同兴趣喜欢
				if (userInfo.getType() == 1) {
					type = 3;
					likeHintText.setText("位好友向您推荐这篇文章");
				} else {
					type = 4;
					likeHintText.setText("位同兴趣用户向您推荐这篇文章");
				}
				likeUserLayout
						.setOnClickListener(new Template149UserListClickListener(this,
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
