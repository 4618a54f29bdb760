/*
 * A list-row view that shows one question-style comment: the asker's avatar, level ring and name,
 * the question text with tappable mention spans, a like bar, an optional answer block and up to a
 * full set of nested reply rows. onFinishInflate binds the child views first, and then getData
 * fills them from a CommentListNewModelItem, which it keeps in item for later clicks. onClick
 * sends taps to the user-space or like-list activities, or to the registered
 * commentButtonListener, and can scroll the shared XListView. A like runs on a background thread,
 * and setLikeImg then updates the stored LikeInfo and redraws the like bar with an animation.
 */
package viva.reader.widget.topic;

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
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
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
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.community.CommentList;
import viva.reader.meta.community.CommentReplyCommentVo;
import viva.reader.meta.community.CommunityUserModel;
import viva.reader.meta.community.LikeInfo;
import viva.reader.meta.community.LikeUser;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.network.NetworkUtil;
import viva.reader.util.AndroidUtil;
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
 * Acts as its own click listener for the header, name, content and like-bar views, so every tap
 * goes through one onClick switch on view id.
 */
public class TopicArticleAskCommentFragmentLinearLayout extends LinearLayout implements View.OnClickListener,TopicFragmentData {

	private RelativeLayout headLayout;				//头部布局
	private CircleProgressBar experienceProgress;	//经验值
	private CircularImage userIcon;					//用户头像
	private MasterTextView nickNameView;			//称号
	private FrameLayout goodsLayout;				//勋章布局
	private ImageView upperMiter;					//上勋章
	private ImageView middleMiter;					//下勋章
	
	private RelativeLayout contentLayout;			//问答布局
	private TextView titleView;						//问
	private ImageView titleHint;					//问标识
	private TextView timeView;						//时间
	private ImageView stampView;						//标识
	private TextView contentView;					//内容
	
	private LinearLayout answerContainer;			//答容器
	private CircularImage answerIcon;				//答头像
	private RelativeLayout answerLayout;			//答布局
	private TextView answerTitle;					//答
	private ImageView answerHint;					//答标识
	private TextView answerTime;					//答时间
	private TextView answerContent;					//答内容
	
	private FrameLayout zanLayout;					//点赞布局
	
	private ImageView lineImage;
	private ImageView lineStyle;
	private View lineView;
	private View lineViewGone;
	
	LinearLayout commentContainer;					//评论容器
	/**
	 * Holds 200 until autoLoad_fragment_topic_article_ask_comment replaces it with the screen
	 * width minus 30dp; it is used as the row width for type 17.
	 */
	int itemWidth = 200;
	/**
	 * Stays null until getData receives a CommentListNewModelItem; onClick and setLikeImg read it
	 * without a null check, so a row must be bound before it is tapped.
	 */
	CommentListNewModel.CommentListNewModelItem item=null;
	/**
	 * commentBar and listView are replaced only when getData gets non-null values, so a later bind
	 * with nulls keeps the earlier ones.
	 */
	ArticleCommentBar commentBar = null;
	private XListView listView = null;
	private int listPosition = 0;
	/**
	 * Filled from the item and the comment bar when the comment button is pressed.
	 */
	String replyId = "";
	String replyNickName = "";
	String replyContent = "";
	Handler handler = new AskCommentLikeHandler(this);
	/**
	 * Static, so every row shares the last offset worked out by the comment-button click.
	 */
	static int scrollOffset = 0;
	
	private LayoutInflater inflater = null;  
	
	/**
	 * Set to 2 and to the item's position just before each call to commentButtonListener.
	 */
	int commentType;
	int commentPosition;
	private RelativeLayout taCommentLayout;			//评论布局
	
	public TopicArticleAskCommentFragmentLinearLayout(Context context) {
		super(context);
	}
	
	public TopicArticleAskCommentFragmentLinearLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Binds every child view by id; getData and showLikeInfo dereference these fields, so this
	 * must run first, which onFinishInflate makes sure of.
	 */
	public void autoLoad_fragment_topic_article_ask_comment(){
		
		headLayout = (RelativeLayout) findViewById(R.id.fragment_topic_article_ask_comment_head_layout);
		experienceProgress = (CircleProgressBar) findViewById(R.id.fragment_topic_article_ask_comment_experience);
		userIcon = (CircularImage) findViewById(R.id.fragment_topic_article_ask_comment_icon);
		nickNameView = (MasterTextView) findViewById(R.id.fragment_topic_article_ask_comment_mastertextview);
		goodsLayout = (FrameLayout) findViewById(R.id.fragment_topic_article_ask_comment_framelayout_gooods);
		upperMiter = (ImageView) findViewById(R.id.fragment_topic_article_ask_comment_upper_miter);
		middleMiter = (ImageView) findViewById(R.id.fragment_topic_article_ask_comment_middle_milter);
		
		contentLayout = (RelativeLayout) findViewById(R.id.fragment_topic_article_ask_comment_relativelayout);
		titleView = (TextView) findViewById(R.id.fragment_topic_article_ask_comment_title);
		titleHint = (ImageView) findViewById(R.id.fragment_topic_article_ask_comment_hint);
		timeView = (TextView) findViewById(R.id.fragment_topic_article_ask_comment_time);
		stampView = (ImageView) findViewById(R.id.fragment_topic_article_ask_comment_img);
		contentView = (TextView) findViewById(R.id.fragment_topic_article_ask_comment_content);
		
		answerContainer = (LinearLayout) findViewById(R.id.fragment_topic_article_ask_comment_linearlayout_da);
		answerIcon = (CircularImage) findViewById(R.id.fragment_topic_article_ask_comment_icon_da);
		answerLayout = (RelativeLayout) findViewById(R.id.fragment_topic_article_ask_comment_relativelayout_da);
		answerTitle = (TextView) findViewById(R.id.fragment_topic_article_ask_comment_title_da);
		answerHint = (ImageView) findViewById(R.id.fragment_topic_article_ask_comment_hint_da);
		answerTime = (TextView) findViewById(R.id.fragment_topic_article_ask_comment_time_da);
		answerContent = (TextView) findViewById(R.id.fragment_topic_article_ask_comment_content_da);
		
		zanLayout = (FrameLayout) findViewById(R.id.fragment_topic_aticle_ask_comment_zan);
		
		lineImage = (ImageView) findViewById(R.id.fragment_topic_ask_wenda_imgview_line);
		lineStyle = (ImageView) findViewById(R.id.fragment_topic_article_ask_linestyle);
		lineView = findViewById(R.id.fragment_topic_article_ask_linestyle_view);
		lineViewGone = findViewById(R.id.fragment_topic_article_ask_linestyle_view_gone);
		
		commentContainer = (LinearLayout) findViewById(R.id.fragment_topic_article_ask_comment_radiogroup);
		commentContainer.setPadding(0, 0, 0, 0);
		
		headLayout.setOnClickListener(this);
		// With a 1080px-wide screen and a density of 3, 30dp is 90px, which gives itemWidth = 990.
		itemWidth=VivaApplication.config.getWidth()-AndroidUtil.dip2px(getContext(), 30.0F);
	}
	
	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
	}
	
	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();
		
		// In the layout editor, inflater stays null and no views are bound, so showLikeInfo and
		// addCommentLine then do nothing.
		if (!isInEditMode()){
			inflater = LayoutInflater.from(getContext());
			autoLoad_fragment_topic_article_ask_comment();
		}
	}
	
	//点赞控件
	private void showLikeInfo(LikeInfo info, boolean animation){
		
		// Clears the previous like bar, so each call builds a fresh one instead of stacking views
		// on repeated binds.
		zanLayout.removeAllViews();
		
		//点赞布局
		final CircularImage firstImage;
		final CircularImage secondImage;
		final CircularImage thirdImage;
		final ImageView zanButton;
		final TextView zanText;
		final ImageView commentButton;
		// With no inflater, the like area is left empty.
		if(inflater!=null){
			View zanView = inflater.inflate(R.layout.fragment_topic_article_zan, null, false);
			firstImage = (CircularImage) zanView.findViewById(R.id.fragment_topic_article_zan_imgone);
			secondImage = (CircularImage) zanView.findViewById(R.id.fragment_topic_article_zan_imgtwo);
			thirdImage = (CircularImage) zanView.findViewById(R.id.fragment_topic_article_zan_imgthree);
			firstImage.setOnClickListener(this);
			secondImage.setOnClickListener(this);
			thirdImage.setOnClickListener(this);
			zanButton = (ImageView) zanView.findViewById(R.id.fragment_topic_article_zan_button);
			zanText = (TextView) zanView.findViewById(R.id.fragment_topic_article_zan_text);
			commentButton = (ImageView) zanView.findViewById(R.id.fragment_topic_article_zan_comment_button);
			zanButton.setOnClickListener(this);
			commentButton.setOnClickListener(this);
			zanText.setOnClickListener(this);
			zanLayout.addView(zanView);
			
			// With null info, the freshly inflated bar keeps its layout defaults for the avatars,
			// the count and the button.
			if (info != null && getContext() != null){
				
				// The animated path is taken only after a successful like; the button is disabled
				// so it can't be pressed again, and the listener is told with the value 1.
				if(animation){
					
					//动画
					zanButton.setEnabled(false);
					zanButton.setBackgroundResource(R.drawable.comment_zan_button);
					Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.comment_zan_button);
					anim.setFillBefore(true);
					zanButton.setAnimation(anim);
					anim.start();
					if(commentButtonListener!=null){
						commentButtonListener.zanButton(1);
					}
				}else if(info.getLiked()) {
					zanButton.setEnabled(false);
					zanButton.setBackgroundResource(R.drawable.comment_zan_button);
				}
				
				//赞人数
				if (info.getLikeCount() == 0) {
					zanText.setVisibility(View.GONE);
				}else {
					String msg;
					int likeCount = info.getLikeCount();
					if (likeCount >= 10000) {
						// Counts from 10000 up are shown in units of 万, with the tenth digit
						// rounded up and capped at .9. For example, 12345 gives (2345 + 999) / 1000 =
						// 3, so "1.3万", and 19500 has a remainder of 9500 >= 9000, so "1.9万".
						msg = likeCount % 10000 >= 9000 ? likeCount / 10000 + ".9万" : likeCount / 10000 + "." + ((likeCount % 10000 + 999) / 1000) + "万";
					}else if (likeCount < 10000) {
						// Below 10000 the exact number is shown, so 523 gives "523人赞过".
						msg = likeCount + "";
					}else {
						msg = "";
					}
					zanText.setText(msg + "人赞过");
				}
				
				List<LikeUser> users = info.getLikeUser();
				// Only the first three like users get an avatar, and any further entries are
				// ignored; hiding all three first means that with one or two users the unused
				// slots stay hidden.
				if(users != null && users.size() > 0){
					
					int userSize = users.size();
					firstImage.setVisibility(View.GONE);
					secondImage.setVisibility(View.GONE);
					thirdImage.setVisibility(View.GONE);
					
					for(int i = 0 ; i < userSize ; i++){
						
						if(i==0){
							firstImage.setVisibility(View.VISIBLE);
							GlideUtil.loadUserImg(getContext(), users.get(i).getHeadIcon(), 1.0F, firstImage, users.get(i).getStatus());
						}else if(i==1){
							secondImage.setVisibility(View.VISIBLE);
							GlideUtil.loadUserImg(getContext(), users.get(i).getHeadIcon(), 1.0F, secondImage, users.get(i).getStatus());
						
						}else if(i==2){
							thirdImage.setVisibility(View.VISIBLE);
							GlideUtil.loadUserImg(getContext(), users.get(i).getHeadIcon(), 1.0F, thirdImage, users.get(i).getStatus());
						}
					}
					
				}else{
					
					firstImage.setVisibility(View.GONE);
					secondImage.setVisibility(View.GONE);
					thirdImage.setVisibility(View.GONE);
				}
			}
		}
	}
	
	/*
	 *显示评论列表 
	 */
	private void addCommentLine(CommentList comment,int size,int positon){
			
		if(getContext() != null && inflater!=null){
			
			CommentLineLayout view=(CommentLineLayout) inflater.inflate(R.layout.community_square_listview_three, null);
			view.setCommentList(item.getCommunityCommentInfo().getCommentList());
			view.setCommentListNewModelItem(item);
			view.getData(comment, 17, positon);
			taCommentLayout = (RelativeLayout) view.findViewById(R.id.community_square_tacomment_layout);
			// Clears the row's own background and hides its view so it blends into this card.
			taCommentLayout.setBackgroundResource(0);
			view.findViewById(R.id.community_square_tacomment_view).setVisibility(View.GONE);
			taCommentLayout.setOnClickListener(this);
			// The reply listener gets this view and the row index, so a tap replies to that reply.
			taCommentLayout.setOnClickListener(new AskCommentReplyListener(this,positon));
			commentContainer.addView(view);
			
		}
		
	}
	
	
	/**
	 * Does nothing for a null answer; getData hides the answer block in that case before it would
	 * call here.
	 */
	private void showAnswer(CommentReplyCommentVo da){
		
		if(da!=null){
			
			answerContainer.setVisibility(View.VISIBLE);
			// The answer avatar is always loaded with status 2, whatever the answerer's own status
			// is.
			GlideUtil.loadUserImg(getContext(), da.getHeadIcon(),1.0F,answerIcon, 2);
			
			if(!TextUtils.isEmpty(da.getNickName())){
				answerTitle.setText(da.getNickName());
				answerHint.setBackgroundResource(R.drawable.comment_answer_img);
			}else{
				answerTitle.setText("");
				answerHint.setBackgroundResource(0);
			}
			
			// An empty distance-time string leaves the earlier text in place, so a recycled row
			// can keep a time from a previous item.
			if(!TextUtils.isEmpty(DateUtil.getDistanceTime(da.getCreatedAt()))){
				answerTime.setText(DateUtil.getDistanceTime(da.getCreatedAt()));
			}
			if(!TextUtils.isEmpty(da.getCommentContent())){
				answerContent.setText(da.getCommentContent());
				// The tap listener is attached only when the answer has content.
				answerContent.setOnClickListener(new AskReplyListener(this,da));
			}else{
				answerContent.setText("");
			}
		}
		
	}

	@Override
	public void getData(Object data, int position, int flag) {
		
		
	}
	
	TopicArticleCommentFragmentLinerLayout.onCommentButtonListener commentButtonListener;
	
	/**
	 * Binds the whole card from tempItem; if tempItem isn't a CommentListNewModelItem, the
	 * previously stored item is bound again.
	 */
	@Override
	public void getData(Object tempItem, ArticleCommentBar tempCommentBar,
			XListView tempListView, int position, int type, boolean showAll,int defultColor,int currentUid) {
		if (tempItem!=null&&tempItem instanceof CommentListNewModel.CommentListNewModelItem) {
			item = (CommentListNewModel.CommentListNewModelItem) tempItem;
		}
	 
		if (item != null) {
			
			// For type 17 outside the condensed (showAll) mode, the row gets a fixed itemWidth and
			// the theme background.
			if(type == 17 && !showAll){
				setLayoutParams(new AbsListView.LayoutParams(itemWidth, AbsListView.LayoutParams.WRAP_CONTENT));
				setBackgroundColor(Color.parseColor(CommonUtils.getArticleMenuThemeBackGroundColor(getContext())));
			}
			// In condensed mode the styled divider is swapped for a plain grey line.
			if(showAll){
				lineStyle.setVisibility(View.GONE);
				lineView.setVisibility(View.GONE);
				lineViewGone.setVisibility(View.VISIBLE);
				lineViewGone.setBackgroundColor(Color.parseColor("#dcdcdc"));
			}
			listPosition = position;
			if(tempCommentBar!=null){
				commentBar = tempCommentBar;
			}
			if (tempListView!=null) {
				listView = tempListView;
			}
			
			CommunityUserModel communityUserModel=item.getCommunityUser();
			
			if(getContext() != null)
			GlideUtil.loadUserImg(getContext(),communityUserModel.getHeadIcon(),1.0F,userIcon,communityUserModel.getStatus());
			//等级
			setTitleAndProgress(nickNameView, experienceProgress, communityUserModel);
			
			if(!TextUtils.isEmpty(communityUserModel.getNickName())){
				titleView.setText(communityUserModel.getNickName());
				titleView.setOnClickListener(this);
				titleHint.setBackgroundResource(R.drawable.comment_ask_img);
			}else{
				titleView.setText("");
				titleHint.setBackgroundResource(0);
			}
			
			// A stamp resource id of 0 means there is no stamp, so the view is hidden.
			if(CommonUtils.setCommentStamp(item.getStamp())!=0){
				if (!stampView.isShown()) {
					stampView.setVisibility(View.VISIBLE);
				}
				stampView.setBackgroundResource(CommonUtils.setCommentStamp(item.getStamp()));
			}else{
				stampView.setVisibility(View.GONE);
			}
			
			if(!TextUtils.isEmpty(DateUtil.getDistanceTime(item.getCreatedAt()))){
				timeView.setText(DateUtil.getDistanceTime(item.getCreatedAt()));
			}
			
			// Content is shown only when it is non-empty; otherwise contentView keeps its earlier
			// text and no click listener is added.
			if(!TextUtils.isEmpty(item.getContent())){
				List<CommentListNewModel.ContentMeta> contentMetas = item.getContentMeta();
				if (contentMetas != null && contentMetas.size() > 0) {
					SpannableString spanString = new SpannableString(item.getContent());
					Log.d("SpannableString", spanString);
					int length = spanString.length();
					for (CommentListNewModel.ContentMeta contentMeta : contentMetas) {
						int startIndex = contentMeta.getStartIndex();
						// The meta end index is inclusive, so 1 is added for the exclusive span
						// end; with content of length 10, an end of 9 gives 10 and is kept, while
						// an end of 10 gives 11 and that meta is skipped.
						int endIndex = contentMeta.getEndIndex() + 1;
						if (startIndex > length || endIndex > length )
							continue;
						ContentMetaSpan metaSpan = new ContentMetaSpan(contentMeta, Color.parseColor("#2C7CC6"));
						spanString.setSpan(metaSpan, startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					// A transparent highlight and the custom movement method let the mention spans
					// take taps without a coloured flash.
					contentView.setHighlightColor(Color.TRANSPARENT);
					contentView.setMovementMethod(SpannableTextView.CustomLinkMovementMethod.getInstance());
					contentView.setText(spanString);
				} else {
					contentView.setText(item.getContent());
				}
				contentView.setOnClickListener(this);
			}
			
			// Condensed mode hides the like bar completely instead of building it.
			if (!showAll) {//非精简模式下
				showLikeInfo(item.getLikeInfo(), false);
			}else {
				zanLayout.setVisibility(View.GONE);
			}
			
			if(item.getCommentVo()!=null){
				showAnswer(item.getCommentVo());
			}else{
				answerContainer.setVisibility(View.GONE);
			}
			
			// Reply rows are built only outside condensed mode and only for a non-empty reply
			// list; removeAllViews comes first so that a rebind does not duplicate rows.
			if(item.getCommunityCommentInfo()!=null&&item.getCommunityCommentInfo().getCommentList()!=null&&item.getCommunityCommentInfo().getCommentList().size()>0&&!showAll){
				lineImage.setVisibility(View.VISIBLE);
				commentContainer.setVisibility(View.VISIBLE);
				commentContainer.removeAllViews();
				
				List<CommentList> commentList=item.getCommunityCommentInfo().getCommentList();
				int commentListSize = commentList.size();
				int commentCount = item.getCommunityCommentInfo().getCommentCount();
				for(int i=0;i<commentListSize;i++){
					addCommentLine(commentList.get(i),commentCount,i);
				}
				
				// 评论总数超过10条, 显示查看所有评论
				if(commentCount>10 && commentContainer != null){
					View view = LayoutInflater.from(getContext()).inflate(R.layout.community_square_listview_five, null,false);
					RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
							RelativeLayout.LayoutParams.MATCH_PARENT,
							RelativeLayout.LayoutParams.WRAP_CONTENT);
					params.setMargins(0,0,0,0);
					LinearLayout allComment = (LinearLayout) view.findViewById(R.id.linearLayout_all);
					allComment.setPadding(0, 0, 0, 0);
					allComment.setLayoutParams(params);
					allComment.setBackgroundResource(0);
					view.setBackgroundResource(0);
					((TextView)view.findViewById(R.id.textView_all)).setText("查看"+commentCount+"条评论");
					view.setId(1);
					view.setOnClickListener(new AskCommentListener(this));
					commentContainer.addView(view);
				}
				
			}else{
				lineImage.setVisibility(View.GONE);
				commentContainer.setVisibility(View.GONE);
			}
		}
	}

	@Override
	public void getData(Object data, Bundle extras, LayoutInflater inflater,
			String tag) {
		 
		
	}
	/*
	 * 主题改变，背景改变
	 */
	public void setBackGround(){
		setBackgroundColor(Color.parseColor(CommonUtils.getArticleMenuThemeBackGroundColor(getContext())));
		if(commentContainer!=null&&commentContainer.getChildCount()>0){
			int commentChildCount = commentContainer.getChildCount();
			
			for(int i=0;i<commentChildCount;i++){
				View view = commentContainer.getChildAt(i);
				
				if(view!=null && view instanceof CommentLineLayout){
					((CommentLineLayout) view).setBackGround(Color.parseColor(CommonUtils.getArticleMenuThemeBackGroundColor(getContext())));
				}else if(view != null && view instanceof RelativeLayout){
					((RelativeLayout) view).setBackgroundColor(Color.parseColor(CommonUtils.getArticleMenuThemeBackGroundColor(getContext())));
				}
			}
		}
	}
	/*
	 * 指向ta的空间，评论，赞
	 */
	@Override
	public void onClick(View v) {
		
		// Header and name taps open the asker's space, content taps ask to reply to the asker,
		// avatar and count taps open the like list, and the two buttons like or comment.
		switch (v.getId()) {
		case R.id.fragment_topic_article_ask_comment_head_layout:	//头像
		case R.id.fragment_topic_article_ask_comment_title:						//跳到个人空间
			if(getContext() != null){
				Intent intent = new Intent(getContext(), TaCommunityActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				Bundle bundle = new Bundle();
				// The asker's uid is passed under the key "id" inside a bundle named "bundle".
				bundle.putInt("id", item.getCommunityUser().getUid());
				intent.putExtra("bundle", bundle);
				getContext().startActivity(intent);
			}
			break;
			case R.id.fragment_topic_article_ask_comment_content:						//评论
				commentType = 2;
				commentPosition = item.getPosition();
				if(commentButtonListener!=null){
					// -1 is passed where a reply index would go, which marks a reply to the
					// question itself rather than to a nested reply.
					commentButtonListener.CommentButtonListener(v.getId(),item,commentType,commentContainer,-1,item.getCommunityUser().getNickName(),commentPosition);
				}
				break;
			case R.id.fragment_topic_article_zan_imgone:
			case R.id.fragment_topic_article_zan_imgtwo:
			case R.id.fragment_topic_article_zan_imgthree:
			case R.id.fragment_topic_article_zan_text:					//跳到赞列表
				if(getContext() != null){
					UserListActivity.invoke(getContext(),UserListActivity.TYPE_LIKE,item.getId());
				}
				break;
			case R.id.fragment_topic_article_zan_button:
				 //判断有无网络
				if (!NetworkUtil.isNetConnected(getContext())) {
					ToastUtils.instance().showTextToast(getResources().getString(R.string.network_not_available));
					return;
				}
				LikeInfo likeInfo = item.getLikeInfo();
				// Only an unliked comment starts a like, so repeated taps after liking do nothing.
				if (likeInfo != null && !likeInfo.getLiked()) {
					praiseComment(); //赞					
				}
				break;
			case R.id.fragment_topic_article_zan_comment_button:							//评论
				// All three of commentBar, listView and item must be set; otherwise the tap is
				// ignored.
				if(commentBar!=null&&listView!=null&&item!=null){
					replyId = item.getId();
					replyNickName = item.getCommunityUser().getNickName();
					replyContent = commentBar.getContent();
					commentType = 2;
					commentPosition = item.getPosition();
					if(commentButtonListener!=null){
						commentButtonListener.CommentButtonListener(v.getId(),item,commentType,commentContainer,-1,replyNickName,commentPosition);
					}
					
					int[] location = new int[2];
					v.getLocationOnScreen(location);
					// Distance of the tapped button below the middle of the screen: at y = 1500 on
					// a 1920px screen this is 1500 - 960 = 540. The list then moves to
					// commentPosition + 2 with a top offset of 540 - 156 = 384 at density 3, and
					// it does not scroll when the button is above the middle.
					scrollOffset = location[1] - VivaApplication.config.getHeight() / 2;
					if (scrollOffset > 0)
						listView.setSelectionFromTop(commentPosition + 2, scrollOffset - AndroidUtil.dip2px(getContext(), 52f));
				}
				break;
		}
	}
	/*
	 * 发送赞
	 */
	private void praiseComment() {
		new Thread(new AskLikeTask(this)).start();
	}


	/**
	 * Colours a mention range and opens that user's space when tapped; a colour of 0 falls back to
	 * black.
	 */
	class ContentMetaSpan extends ClickableSpan {
		private CommentListNewModel.ContentMeta contentMeta;
		private int color;

		public ContentMetaSpan(CommentListNewModel.ContentMeta contentMeta, int color) {
			this.contentMeta = contentMeta;
			this.color = color;
			if (this.color == 0)
				this.color = Color.BLACK;
		}

		@Override
		public void onClick(View widget) {
			// The uid from the meta is narrowed to int before it is put in the bundle together
			// with "posititon" 0.
			int uid = (int) contentMeta.getUid();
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
			ds.setUnderlineText(false);
		}
	}
	/*
	 * 赞成功后
	 */
	final void setLikeImg(LikeInfo info) {
		
		if (info != null && !info.getLiked() ){
			
			if(getContext() != null){
				int uid = Login.getLoginId(getContext());
				UserInfoModel user = DAOFactory.getUserDAO().getUser(uid);
				if(user != null){
					
					if(!TextUtils.isEmpty(user.getUser_image()))
					{
						info.setLikeCount(info.getLikeCount() + 1);
						info.setLiked(true);
						LikeUser like = new LikeUser();
						like.setHeadIcon(user.getUser_image());
						like.setUid(uid);
						like.setStatus(user.getUser_type());
						info.getLikeUser().add(0, like);
						this.showLikeInfo(item.getLikeInfo(), true);
					}
					else { 
						// Without a stored user image, the new LikeUser gets an empty icon and
						// status 1.
						info.setLikeCount(info.getLikeCount() + 1);
						info.setLiked(true);
						LikeUser like = new LikeUser();
						like.setHeadIcon("");
						like.setUid(uid);
						like.setStatus(1);
						info.getLikeUser().add(0, like);
						this.showLikeInfo(item.getLikeInfo(), true);
					}
				}
			}
		}
	}
	//等级
	private void setTitleAndProgress(MasterTextView nickNameTitle,CircleProgressBar progress,CommunityUserModel communityUser) {
		nickNameTitle.setText(communityUser.getTitle());
		if (communityUser.getStatus() <= 1) {
			progress.setCircleProgress(50, true);
			nickNameTitle.setProgressNotUi(Color.WHITE);
		}else{
			progress.setSignleColor(CommonUtils.getCurColor(communityUser.getLvl()),false);
			nickNameTitle.setProgressNotUi(CommonUtils.getCurColor(communityUser.getLvl()));
		}
	}
	/**
	 * The listener receives the content and comment-button taps and the like-animation signal;
	 * when it is null, those taps update only local state.
	 */
	public void setonAskCommentButtonListener(TopicArticleCommentFragmentLinerLayout.onCommentButtonListener listener) {
		// 设置监听器
		commentButtonListener = listener;
	}
}
