/*
 * Renders one topic comment item as a LinearLayout: the commenter's avatar, level badge, nickname,
 * time, stamp, text with clickable mentions, a like strip, and a container of reply rows. After
 * inflation, onFinishInflate binds the child views. Each getData call with a
 * CommentListNewModelItem then rebinds all of them, so one instance can be reused for different
 * items. Taps go through onClick: profile and liker taps start activities, the like button starts
 * a background request, and content, reply and footer taps go to the registered
 * onCommentButtonListener with a commentType code. Every handler reads commentItem, so getData
 * must have stored one before any click arrives.
 */
package viva.reader.widget.topic;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.List;

import viva.reader.R;
import viva.reader.activity.UserListActivity;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.glideutil.GlideUtil;
import viva.reader.indexLib.SpannableTextView;
import viva.reader.interface_viva.TopicFragmentData;
import viva.reader.meta.Login;
import viva.reader.meta.article.CommentListNewModel.CommentListNewModelItem;
import viva.reader.meta.article.CommentListNewModel.ContentMeta;
import viva.reader.meta.community.CommentList;
import viva.reader.meta.community.CommunityUserModel;
import viva.reader.meta.community.LikeInfo;
import viva.reader.meta.community.LikeUser;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.network.NetworkUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DateUtil;
import viva.reader.util.Log;
import viva.reader.widget.ArticleCommentBar;
import viva.reader.widget.CircleProgressBar;
import viva.reader.widget.CircularImage;
import viva.reader.widget.MasterTextView;
import viva.reader.widget.ToastUtils;
import viva.reader.widget.XListView;

/**
 * 话题评论fragment样式
 */
public class TopicArticleCommentFragmentLinerLayout extends LinearLayout implements
		OnClickListener, TopicFragmentData {
	/**
	 * The item currently bound by getData. A later call with a non-matching object keeps the
	 * previous item, so stale data stays on screen rather than clearing.
	 */
	CommentListNewModelItem commentItem = null;
	/**
	 * Static, so it is shared by every instance. It holds the vertical offset computed by the most
	 * recent tap on a comment button in any of them.
	 */
	static int touchOffsetY = 0;
	// 布局
	private RelativeLayout rootLayout;
	private TextView titleView;
	private ImageView authorHintView;
	private TextView timeView;

	private ImageView stampView;
	private TextView contentView;
	
	private ImageView upperMiterView;
	private ImageView middleMiterView;

	private FrameLayout likeContainer;

	private RelativeLayout headLayout;

	private CircularImage iconView;

	private MasterTextView levelTextView;
	private CircleProgressBar experienceBar;

	/**
	 * Code of the last action forwarded to commentListener: 1 for the view-all footer, 2 for a tap
	 * on the content or the comment button, and 3 for a reply row.
	 */
	int commentType;
	/**
	 * Copied from commentItem.getPosition() before forwarding a type-2 action. It is also used to
	 * pick the list row to scroll to.
	 */
	int position;// 评论条在列表中的位置

	private RelativeLayout taCommentLayout;// 评论条布局
	ArticleCommentBar commentBar = null;
	private XListView listView = null;
	LinearLayout commentContainer;

	Handler handler = new CommentLikeHandler(this);

	private LayoutInflater inflater = null;

	public TopicArticleCommentFragmentLinerLayout(Context context,
			AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onFinishInflate() {
		// In the layout editor, inflater stays null, so showLikes and addComment return early
		// there as well.
		super.onFinishInflate();
		// 编辑模式下不初始化
		if(!isInEditMode()){
			inflater = LayoutInflater.from(getContext());
			autoLoad_fragment_topic_article_comment();
		}
	}

	@SuppressLint("InflateParams")
	public void autoLoad_fragment_topic_article_comment() {
		// Looks up the already inflated children by id. It must run before getData, which
		// dereferences these fields without null checks.
		rootLayout = (RelativeLayout) findViewById(R.id.fragment_topic_article_comment_relativelayout);

		titleView = (TextView) findViewById(R.id.fragment_topic_article_comment_title);
		authorHintView = (ImageView) findViewById(R.id.fragment_topic_article_comment_hint);

		timeView = (TextView) findViewById(R.id.fragment_topic_article_comment_time);

		stampView = (ImageView) findViewById(R.id.fragment_topic_article_comment_img);

		contentView = (TextView) findViewById(R.id.fragment_topic_article_comment_content);

		likeContainer = (FrameLayout) findViewById(R.id.fragment_topic_aticle_comment_zan);

		commentContainer = (LinearLayout) findViewById(R.id.fragment_topic_article_comment_radiogroup);

		headLayout = (RelativeLayout) findViewById(R.id.fragment_topic_article_comment_head_layout);
		upperMiterView = (ImageView) findViewById(R.id.fragment_topic_article_comment_upper_miter);
		middleMiterView = (ImageView) findViewById(R.id.fragment_topic_article_comment_middle_milter);
		levelTextView = (MasterTextView) findViewById(R.id.fragment_topic_article_comment_mastertextview);
		experienceBar = (CircleProgressBar) findViewById(R.id.fragment_topic_article_comment_experience);

		iconView = (CircularImage) findViewById(R.id.fragment_topic_article_comment_icon);
		// The head area and the nickname share one case in onClick, and both open the commenter's
		// profile.
		headLayout.setOnClickListener(this);
	}
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}

	@SuppressLint("InflateParams")
	private void showLikes(LikeInfo likeInfo, boolean init) {
		// Cleared before the inflater check, so old like views are removed even when nothing new
		// can be inflated.
		likeContainer.removeAllViews();
		if (inflater == null) {
			return;
		}
		View likeView = inflater.inflate(R.layout.fragment_topic_article_zan,
				null, false);
		CircularImage zan_imgone = (CircularImage) likeView
				.findViewById(R.id.fragment_topic_article_zan_imgone);
		CircularImage zan_imgtwo = (CircularImage) likeView
				.findViewById(R.id.fragment_topic_article_zan_imgtwo);
		CircularImage zan_imgthree = (CircularImage) likeView
				.findViewById(R.id.fragment_topic_article_zan_imgthree);

		zan_imgone.setOnClickListener(this);
		zan_imgtwo.setOnClickListener(this);
		zan_imgthree.setOnClickListener(this);

		ImageView zanImg = (ImageView) likeView
				.findViewById(R.id.fragment_topic_article_zan_button);
		TextView zanTxtView = (TextView) likeView
				.findViewById(R.id.fragment_topic_article_zan_text);
		ImageView zan_comment_button = (ImageView) likeView
				.findViewById(R.id.fragment_topic_article_zan_comment_button);
		zanImg.setOnClickListener(this);
		zan_comment_button.setOnClickListener(this);
		zanTxtView.setOnClickListener(this);

		if (!likeContainer.isShown()) {
			likeContainer.setVisibility(VISIBLE);
		}

		likeContainer.addView(likeView);
		// With no like info, the strip is still shown, but with its default state and no count or
		// avatars filled in.
		if (likeInfo == null || getContext() == null) {
			return;
		}

		if (init) {
			// Disabling the button keeps a second tap from starting another request while the
			// liked state is displayed.
			zanImg.setEnabled(false);
			zanImg.setBackgroundResource(R.drawable.comment_zan_button);
			Animation anim = AnimationUtils.loadAnimation(getContext(),
					R.anim.comment_zan_button);
			anim.setFillBefore(true);
			zanImg.setAnimation(anim);
			anim.start();
			if (commentListener != null) {
				commentListener.zanButton(1);
			}
		} else if (likeInfo.getLiked()) {
			zanImg.setEnabled(false);
			zanImg.setBackgroundResource(R.drawable.comment_zan_button);
		}
		// A zero count hides the text entirely instead of showing "0人赞过".
		if (likeInfo.getLikeCount() == 0) {
			zanTxtView.setVisibility(View.GONE);
		} else {
			int count = likeInfo.getLikeCount();
			String num = "";
			// Counts from 10000 show in 万 with one decimal that is rounded up and capped at 9. For
			// 12345: (2345 + 999) / 1000 = 3 gives "1.3万". For 19500 the remainder 9500 is at least
			// 9000, which gives "1.9万" instead of a tenth digit.
			if (count >= 10000) {
				if (count % 10000 >= 9000) {
					num = count / 10000 + ".9万";
				} else {
					num = count / 10000 + "." + ((count % 10000 + 999) / 1000)
							+ "万";
				}
			} else {
				if (count < 10000) {
					num = count + "";
				}
			}
			zanTxtView.setText(num + "人赞过");
		}
		// Only the first three likers get an avatar slot. The loop still runs over the full list,
		// but indexes from 3 up match no branch.
		List<LikeUser> users = likeInfo.getLikeUser();
		if (users != null && users.size() > 0) {
			int lenth = users.size();
			// All three slots are hidden first, so a shorter list than in a previous binding
			// leaves no stale avatars visible.
			zan_imgone.setVisibility(View.GONE);
			zan_imgtwo.setVisibility(View.GONE);
			zan_imgthree.setVisibility(View.GONE);
			for (int i = 0; i < lenth; i++) {
				if (i == 0) {
					zan_imgone.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(getContext(), users.get(i)
							.getHeadIcon(), 1.0F, zan_imgone,
							users.get(i).getStatus());
				} else if (i == 1) {
					zan_imgtwo.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(getContext(), users.get(i)
							.getHeadIcon(), 1.0F, zan_imgtwo,
							users.get(i).getStatus());
				} else if (i == 2) {
					zan_imgthree.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(getContext(), users.get(i)
							.getHeadIcon(), 1.0F, zan_imgthree, users.get(i).getStatus());
				}
			}
		} else {
			zan_imgone.setVisibility(View.GONE);
			zan_imgtwo.setVisibility(View.GONE);
			zan_imgthree.setVisibility(View.GONE);
		}
	}

	@SuppressLint("InflateParams")
	private void addComment(CommentList comment, int commentCount, int position) {
		if (getContext() == null || inflater == null) {
			return;
		}
		CommentLineLayout commentList = (CommentLineLayout) inflater.inflate(R.layout.community_square_listview_three, null);
         // The row receives the whole reply list and the parent item as well as its own reply.
         // getData is called with -1 as its middle argument.
         commentList.setCommentList(commentItem.getCommunityCommentInfo().getCommentList());
         commentList.setCommentListNewModelItem(commentItem);
		commentList.getData(comment, -1, position);
		taCommentLayout = (RelativeLayout)commentList .findViewById(R.id.community_square_tacomment_layout);
		// Padding values are raw pixels, not density-scaled units.
		taCommentLayout.setPadding(10, 10, 10, 0);
		// Only the first reply row shows the community_square_tacomment_view element. Every later
		// row hides it.
		if(position == 0){
			commentList .findViewById(R.id.community_square_tacomment_view).setVisibility(View.VISIBLE);
		}
		else{
			commentList .findViewById(R.id.community_square_tacomment_view).setVisibility(View.GONE);
		}
		
		taCommentLayout.setOnClickListener(this);
		// This anonymous listener replaces the one set just above, so taps on a reply row go to
		// commentListener as type 3, never to this class's onClick. The call passes the row index,
		// the reply author's nickname, and the parent item's position.
		taCommentLayout.setOnClickListener(new OnClickListener() {	
			@Override
			public void onClick(View v) {
				commentType = 3;
				if (commentListener != null) {
					commentListener.CommentButtonListener(v.getId(), commentItem, commentType, commentContainer, position, comment.getNickName(), commentItem.getPosition());
				}
			}
		});
		commentContainer.addView(commentList);

	}
	
	/*
	 * 这个显示评论list的布局分两部分，一部分是用根据是否隐藏详情数据来显示或者隐藏评论
	 * 一部分是用来分别依次显示每条评论
	 */
	@Override
	public void getData(Object listItemObject, ArticleCommentBar commentBar, XListView listview,int widthScreen, int heightScreen, boolean hideDisplayComment, int articleAuthorUid, int authorStatus) {
		if (listItemObject != null && listItemObject instanceof CommentListNewModelItem) {
			commentItem = (CommentListNewModelItem) listItemObject;
		}
		if (commentItem == null) {
			return;
		}
		if (commentBar != null) {
			this.commentBar = commentBar;
		}
		if(listview != null){
			this.listView = listview;
		}
		CommunityUserModel user = commentItem.getCommunityUser();
		
		if(getContext() != null){
			GlideUtil.loadUserImg(getContext(), user.getHeadIcon(), 1.0F, iconView, user.getStatus());
			GlideUtil.loadUserGoods(getContext(), user.getGoods(), upperMiterView, middleMiterView);
		}
		bindUserTitle(levelTextView, experienceBar, user);

		if (!TextUtils.isEmpty(user.getNickName())) {
			if (!titleView.isShown()) {
				titleView.setVisibility(View.VISIBLE);
			}
			titleView.setText(user.getNickName());
			titleView.setOnClickListener(this);
			
			// The author badge appears only when the commenter's uid equals articleAuthorUid and
			// authorStatus is 0. Resource 0 clears the badge when a reused view moves to another
			// commenter.
			if(user.getUid() == articleAuthorUid && authorStatus == 0){
				authorHintView.setBackgroundResource(R.drawable.topic_author_day);
			}
			else{
				authorHintView.setBackgroundResource(0);
			}
		} else {
			titleView.setVisibility(View.GONE);
		}
		
		// setCommentStamp maps the item's stamp to a drawable id. A result of 0 means there is no
		// stamp, and the view is hidden.
		if(CommonUtils.setCommentStamp(commentItem.getStamp()) != 0){
			if(!stampView.isShown()){
				stampView.setVisibility(View.VISIBLE);
			}
			stampView.setBackgroundResource(CommonUtils.setCommentStamp(commentItem.getStamp()));
		}
		else{
			stampView.setVisibility(View.GONE);
		}

		// When the distance text is empty, the old time text is left in place rather than cleared.
		if (!TextUtils.isEmpty(DateUtil.getDistanceTime(commentItem
				.getCreatedAt()))) {
			timeView.setText(DateUtil.getDistanceTime(commentItem
					.getCreatedAt()));
		}

		if (!TextUtils.isEmpty(commentItem.getContent())) {
			List<ContentMeta> contentMeta = commentItem.getContentMeta();
			if (contentMeta != null && contentMeta.size() > 0) {
				SpannableString ss = new SpannableString(
						commentItem.getContent());
				Log.d("SpannableString", ss);
				int orgLentgh = ss.length();
				for (ContentMeta meta : contentMeta) {
					int start = meta.getStartIndex();
					// The meta end index is treated as inclusive, so 1 is added for setSpan's
					// exclusive end. For content "hi @Ann" with start 3 and end index 6, end
					// becomes 7, the text length, and the span covers "@Ann". A mention reaching
					// past the text is skipped.
					int end = meta.getEndIndex() + 1;
					if (start <= orgLentgh && end <= orgLentgh) {
						MentionSpan span = new MentionSpan(meta,
								Color.parseColor("#2C7CC6"));
						ss.setSpan(span, start, end,
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
				}
				// A highlight colour of 0 suppresses the press highlight on tapped spans. The
				// custom movement method makes the spans receive clicks.
				contentView.setHighlightColor(0);
				contentView
						.setMovementMethod(SpannableTextView.CustomLinkMovementMethod.getInstance());
				contentView.setText(ss);
			} else {
				contentView.setText(commentItem.getContent());
			}
			contentView.setOnClickListener(this);
		} else {
			// The content listener is attached only in the non-empty branch. A reused view keeps
			// any listener set by an earlier binding.
			contentView.setText("");
		}
		
		if (!hideDisplayComment) {
			showLikes(commentItem.getLikeInfo(), false);
		} 
		else {
			likeContainer.setVisibility(View.GONE);
		}
		// Replies are shown only when a reply list exists and hideDisplayComment is false.
		if (commentItem.getCommunityCommentInfo() == null
				|| commentItem.getCommunityCommentInfo().getCommentList() == null|| hideDisplayComment) {
			commentContainer.setVisibility(View.GONE);
		}
		else{
			if(!commentContainer.isShown()){
				commentContainer.setVisibility(View.VISIBLE);
			}
			// Old reply rows and any footer are removed before the current list is added.
			commentContainer.removeAllViews();
			List<CommentList> list = commentItem.getCommunityCommentInfo().getCommentList();
			int size = list.size();
			int commentCount = commentItem.getCommunityCommentInfo().getCommentCount();
			for (int i = 0;i < size;i++) {
				addComment(list.get(i), commentCount, i);
			}
			
			// The footer is added only when the total reply count is above 10. For a count of 25,
			// the text reads "查看25条评论".
			if (commentCount > 10 && commentContainer != null) {
				View fiveView = LayoutInflater.from(getContext()).inflate(R.layout.community_square_listview_five, null, false);
				RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.WRAP_CONTENT);
				layoutParams.setMargins(0, 0, 0, 0);
				fiveView.findViewById(R.id.linearLayout_all).setLayoutParams(layoutParams);
				fiveView.findViewById(R.id.linearLayout_all).setBackgroundColor(Color.parseColor(CommonUtils.getArticleMenuThemeBackGroundColor(getContext())));
				TextView textView = (TextView) fiveView.findViewById(R.id.textView_all);
				textView.setText("查看"+commentCount+"条评论");
				// The footer gets id 1, which is the id its listener forwards as the first
				// argument.
				fiveView.setId(1);
				fiveView.setOnClickListener(new OnClickListener() {
					@Override
					public void onClick(View v) {
						commentType = 1;
						if (commentListener != null) {
							// A footer tap forwards type 1 with position -1 and no nickname.
							commentListener.CommentButtonListener(v.getId(),commentItem, commentType, commentContainer,-1, null, commentItem.getPosition());
						}
					}
				});
				commentContainer.addView(fiveView);
			}
		}
	}

	@SuppressLint("InflateParams")
	@Override
	public void getData(Object listItemObject, Bundle data,LayoutInflater layoutInflater, String topicTitle) {

	}

	@Override
	public void onClick(View v) {
		int vId = v.getId();
		switch (vId) {
		case R.id.fragment_topic_article_comment_head_layout:
		case R.id.fragment_topic_article_comment_title:
			if(getContext()!= null){
			Intent intent = new Intent(getContext(), TaCommunityActivity.class);
			// The profile screen receives the user id under "id" inside a nested bundle extra
			// named "bundle".
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putInt("id", commentItem.getCommunityUser().getUid());
			intent.putExtra("bundle", bundle);
			getContext().startActivity(intent);
			}
			break;
		case R.id.fragment_topic_article_comment_content:
			commentType = 2;
			position = commentItem.getPosition();
			if (commentListener != null) {
				commentListener.CommentButtonListener(v.getId(), commentItem, commentType, commentContainer, -1, commentItem.getCommunityUser().getNickName(),position);
			}
			break;
		case R.id.fragment_topic_article_zan_imgone:
		case R.id.fragment_topic_article_zan_imgtwo:
		case R.id.fragment_topic_article_zan_imgthree:
		case R.id.fragment_topic_article_zan_text:
			if(getContext() != null){
				// Any liker avatar or the count text opens the like list for this comment's id.
				UserListActivity.invoke(getContext(), UserListActivity.TYPE_LIKE, commentItem.getId());
			}
			break;
		case R.id.fragment_topic_article_zan_button:
			// Without a network connection, only a toast is shown. Otherwise the request is
			// skipped when like info is missing or already liked.
			if (!NetworkUtil.isNetConnected(getContext())) {
				ToastUtils.instance().showTextToast(
						getResources().getString(
								R.string.network_not_available));
			} else {
				LikeInfo likeInfo = commentItem.getLikeInfo();
				if (likeInfo == null || likeInfo.getLiked()) {
					break;
				}
				requestLike();
			}
			break;
		case R.id.fragment_topic_article_zan_comment_button:
			// This case works only after getData has supplied a non-null comment bar and list
			// view.
			if(commentBar != null && listView != null && commentItem != null){
				commentType = 2;
				position = commentItem.getPosition();
				
				if (commentListener != null) {
					commentListener.CommentButtonListener(v.getId(), commentItem, commentType, commentContainer,-1,commentItem.getCommunityUser().getNickName(), position);
				}
				int[] location=new int[2];
                v.getLocationOnScreen(location);  //获取在屏幕的位置，减去屏幕高度的一半
                // Records how far the tapped button sits from the vertical middle of the screen.
                // For a button at y 1500 on a height of 1920, the offset is 1500 - 960 = 540.
                touchOffsetY = location[1]-VivaApplication.config.getHeight()/2;
            	// Selects the list row one past the item's position.
            	listView.setSelection(position+1);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void getData(Object listItemObject, int backValue, int subValue) {

	}

	/**
	 * Colours one mention range in the content and opens that user's profile when tapped.
	 */
	class MentionSpan extends ClickableSpan {

		private ContentMeta meta;
		private int color;

		public MentionSpan(ContentMeta meta, int color) {
			this.meta = meta;
			this.color = color;
			// A colour of 0 falls back to black, so the span is never drawn fully transparent.
			if (this.color == 0)
				this.color = Color.BLACK;
		}

		@Override
		public void onClick(View widget) {
			// The mention's uid is narrowed to int, because the profile bundle stores an int id.
			int uid = (int) meta.getUid();
			Intent intent = new Intent(getContext(), TaCommunityActivity.class);
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putInt("id", uid);
			bundle.putInt("posititon", 0);
			intent.putExtra("bundle", bundle);
			getContext().startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			ds.setColor(color);
			// Mentions are drawn in their colour with no underline.
			ds.setUnderlineText(false);
		}
	}

	/**
	 * Runs CommentLikeTask on a new plain thread, so the like request stays off the UI thread.
	 */
	private void requestLike() {
		Thread getLikeResult = new Thread(new CommentLikeTask(this));
		getLikeResult.start();
	}

	/**
	 * Applies a local like to info: it adds 1 to the count, marks the info liked, and inserts the
	 * logged-in user at the front of the liker list. It then redraws the strip with the init
	 * animation. It returns without change if info is missing or already liked, or if the user
	 * record cannot be loaded. The two branches differ only in the avatar stored: the user's
	 * image, or an empty string when the user has none.
	 */
	final void setLikeImg(LikeInfo info) {
		if (info == null || info.getLiked()) {
			return;
		}
		if (getContext() == null) {
			return;
		}
		int uid = Login.getLoginId(getContext());
		UserInfoModel user = DAOFactory.getUserDAO().getUser(uid);
		if (user == null) {
			return;
		}
		if (!TextUtils.isEmpty(user.getUser_image())) {
			info.setLikeCount(info.getLikeCount() + 1);
			info.setLiked(true);
			LikeUser like = new LikeUser();
			like.setHeadIcon(user.getUser_image());
			like.setUid(uid);
			like.setStatus(user.getUser_type());
			info.getLikeUser().add(0, like);
			// The redraw reads commentItem's like info rather than the info argument, so the two
			// must be the same object for the change to show.
			showLikes(commentItem.getLikeInfo(), true);
		} else {
			info.setLikeCount(info.getLikeCount() + 1);
			info.setLiked(true);
			LikeUser like = new LikeUser();
			like.setHeadIcon("");
			like.setUid(uid);
			like.setStatus(user.getUser_type());
			info.getLikeUser().add(0, like);
			showLikes(commentItem.getLikeInfo(), true);
		}
	}
	/**
	 * Sets the title text: the user's own title if present, otherwise "畅读达人" when status is at
	 * most 1, otherwise hidden. The progress ring uses the same status test. Status up to 1 gives
	 * a fixed 50 progress and -1 for the text, and any other status takes a colour from the user's
	 * level.
	 */
	private void bindUserTitle(MasterTextView textView, CircleProgressBar roundBar, CommunityUserModel user) {
		if(!TextUtils.isEmpty(user.getTitle())){
			 textView.setText(user.getTitle());
			textView.setVisibility(View.VISIBLE);
		} else if(user.getStatus() <=1 ){
            textView.setText("畅读达人");
            textView.setVisibility(View.VISIBLE);
		}else {
			textView.setVisibility(View.GONE);
		}
		if(user.getStatus() <=1){
			roundBar.setCircleProgress(50, true);
			textView.setProgressNotUi(-1);
		}else{
			 roundBar.setSignleColor(CommonUtils.getCurColor(user.getLvl()),false);
			 textView.setProgressNotUi(CommonUtils.getCurColor(user.getLvl()));
		}
   }
	public void hideComment(){
		// taCommentLayout is set only by addComment, so this hides the replies only after at least
		// one reply row has been built.
		if(taCommentLayout != null){
			commentContainer.setVisibility(View.GONE);
		}
	}
	/**
	 * Reapplies the theme background colour to every reply row and to any RelativeLayout child of
	 * the reply container. The colour string is parsed again for each child.
	 */
	public void setBackGround() {
		if (commentContainer != null && commentContainer.getChildCount() > 0) {
			for (int i = 0; i < commentContainer.getChildCount(); i++) {
				View childAt = commentContainer.getChildAt(i);
				if (null != childAt && childAt instanceof CommentLineLayout) {
					CommentLineLayout convertView = (CommentLineLayout) childAt;
					convertView.setBackGround(Color.parseColor(CommonUtils
							.getArticleMenuThemeBackGroundColor(getContext())));
				}
				else if(null != childAt && childAt instanceof RelativeLayout){
					RelativeLayout convertView = (RelativeLayout) childAt;
					convertView.setBackgroundColor(Color.parseColor(CommonUtils
						.getArticleMenuThemeBackGroundColor(getContext())));
				}
			}
		}
	}

	/**
	 * Callback for actions this view hands to its host. y receives the item's position from
	 * commentItem.getPosition(). zanButton is called with 1 after a local like is drawn.
	 */
	public interface onCommentButtonListener{
		public void  CommentButtonListener(int id,CommentListNewModelItem commentItem,
				int commentType,LinearLayout commentContainer, int position, String nickName, int y);
		public void zanButton(int zanType);
	}
    /**
     * May stay null. Every call site checks for null before forwarding.
     */
    onCommentButtonListener commentListener;

    public void setonCommentButtonListener(onCommentButtonListener commentListener){
    	this.commentListener = commentListener;
    }
}
