/*
 * Binds an imageless article row from a TopicItem: a title with read state, an optional
 * description, a hot count, a collect toggle and a strip showing who liked the article. getData
 * keeps the item in the topicItem field and builds the strip only when the item's user info
 * reports a positive like count. The strip gets up to three avatars, a capped count, a friend or
 * same-interest text and a Template147ClickListener built with this view and a type code. The
 * owner attaches the collect handler through setCollectOnClickListener, and detaching clears it
 * along with the row's own listeners.
 */
package viva.reader.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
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

/**
 * 带喜欢用户头像的文章
 * 
 * 
 */
public class Template147View extends RelativeLayout implements
		TopicFragmentData {

	private TopicTitleTextView title;
	private TextView hotCount;
	private TextView makeTop;
	private ImageView hotCountIcon;
	private CollectionTextView collection;
	private TextView desc;// 描述文字
	private RelativeLayout userLayout;
	private CircularImage likeAvatar1;
	private CircularImage likeAvatar2;
	private CircularImage likeAvatar3;
	private CircularImage likeAvatar4;
	private TextView userNum;
	private TextView userText;

	/**
	 * Holds the last TopicItem passed to getData. Each bind of a TopicItem replaces it; otherwise
	 * it is left as is.
	 */
	TopicItem topicItem;
	Context context;

	public Template147View(Context context) {
		super(context);
		this.context = context;
	}

	public Template147View(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
	}

	public Template147View(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
	}

	private void bindViews() {
		title = (TopicTitleTextView) findViewById(R.id.template147_title);
		hotCount = (TextView) findViewById(R.id.template_hot_count_textView);
		makeTop = (TextView) findViewById(R.id.template_make_top);
		hotCountIcon = (ImageView) findViewById(R.id.template_hot_count_textViewString);
		collection = (CollectionTextView) findViewById(R.id.template147_collect);
		desc = (TextView) findViewById(R.id.template147_desc);
		userLayout = (RelativeLayout) findViewById(R.id.template147_user_rela);
		likeAvatar1 = (CircularImage) findViewById(R.id.tem146_user_img1);
		likeAvatar2 = (CircularImage) findViewById(R.id.tem146_user_img2);
		likeAvatar3 = (CircularImage) findViewById(R.id.tem146_user_img3);
		likeAvatar4 = (CircularImage) findViewById(R.id.tem146_user_img4);
		userNum = (TextView) findViewById(R.id.tem146_user_num);
		userText = (TextView) findViewById(R.id.tem146_user_text);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		if (!isInEditMode())
			bindViews();
	}

	@Override
	protected void onDetachedFromWindow() {
		setOnClickListener(null);
		setOnLongClickListener(null);
		if (collection != null)
			collection.setOnClickListener(null);
		super.onDetachedFromWindow();
	}

	@Override
	public void getData(Object dataBean, int position, int flag) {

	}

	@Override
	public void getData(Object dataBean, ArticleCommentBar barBean,
			XListView xListView, int position, int Flag, boolean isCollect,
			int width, int height) {

	}
	
	@Override
	public void getData(Object dataBean, Bundle bundle, LayoutInflater inflater,String url) {
		// The stored context is null only if the constructor received null. In that case the
		// view's own context is used, or binding is skipped if that is null too.
		if (context == null) {
			if (getContext() == null) {
				return;
			}
			context = getContext();
		}
		if (dataBean == null)
			return;
		if (dataBean instanceof TopicItem) {
			topicItem = (TopicItem) dataBean;

			// Collect visibility and state are set on every bind, so a reused row shows the
			// current item's values.
			collection.setVisibility(topicItem.isShowCollect() ? VISIBLE : GONE);
			collection.setCollect(topicItem.isCollect());

			// The title is always set and never hidden here, even when empty.
			title.setText(topicItem.getTitle());
			if (topicItem.isIsread()) {
				title.setRead(true);
			} else {
				title.setRead(false);
			}
			if (TextUtils.isEmpty(topicItem.getDesc())) {
				desc.setVisibility(View.GONE);
			} else {
				desc.setVisibility(View.VISIBLE);
			}
            // The text is set in both cases, so a hidden description still holds the current
            // item's value.
            desc.setText(topicItem.getDesc());

            int hot = topicItem.getHot();
            DataTools.getHotNum(hotCount, hotCountIcon, hot, context.getResources());

            UserInfo info = topicItem.getUserInfo();
            // 如果userinfo数据不存在，则隐藏用户喜欢相关布局
            if (topicItem.getUserInfo() == null
                    || topicItem.getUserInfo().getLikeCount() <= 0) {
                // No user info, or a like count of zero or less, hides the whole strip.
                userLayout.setVisibility(View.GONE);
            } else {
                userLayout.setVisibility(View.VISIBLE);

                // Only the first three likers get avatars, and extra entries are ignored. Avatars
                // 1 to 3 are hidden first and then shown per entry, so a list of two leaves avatar
                // 3 hidden. A null or empty list leaves all three hidden.
                ArrayList<LikeUserImg> arrayList = info.getLikeUserList();
                int length = 0;
                likeAvatar1.setVisibility(View.GONE);
                likeAvatar2.setVisibility(View.GONE);
                likeAvatar3.setVisibility(View.GONE);
                if (arrayList != null && arrayList.size() > 0) {
                    length = arrayList.size();
                    if (length > 0) {
                        for (int i = 0; i < length; i++) {
                            if (i == 0) {
                                likeAvatar1.setVisibility(View.VISIBLE);
                                // Each avatar is loaded with the entry's own status value passed
                                // along to GlideUtil.loadUserImg.
                                GlideUtil.loadUserImg(context, arrayList.get(i).getHeadIcon(), 1f, likeAvatar1,
                                        arrayList.get(i).getStatus());
                            } else if (i == 1) {
                                likeAvatar2.setVisibility(View.VISIBLE);
                                GlideUtil.loadUserImg(context, arrayList.get(i).getHeadIcon(), 1f, likeAvatar2,
                                        arrayList.get(i).getStatus());
                            } else if (i == 2) {
                                likeAvatar3.setVisibility(View.VISIBLE);
                                GlideUtil.loadUserImg(context, arrayList.get(i).getHeadIcon(), 1f, likeAvatar3,
                                        arrayList.get(i).getStatus());
                            }
                        }
                    }
                }
                // Counts above 99 show "99+": a count of 150 gives "99+" and 42 gives "42".
                int count = info.getLikeCount();
                if (count > 99) {
                    userNum.setText("99+");
                } else {
                    userNum.setText(String.valueOf(count));
                }
                // Avatar 4 follows only the total count, not the list length, and no image is
                // loaded into it here.
                if (count > 3) {
                    /** 用户总数大于3时显示，其他时候隐藏  */
                    likeAvatar4.setVisibility(View.VISIBLE);
                } else {
                    likeAvatar4.setVisibility(View.GONE);
                }
                // 判断用户的类型，好友或者同兴趣
                int uType = 0;
                // Type 1 picks the friend code 3 and the friend text; any other type picks the
                // same-interest code 4.
                if (topicItem.getUserInfo().getType() == 1) {
                    uType = START_FRIEND_TYPE;
                    userText.setText(STR_FRIEND_SUGUEST);
                } else {
                    uType = START_SAME_INTEREST_TYPE;
                    userText.setText(STR_INTEREST_SUGUEST);
                }
                // A new listener is made on every bind and replaces the previous one, so a reused
                // row always carries the current view and type.
                userLayout.setOnClickListener(new Template147ClickListener(this,uType));
            }
        }
    }

	/**
	 * Does nothing until inflation has found the collect view. The listener is cleared on detach
	 * and must be set again afterwards.
	 */
	public void setCollectOnClickListener(OnClickListener onClickListener) {
		if (collection != null)
			collection.setOnClickListener(onClickListener);
	}

	private static final String STR_FRIEND_SUGUEST = "位好友向您推荐这篇文章";
	private static final String STR_INTEREST_SUGUEST = "位同兴趣用户向您推荐这篇文章";
	
	/**
	 * Type codes handed to Template147ClickListener.
	 */
	private static final int START_SAME_INTEREST_TYPE = 4;
	private static final int START_FRIEND_TYPE = 3;
}
