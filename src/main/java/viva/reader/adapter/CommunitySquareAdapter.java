/*
 * Adapter for community post lists in an expandable list: each group is one post and its children
 * are the replies shown under it, plus an optional last row linking to all comments. The same
 * adapter serves four screens; the constructor that is chosen fixes mode and which fragment field
 * is set, and mode then decides which fragment the reply span and listener talk to. getGroupView
 * fills the author, the commented object, the like avatars and the buttons, handing clicks to
 * small listener classes that keep a reference to this adapter and the position. getChildView
 * builds each reply as a clickable span line. LikeTask sends a like in the background, patches the
 * model and calls notifyDataSetChanged so the row redraws.
 */
package viva.reader.adapter;

import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.community.CommunityFriendsFragement;
import viva.reader.fragment.community.CommunityHomepPageFragement;
import viva.reader.fragment.community.CommunityMagShowFragement;
import viva.reader.fragment.community.CommunitySquareFragement;
import viva.reader.glideutil.GlideUtil;
import viva.reader.indexLib.SpannableTextView;
import viva.reader.meta.Login;
import viva.reader.meta.community.CommentList;
import viva.reader.meta.community.CommentObjectModel;
import viva.reader.meta.community.CommunitySquareAllModel;
import viva.reader.meta.community.CommunityUserModel;
import viva.reader.meta.community.LikeUser;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.util.CommentMClickableListener;
import viva.reader.util.CommentMClickableSpan;
import viva.reader.util.CommonUtils;
import viva.reader.util.DateUtil;
import viva.reader.util.ShuoMClickableSpan;
import viva.reader.widget.CircleProgressBar;
import viva.reader.widget.MasterTextView;
import viva.reader.widget.ToastUtils;

/**
 * 社区帖子列表：每组是一条帖子，子项是帖子下的几条回复。mode说明列表所在的界面：1广场，2好友，3主页，4杂志秀，
 * 对应的界面放在squareFragment、friendsFragment、homePageFragment、magShowFragment中，其余三个为null。
 */
public class CommunitySquareAdapter extends BaseExpandableListAdapter {

	/**
	 * Used for inflating, resources and image loading; a listener kept here keeps this context
	 * reachable.
	 */
	Context context;
	/**
	 * Held by reference, not copied, so changes made by the owning fragment show after
	 * notifyDataSetChanged.
	 */
	List<CommunitySquareAllModel> items;
	/**
	 * Always 1 to 4, since only the four public constructors set it.
	 */
	int mode;
	CommunitySquareFragement squareFragment;
	CommunityFriendsFragement friendsFragment;
	CommunityHomepPageFragement homePageFragment;
	CommunityMagShowFragement magShowFragment;
	/** 回复帖子时带给输入框的文字 */
	String topicId = "";
	/**
	 * Read once when the adapter is built; later logins do not update it.
	 */
	int loginUserId;
	/** 最后点开的用户 */
	int selectedUserId;

	/**
	 * Each public constructor fixes mode and fills its matching fragment field, leaving the other
	 * three null.
	 */
	public CommunitySquareAdapter(Context context, CommunitySquareFragement fragment, List<CommunitySquareAllModel> items) {
		this(context, items, 1);
		this.squareFragment = fragment;
	}

	public CommunitySquareAdapter(Context context, CommunityFriendsFragement fragment, List<CommunitySquareAllModel> items) {
		this(context, items, 2);
		this.friendsFragment = fragment;
	}

	public CommunitySquareAdapter(Context context, CommunityHomepPageFragement fragment, List<CommunitySquareAllModel> items) {
		this(context, items, 3);
		this.homePageFragment = fragment;
	}

	public CommunitySquareAdapter(Context context, CommunityMagShowFragement fragment, List<CommunitySquareAllModel> items) {
		this(context, items, 4);
		this.magShowFragment = fragment;
	}

	private CommunitySquareAdapter(Context context, List<CommunitySquareAllModel> items, int mode) {
		this.context = context;
		this.items = items;
		this.mode = mode;
		// The private constructor runs first, so mode and loginUserId are ready before the
		// fragment is stored.
		this.loginUserId = Login.getLoginId(context);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	/**
	 * 帖子下的回复，回复总数多于列出的条数时多出一行“查看全部评论”
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// Example: 12 comments in total with 3 listed gives 4 children, the last being the "view
		// all" row; with 3 of 3 listed it gives 3.
		List<CommentList> comments = items.get(groupPosition).getCommunityCommentInfo().getCommentList();
		int size = comments == null ? 0 : comments.size();
		if (items.get(groupPosition).getCommunityCommentInfo().getCommentCount() > size) {
			return size + 1;
		}
		return size;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// Indexes straight into the listed replies; the extra "view all" position has no entry
		// there.
		return items.get(groupPosition).getCommunityCommentInfo().getCommentList().get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, which shift when items change, so they are not stable.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return false;
	}

	@Override
	public View getGroupView(int position, boolean isExpanded, View convertView, ViewGroup parent) {
		// View-holder pattern: finding views happens only when a row is inflated; reused rows take
		// the holder from their tag.
		CommunitySquareViewHolder holder;
		if (convertView == null) {
			holder = new CommunitySquareViewHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.community_comment_header, parent, false);
			holder.lineView = convertView.findViewById(R.id.community_square_line);
			holder.iconView = (ImageView) convertView.findViewById(R.id.community_square_icon);
			holder.nameView = (TextView) convertView.findViewById(R.id.community_square_name);
			holder.titleView = (MasterTextView) convertView.findViewById(R.id.community_square_icon_name);
			holder.experienceBar = (CircleProgressBar) convertView.findViewById(R.id.me_layout_new_header_experience);
			holder.blackCircleBar = (CircleProgressBar) convertView.findViewById(R.id.me_layout_black_circle);
			holder.upperMiterView = (ImageView) convertView.findViewById(R.id.me_layout_new_header_upper_miter);
			holder.middleMiterView = (ImageView) convertView.findViewById(R.id.me_layout_new_header_middle_milter);
			holder.stampView = (ImageView) convertView.findViewById(R.id.community_comment_stamp);
			holder.timeView = (TextView) convertView.findViewById(R.id.community_square_time);
			holder.contentView = (TextView) convertView.findViewById(R.id.community_square_content);
			holder.objectLayout = (RelativeLayout) convertView.findViewById(R.id.community_content_lay);
			holder.objectIcon = (ImageView) convertView.findViewById(R.id.contact_icon);
			holder.objectTitle = (TextView) convertView.findViewById(R.id.contact_contact);
			holder.videoLayout = (RelativeLayout) convertView.findViewById(R.id.contact_video_lay);
			holder.videoIcon = (ImageView) convertView.findViewById(R.id.contact_video_icon);
			holder.videoDuration = (TextView) convertView.findViewById(R.id.contact_video_duration);
			holder.magshowLayout = (RelativeLayout) convertView.findViewById(R.id.community_magshow_lay);
			holder.magshowIcon = (ImageView) convertView.findViewById(R.id.magshow_icon);
			holder.magshowTitle = (TextView) convertView.findViewById(R.id.magshow_title);
			holder.magshowTime = (TextView) convertView.findViewById(R.id.magshow_time);
			holder.likeOne = (ImageView) convertView.findViewById(R.id.like_one);
			holder.likeTwo = (ImageView) convertView.findViewById(R.id.like_two);
			holder.likeThree = (ImageView) convertView.findViewById(R.id.like_three);
			holder.likeCount = (TextView) convertView.findViewById(R.id.community_hot_size);
			holder.zanButton = (ImageView) convertView.findViewById(R.id.community_hot);
			holder.commentButton = (ImageView) convertView.findViewById(R.id.community_comment);
			convertView.setTag(holder);
		} else {
			holder = (CommunitySquareViewHolder) convertView.getTag();
		}
		CommunitySquareAllModel model = items.get(position);
		CommunityUserModel user = model.getCommunityUser();
		CommentObjectModel object = model.getCommentObject();

		// The divider is hidden only on the first post.
		holder.lineView.setVisibility(position == 0 ? View.GONE : View.VISIBLE);
		GlideUtil.loadUserImg(context, user.getHeadIcon(), 1, holder.iconView, user.getStatus());
		holder.blackCircleBar.setSignleColor(true, 0x333333);
		GlideUtil.loadUserGoods(context, user.getGoods(), holder.upperMiterView, holder.middleMiterView);
		int progress;
		// Levels 1 or below, 2 to 6, and above 6 each map to a fixed progress value; the same
		// value drives both the ring and the title view.
		if (user.getLvl() <= 1) {
			progress = 114;
		} else if (user.getLvl() == 2) {
			progress = 399;
		} else if (user.getLvl() == 3) {
			progress = 855;
		} else if (user.getLvl() == 4) {
			progress = 1710;
		} else if (user.getLvl() == 5) {
			progress = 3420;
		} else if (user.getLvl() == 6) {
			progress = 5130;
		} else {
			progress = 10374;
		}
		holder.experienceBar.setSignleColor(progress, false);
		holder.titleView.setProgressNotUi(progress);
		// The title badge is shown only for a non-empty title, and hidden otherwise so a reused
		// row never keeps an old one.
		if (user.getTitle() != null && !user.getTitle().isEmpty()) {
			holder.titleView.setVisibility(View.VISIBLE);
			holder.titleView.setText(user.getTitle());
		} else {
			holder.titleView.setVisibility(View.GONE);
		}
		holder.nameView.setTextColor(context.getResources().getColor(R.color.community_ta));
		holder.nameView.setText(user.getNickName());
		// The leading space separates the relative time from the text before it.
		holder.timeView.setText(" " + DateUtil.getDistanceTime(object.getCreateTime()));
		holder.stampView.setImageResource(CommonUtils.setCommentStamp(object.getStamp()));
		holder.contentView.setText(object.getContent());

		// 141为杂志秀，其余显示所评论的对象
		if (object.getTemplate() == 141) {
			// Only the magazine-show block is shown; the other two blocks are hidden because a
			// reused view may have shown them.
			holder.magshowLayout.setVisibility(View.VISIBLE);
			holder.objectLayout.setVisibility(View.GONE);
			holder.videoLayout.setVisibility(View.GONE);
			GlideUtil.loadImage(context, object.getObjectImg(), 1, 0, holder.magshowIcon, null);
			holder.magshowTitle.setText(object.getObjectTitle());
			holder.magshowTime.setText(DateUtil.parserFeedBackTimeLongToMD(object.getIssueTime()) + "刊");
			holder.magshowLayout.setOnClickListener(new CommunitySquareMagshowClickListener(this, position));
		} else {
			holder.magshowLayout.setVisibility(View.GONE);
			holder.objectLayout.setVisibility(View.VISIBLE);
			holder.objectTitle.setText(object.getObjectTitle());
			// The object thumbnail appears for template 139 or object type 4.
			if (object.getTemplate() == 139 || object.getObjectType() == 4) {
				holder.objectIcon.setVisibility(View.VISIBLE);
				GlideUtil.loadImage(context, object.getObjectImg(), 1, 0, holder.objectIcon, null);
			} else {
				holder.objectIcon.setVisibility(View.GONE);
			}
			// Object type 4 also shows the video cover and its duration, formatted as hours,
			// minutes and seconds.
			if (object.getObjectType() == 4) {
				holder.videoLayout.setVisibility(View.VISIBLE);
				GlideUtil.loadImage(context, object.getObjectImg(), 1, 0, holder.videoIcon, null);
				holder.videoDuration.setText(DateUtil.parserTimeLongToHMS(object.getVideoDuration()));
			} else {
				holder.videoLayout.setVisibility(View.GONE);
			}
			// Only the visible block gets a click listener; the magazine-show block was given its
			// own above.
			holder.objectLayout.setOnClickListener(new CommunityItemClickListener(this, position, user));
		}

		List<LikeUser> likeUsers = model.getLikeInfo().getLikeUser();
		// All three avatars are reset first, then at most the first three likers are shown.
		holder.likeOne.setVisibility(View.GONE);
		holder.likeTwo.setVisibility(View.GONE);
		holder.likeThree.setVisibility(View.GONE);
		if (likeUsers != null && likeUsers.size() > 0) {
			holder.likeCount.setVisibility(View.VISIBLE);
			// Example: with five likers only indices 0 to 2 fill likeOne, likeTwo and likeThree.
			for (int i = 0; i < likeUsers.size() && i < 3; i++) {
				ImageView likeView = i == 0 ? holder.likeOne : (i == 1 ? holder.likeTwo : holder.likeThree);
				likeView.setVisibility(View.VISIBLE);
				GlideUtil.loadUserImg(context, likeUsers.get(i).getHeadIcon(), 1, likeView, likeUsers.get(i).getStatus());
			}
		} else {
			// The count text follows the liker list, not the count, so an empty list hides it.
			holder.likeCount.setVisibility(View.GONE);
		}
		int count = model.getLikeInfo().getLikeCount();
		String countText;
		// Counts from 10000 get one decimal in 万, rounded up by thousands; 12345 gives 1 and (2345
		// + 999) / 1000 = 3, so "1.3万". A remainder of 9000 or more is fixed at ".9", since 19001
		// would otherwise give (9001 + 999) / 1000 = 10 and "1.10万".
		if (count >= 10000) {
			countText = (count % 10000) >= 9000 ? (count / 10000) + ".9万" : (count / 10000) + "." + ((count % 10000 + 999) / 1000) + "万";
		} else {
			countText = count + "";
		}
		holder.likeCount.setText(countText + " 人赞过");
		// Each like avatar and the count text get their own listener class, all given this adapter
		// and the group position.
		holder.likeOne.setOnClickListener(new CommunityLikeUsersClickListener(this, position));
		holder.likeTwo.setOnClickListener(new CommunityLikeUsersOpenListener(this, position));
		holder.likeThree.setOnClickListener(new SquareLikeClickListener(this, position));
		holder.likeCount.setOnClickListener(new SquareLikeCountClickListener(this, position));
		// 已赞过的帖子不能再赞
		if (model.getLikeInfo().getLiked()) {
			// A liked post gets no new like listener here; the disabled state stops further taps.
			holder.zanButton.setEnabled(false);
			holder.zanButton.setBackgroundResource(R.drawable.comment_zan_button);
		} else {
			holder.zanButton.setEnabled(true);
			holder.zanButton.setBackgroundResource(R.drawable.topic_article_comment_zan_select_day);
			holder.zanButton.setOnClickListener(new CommunitySquareLikeClickListener(this, holder, position));
		}
		// The author's avatar, name, post text and comment button each start their own action with
		// the author and position.
		holder.iconView.setOnClickListener(new CommunitySquareAvatarClickListener(this, user, position));
		holder.nameView.setOnClickListener(new CommunitySquareProfileClickListener(this, user, position));
		holder.contentView.setOnClickListener(new CommunitySquareCopyCommentClickListener(this, position, user));
		holder.commentButton.setOnClickListener(new CommunitySquareReplyClickListener(this, position, user));
		return convertView;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		CommunitySquareItemHolder holder;
		if (convertView == null) {
			holder = new CommunitySquareItemHolder();
			convertView = LayoutInflater.from(context).inflate(R.layout.community_square_listview_three, parent, false);
			holder.topView = convertView.findViewById(R.id.community_square_tacomment_view);
			holder.contentView = (RelativeLayout) convertView.findViewById(R.id.community_square_tacomment_layout);
			holder.nameView = (TextView) convertView.findViewById(R.id.community_square_tacomment_name);
			holder.allCommentsView = (TextView) convertView.findViewById(R.id.community_square_allcomments);
			holder.bottomLine = (RelativeLayout) convertView.findViewById(R.id.community_square_tacomment_line_bottom);
			convertView.setTag(holder);
		} else {
			holder = (CommunitySquareItemHolder) convertView.getTag();
		}
		CommunitySquareAllModel model = items.get(groupPosition);
		List<CommentList> comments = model.getCommunityCommentInfo().getCommentList();
		// The top spacer shows only above the first reply and the bottom line only under the last
		// child, whether a reply or the "view all" row.
		holder.topView.setVisibility(childPosition == 0 ? View.VISIBLE : View.GONE);
		holder.bottomLine.setVisibility(isLastChild ? View.VISIBLE : View.GONE);
		// Positions past the listed replies are the extra row that getChildrenCount adds, so the
		// reply layout is hidden and "view N comments" is shown.
		if (comments == null || childPosition >= comments.size()) {
			// 最后一行：查看全部评论
			holder.contentView.setVisibility(View.GONE);
			holder.allCommentsView.setVisibility(View.VISIBLE);
			holder.allCommentsView.setText("查看" + model.getCommunityCommentInfo().getCommentCount() + "条评论");
			holder.allCommentsView.setTextColor(context.getResources().getColor(R.color.jingxuan_more_xingqu_title_color));
			holder.allCommentsView.setOnClickListener(new CommunitySquareCommentClickListener(this, groupPosition));
			return convertView;
		}
		holder.contentView.setVisibility(View.VISIBLE);
		holder.allCommentsView.setVisibility(View.GONE);
		CommentList comment = comments.get(childPosition);
		// The name is joined with the empty string so a null nickname shows as the text "null"
		// instead of failing.
		int uid = comment.getUid();
		String name = "" + comment.getNickName();
		String text = comment.getCommentContent();
		// 这条回复的草稿键：帖子id加回复者id
		String draftKey = model.getCommentObject().getCommunityMessageId() + uid;
		// Tells the reply span and listener whether the reply was written by the logged-in user.
		boolean isSelf = uid == loginUserId;
		SpannableString nameSpan = new SpannableString(name);
		// The name span opens that user through ShuoMClickableSpan, carrying the group position
		// and mode.
		nameSpan.setSpan(new ShuoMClickableSpan(name, context, uid, groupPosition, mode), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
		holder.nameView.setText(nameSpan);
		// Grade 3 replies to another reply, so the line reads name, a clickable "回复", then the
		// replied-to name, each a separate span.
		if (comment.getGrade() == 3) {
			SpannableString replySpan = new SpannableString("回复");
			replySpan.setSpan(newReplySpan(groupPosition, childPosition, comment.getCommunityCommentId(), uid, name, text, draftKey, isSelf),
					0, "回复".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.nameView.append(replySpan);
			String replyName = "" + comment.getReplyName();
			SpannableString replyNameSpan = new SpannableString(replyName);
			replyNameSpan.setSpan(new ShuoMClickableSpan(replyName, context, comment.getReplyUid(), groupPosition, mode), 0,
					replyName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
			holder.nameView.append(replyNameSpan);
		}
		// The reply text is appended as plain text after the spans, so only the names and "回复"
		// react to span clicks.
		holder.nameView.append(" : " + text);
		// A transparent highlight keeps tapped spans from flashing a background.
		holder.nameView.setHighlightColor(Color.TRANSPARENT);
		// Without this movement method the spans would not receive clicks.
		holder.nameView.setMovementMethod(SpannableTextView.CustomLinkMovementMethod.getInstance());
		// Tapping the line outside a span gets the same reply action as the "回复" span.
		holder.nameView.setOnClickListener(newReplyListener(groupPosition, childPosition, comment.getCommunityCommentId(), uid, name, text, draftKey, isSelf));
		holder.contentView.setOnClickListener(new CommunitySquareCopyUserCommentClickListener(this, groupPosition, childPosition,
				comment.getCommunityCommentId(), uid, name, text, draftKey));
		// Two touch listeners share the item holder so touches on either the layout or the text
		// line can change the row's look.
		holder.contentView.setOnTouchListener(new CommunitySquareTouchHighlighter(this, holder));
		holder.nameView.setOnTouchListener(new CommunitySquareTouchHighlighterAlt(this, holder));
		return convertView;
	}

	private CommentMClickableSpan newReplySpan(int group, int child, String commentId, int uid, String name, String text, String draftKey, boolean isSelf) {
		// Picks the fragment field that belongs to mode; default covers mode 4, which is the only
		// remaining value the constructors set.
		switch (mode) {
		case 1:
			return new CommentMClickableSpan(group, commentId, squareFragment, context, child, topicId, commentId, uid, name, text, "", mode, draftKey, isSelf);
		case 2:
			return new CommentMClickableSpan(group, commentId, friendsFragment, context, child, topicId, commentId, uid, name, text, "", mode, draftKey, isSelf);
		case 3:
			return new CommentMClickableSpan(group, commentId, homePageFragment, context, child, topicId, commentId, uid, name, text, "", mode, draftKey, isSelf);
		default:
			return new CommentMClickableSpan(group, commentId, magShowFragment, context, child, topicId, commentId, uid, name, text, "", mode, draftKey, isSelf);
		}
	}

	private CommentMClickableListener newReplyListener(int group, int child, String commentId, int uid, String name, String text, String draftKey, boolean isSelf) {
		// Same mode switch as newReplySpan, building a plain click listener instead of a span.
		switch (mode) {
		case 1:
			return new CommentMClickableListener(group, commentId, squareFragment, context, child, topicId, commentId, uid, name, text, "", mode, draftKey, isSelf);
		case 2:
			return new CommentMClickableListener(group, commentId, friendsFragment, context, child, topicId, commentId, uid, name, text, "", mode, draftKey, isSelf);
		case 3:
			return new CommentMClickableListener(group, commentId, homePageFragment, context, child, topicId, commentId, uid, name, text, "", mode, draftKey, isSelf);
		default:
			return new CommentMClickableListener(group, commentId, magShowFragment, context, child, topicId, commentId, uid, name, text, "", mode, draftKey, isSelf);
		}
	}

	/**
	 * Caches the post row's views so reused rows skip the findViewById calls.
	 */
	class CommunitySquareViewHolder {
		View lineView;
		ImageView iconView;
		TextView nameView;
		MasterTextView titleView;
		CircleProgressBar experienceBar;
		CircleProgressBar blackCircleBar;
		ImageView upperMiterView;
		ImageView middleMiterView;
		ImageView stampView;
		TextView timeView;
		TextView contentView;
		RelativeLayout objectLayout;
		ImageView objectIcon;
		TextView objectTitle;
		RelativeLayout videoLayout;
		ImageView videoIcon;
		TextView videoDuration;
		RelativeLayout magshowLayout;
		ImageView magshowIcon;
		TextView magshowTitle;
		TextView magshowTime;
		ImageView likeOne;
		ImageView likeTwo;
		ImageView likeThree;
		TextView likeCount;
		ImageView zanButton;
		ImageView commentButton;
	}

	/**
	 * Caches one reply row's views; contentView and allCommentsView are swapped depending on
	 * whether the row is a reply or the "view all" row.
	 */
	class CommunitySquareItemHolder {
		View topView;
		RelativeLayout contentView;
		TextView nameView;
		TextView allCommentsView;
		RelativeLayout bottomLine;
	}

	/**
	 * 给一条帖子点赞；成功后把当前用户放到点赞头像的最前面，赞数加一
	 */
	class LikeTask extends AsyncTask<Void, Void, Result<Boolean>> {
		/**
		 * The position is fixed when the task is made, and both stages look up items by it.
		 */
		final int position;

		LikeTask(int position) {
			this.position = position;
		}

		@Override
		protected Result<Boolean> doInBackground(Void... params) {
			// Runs off the UI thread and only sends the like for this post's message id.
			return new HttpHelper().subLike(items.get(position).getCommentObject().getCommunityMessageId());
		}

		@Override
		protected void onPostExecute(Result<Boolean> result) {
			// Success needs a result, code 0 and data true; only then is the model changed
			// locally, without reloading from the server.
			if (result != null && result.getCode() == 0 && result.getData()) {
				// The current user's type and head icon are read from the local user store, so the
				// new avatar can be drawn without asking the server.
				UserInfoModel currentUser = DAOFactory.getUserDAO().getUser(Login.getLoginId(context));
				LikeUser likeUser = new LikeUser();
				likeUser.setUid(Login.getLoginId(context));
				likeUser.setStatus(currentUser.getUser_type());
				likeUser.setHeadIcon(currentUser.getUser_image());
				// Creates the liker list when absent so the new user can be inserted.
				if (items.get(position).getLikeInfo().getLikeUser() == null) {
					items.get(position).getLikeInfo().setLikeUser(new ArrayList<LikeUser>());
				}
				// Inserting at index 0 puts the current user in the first of the three avatar
				// slots.
				items.get(position).getLikeInfo().getLikeUser().add(0, likeUser);
				items.get(position).getLikeInfo().setLiked(true);
				items.get(position).getLikeInfo().setLikeCount(items.get(position).getLikeInfo().getLikeCount() + 1);
			} else if (result != null && result.getCode() == -8603) {
				ToastUtils.instance().showTextToast(R.string.magshow_cannot_fire);
			} else {
				ToastUtils.instance().showTextToast(R.string.commentfail);
			}
			// Runs in every case, so the row redraws, for example with a disabled like button
			// after success.
			notifyDataSetChanged();
		}
	}
}
