/*
 * Shows one topic comment as a list header with its replies below it. onCreateView binds the
 * views, hides the host activity's comment bar and reads the comment and its options from the
 * arguments. It adds the ask-style header for topic type 17 or the regular header otherwise, then
 * attaches an adapter over the comments list before an AsyncTask fetches replies. When the fetch
 * ends, the progress view hides, the comment bar returns and the replies are appended. Replies
 * posted later arrive through getCommentData, and likes go through addLike. Back tells the
 * activity to refresh and removes this fragment.
 */
package viva.reader.fragment.topic;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.activity.TopicContentActivity;
import viva.reader.adapter.CommunityCommentAdapter;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.BaseFragment;
import viva.reader.glideutil.GlideUtil;
import viva.reader.meta.Login;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.community.CommentList;
import viva.reader.meta.community.CommunityCommentInfo;
import viva.reader.meta.community.CommunityUserModel;
import viva.reader.meta.community.LikeInfo;
import viva.reader.meta.community.LikeUser;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.util.AndroidUtil;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.util.DateUtil;
import viva.reader.widget.ArticleCommentBar;
import viva.reader.widget.CircleProgressBar;
import viva.reader.widget.MasterTextView;
import viva.reader.widget.XListView;
import viva.reader.widget.topic.TopicArticleAskCommentFragmentLinearLayout;

/**
 * Implements TopicContentActivity.commentData so the host activity can push newly posted replies
 * into this list.
 */
public class TopicArticleAllComment extends BaseFragment implements View.OnClickListener, AbsListView.OnScrollListener,TopicContentActivity.commentData{

	private ImageView likeOne,likeTwo,likeThree,hotIcon;
	private TextView hotSize;
	private ViewGroup progressContainer;
	private XListView listView;
	private Button backButton;
	ArticleCommentBar commentBar;
	private CommunityCommentAdapter adapter;
	CommentListNewModel.CommentListNewModelItem commentItem;
	/**
	 * The adapter is built over this same list, so every add here must be followed by
	 * notifyDataSetChanged.
	 */
	private ArrayList<CommentList> comments = new ArrayList<CommentList>();
	private ArrayList<CommentList> pendingComments = new ArrayList<CommentList>();
	private AllCommentListener listener;
	/**
	 * Set only in createHeaderView from the header comment's like info. updateLikeAvatars reads
	 * this field alone.
	 */
	private List<LikeUser> likeUsers;
	private int scrollPosition = 0;
	private int isAnonymous = -1;//默认匿名为   -1
	private int topicType = -1;// 0代表话题问答  17代表话题问答的话题
	private int creatorId = -1;
	Handler handler = new viva.reader.fragment.topic.LikeHandler(this);

	/**
	 * Static bridge to addLike for helper classes in this package.
	 */
	static void addLikeTo(TopicArticleAllComment comment, LikeInfo info) {
		comment.addLike(info);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	/**
	 * Binds the back button, list and progress container from the inflated layout. Pull refresh
	 * and load-more are both off, so pulling the list loads nothing. When the host is
	 * TopicContentActivity, it takes that activity's comment bar and hides it until the reply load
	 * finishes.
	 */
	public void autoLoad_fragment_topic_article_allcomment(RelativeLayout root) {
		this.backButton = ((Button) root.findViewById(R.id.community_comment_back));
		this.listView = ((XListView) root.findViewById(R.id.fragment_topic_article_allcomment_listview));
		progressContainer = (ViewGroup) root.findViewById(R.id.progress_container);
		
		this.listView.setPullRefreshEnable(false);
		this.listView.setPullLoadEnable(false);
		this.listView.setOnScrollListener(this);
		this.backButton.setOnClickListener(this);
		if (getActivity() instanceof TopicContentActivity) {
			commentBar = ((TopicContentActivity) getActivity()).getmArticleCommentBar();
			commentBar.setVisibility(View.GONE);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Views and the comment bar are bound before the headers are built, because
		// createAskHeaderView hands both listView and commentBar to its layout.
		RelativeLayout root = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_topic_article_allcomment, null, false);
		autoLoad_fragment_topic_article_allcomment(root);
		Bundle bundle = getArguments();
		if (bundle != null) {
			topicType = bundle.getInt("topicType", -1);//  0代表话题问答  17代表话题问答的话题
			// The creator id is read under the key "creadId" and stays -1 when that key is absent.
			// IsAnonymous has no default given, so a missing key yields 0 from the Bundle, which
			// passes the isAnonymous == 0 test in createHeaderView.
			creatorId = bundle.getInt("creadId", creatorId);
			isAnonymous = bundle.getInt("IsAnonymous");//0为非匿名，1为匿名
			commentItem = (CommentListNewModel.CommentListNewModelItem) bundle.getSerializable("modelItem");
		}
		if(topicType == 17){
			listView.addHeaderView(createAskHeaderView());
		}else{
			listView.addHeaderView(createHeaderView());
		}
		adapter = new CommunityCommentAdapter(getActivity(), this, comments, -1,commentItem,true,topicType);
		listView.setAdapter(adapter);
		// Loading starts only after the adapter is set, because appendComments notifies that
		// adapter when results arrive.
		loadComments();
		return root;
	}

	/**
	 * Builds the regular header from commentItem: avatar, name, time, stamp, text, level ring, up
	 * to three liker avatars and the like count. It also stores the like views and hotSize in
	 * fields so addLike and updateLikeAvatars can update them later.
	 */
	private View createHeaderView() {
		View root = LayoutInflater.from(getActivity()).inflate(R.layout.community_comment_header, null, false);
		ImageView head = (ImageView) root.findViewById(R.id.community_square_icon);
		TextView name = (TextView) root.findViewById(R.id.community_square_name);
		TextView time = (TextView) root.findViewById(R.id.community_square_time);
		TextView desc = (TextView) root.findViewById(R.id.community_square_content);
		MasterTextView text = (MasterTextView) root.findViewById(R.id.community_square_icon_name);
		CircleProgressBar me_layout_new_header_experience = (CircleProgressBar) root.findViewById(R.id.me_layout_new_header_experience);
		CircleProgressBar me_layout_new_header_exper = (CircleProgressBar) root.findViewById(R.id.me_layout_black_circle);
		ImageView upperMiter = (ImageView) root.findViewById(R.id.me_layout_new_header_upper_miter);
		ImageView midType = (ImageView) root.findViewById(R.id.me_layout_new_header_middle_milter);
		RelativeLayout allComment = (RelativeLayout) root.findViewById(R.id.community_content_lay);
		ImageView comment = (ImageView) root.findViewById(R.id.community_comment);
		ImageView nameIcon = (ImageView) root.findViewById(R.id.community_square_name_icon);
		hotIcon = (ImageView) root.findViewById(R.id.community_hot);
		hotSize = (TextView) root.findViewById(R.id.community_hot_size);
		likeOne = (ImageView) root.findViewById(R.id.like_one);
		likeTwo = (ImageView) root.findViewById(R.id.like_two);
		likeThree = (ImageView) root.findViewById(R.id.like_three);
		ImageView stamp = (ImageView) root.findViewById(R.id.community_comment_stamp);
		root.setBackgroundColor(getActivity().getResources().getColor(R.color.template_bg_white));
		allComment.setVisibility(View.GONE);
		if(commentItem!=null){
			GlideUtil.loadUserImg(this, commentItem.getCommunityUser().getHeadIcon(), 1, head,commentItem.getCommunityUser().getStatus());
		}
		// For example, with isAnonymous 0, creatorId 57 and a commenter uid of 57, the name icon
		// shows the topic_author_day drawable with an 8 dp left margin. Any anonymous value other
		// than 0 hides it.
		if(isAnonymous == 0 && commentItem.getCommunityUser().getUid() == creatorId){
			RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) nameIcon.getLayoutParams();
			layoutParams.leftMargin = AndroidUtil.dip2px(getActivity(), 8);
			nameIcon.setLayoutParams(layoutParams);
			nameIcon.setVisibility(View.VISIBLE);
			nameIcon.setBackgroundResource(R.drawable.topic_author_day);
		}else{
			nameIcon.setVisibility(View.GONE);
		}
		head.setOnClickListener(new viva.reader.fragment.topic.UserProfileClickListener(this));
		me_layout_new_header_exper.setSignleColor(true, 0x333333);
		GlideUtil.loadUserGoods(getActivity(), commentItem.getCommunityUser().getGoods(), upperMiter, midType);
		updateUserLevel(text, me_layout_new_header_experience, commentItem.getCommunityUser());
		name.setTextColor(getResources().getColor(R.color.community_ta));
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) name.getLayoutParams();
		params.leftMargin = AndroidUtil.dip2px(getActivity(), 18);
		name.setLayoutParams(params);
		name.setTextSize(15);
		name.setText(commentItem.getCommunityUser().getNickName());
		time.setText(" " + DateUtil.getDistanceTime(commentItem.getCreatedAt()));
		stamp.setImageResource(CommonUtils.setCommentStamp(commentItem.getStamp()));
		desc.setText(commentItem.getContent());
		desc.setOnClickListener(new viva.reader.fragment.topic.CopyCommentClickListener(this));
		
		if (commentItem.getCommunityUser().getTitle() == null || commentItem.getCommunityUser().getTitle().isEmpty()) {
			text.setVisibility(View.GONE);
		} else {
			text.setVisibility(View.VISIBLE);
			text.setText(commentItem.getCommunityUser().getTitle());
		}
		// The list is stored in the field before the redraw because updateLikeAvatars reads only
		// that field and does nothing while it is null.
		likeUsers = commentItem.getLikeInfo().getLikeUser();
		updateLikeAvatars();
		likeOne.setOnClickListener(new viva.reader.fragment.topic.LikeUsersClickListener(this));
		likeTwo.setOnClickListener(new viva.reader.fragment.topic.LikeCountClickListener(this));
		likeThree.setOnClickListener(new viva.reader.fragment.topic.LikersClickListener(this));
		int count = commentItem.getLikeInfo().getLikeCount();
		String size = "";
		// Counts of 10000 and up are shown in 万 units with one decimal that is always rounded up.
		// For example, 12345 gives 1 and 1 + 2345/1000 = 3, so "1.3万", and exactly 10000 gives
		// "1.1万". A remainder of 9000 or more is capped at ".9", so 19500 shows "1.9万". Lower
		// counts print as they are.
		if (count >= 10000) {
			if (count % 10000 >= 9000) {
				size = count / 10000 + ".9万";
			} else {
				size = count / 10000 + "." + (1 + (count % 10000) / 1000) + "万";
			}
		} else if (count < 10000) {
			size = count + "";
		}
		hotSize.setText(size + " 人赞过");
		// Only a comment the user has not liked gets a click handler. An already liked one shows
		// the liked drawable and stays disabled.
		if (!commentItem.getLikeInfo().getLiked()) {
			hotIcon.setOnClickListener(new viva.reader.fragment.topic.CommentClickListener(this));
		} else {
			hotIcon.setEnabled(false);
			hotIcon.setBackgroundResource(R.drawable.comment_zan_button);
		}
		comment.setOnClickListener(this);
		return root;
	}
	
	/**
	 * Builds the header for topic type 17 from a custom layout and hands it the comment, the
	 * comment bar, the list and the current reply count. That count is 0 on the first
	 * onCreateView, since loading starts afterwards.
	 */
	private View createAskHeaderView() {
		TopicArticleAskCommentFragmentLinearLayout mFragLinearLayout = (TopicArticleAskCommentFragmentLinearLayout) LayoutInflater.from(getActivity()).inflate(R.layout.fragment_topic_article_ask_comment,
				null , false);
		mFragLinearLayout.getData(commentItem,commentBar,listView,comments.size(),topicType,true,creatorId,0);
		mFragLinearLayout.setBackgroundColor(getActivity().getResources().getColor(R.color.template_bg_white));
		return mFragLinearLayout;
	}
	/**
	 * 返回底部评论栏
	 */
	public ArticleCommentBar getCommentBar(){
		return commentBar;
	}
	/**
	 * 回复监听实现
	 */
	public void copyUserComment(String bodyContent, String userName, int userId, int replyType, int userIndex) {
		// Forwards a reply request to the host activity with the replies list and the header item.
		// It does nothing when the host is not TopicContentActivity or no comment bar was found.
		if(getActivity() instanceof TopicContentActivity && commentBar != null){
			((TopicContentActivity) getActivity()).copyUserComment(bodyContent, commentBar, userName, userId, replyType, userIndex, comments, commentItem);
		}
	}

	private void updateUserLevel(MasterTextView view, CircleProgressBar bar, CommunityUserModel communityUserModel) {
		// Users with status 1 or lower get a half-filled ring and progress -1. Others get a colour
		// picked from their level for both the ring and the text.
		if (communityUserModel.getStatus() <= 1) {
			bar.setCircleProgress(50, true);
			view.setProgressNotUi(-1);
		} else {
			bar.setSignleColor(CommonUtils.getCurColor(communityUserModel.getLvl()), false);
			view.setProgressNotUi(CommonUtils.getCurColor(communityUserModel.getLvl()));
		}
	}

	final void startLoadThread() {
		new Thread(new viva.reader.fragment.topic.LikeRunnable(this)).start();
	}

	/**
	 * 赞一下
	 */
	void addLike(LikeInfo info) {
		// Returns without changes when info is null, already liked, the fragment is detached, or
		// no local user record exists for the login id.
		if (info == null) {
			return;
		}
		if(!(info.getLiked()) && getActivity() != null){
			int user_id = Login.getLoginId(getActivity());
			UserInfoModel userAccountModel = DAOFactory.getUserDAO().getUser(user_id);
			if (userAccountModel != null) {
				// Both branches make the same update except for the avatar, which is the user's
				// stored image or an empty string. Each raises the count by one, flags the info
				// liked and puts a liker with uid 1 and status 3 at the front of its list.
				if (!TextUtils.isEmpty(userAccountModel.getUser_image())) {
					info.setLikeCount((1 + info.getLikeCount()));
					info.setLiked(true);
					LikeUser like = new LikeUser();
					like.setHeadIcon(userAccountModel.getUser_image());
					like.setUid(1);
					like.setStatus(3);
					info.getLikeUser().add(0, like);
					// Redraws from the likeUsers field, not from info.
					updateLikeAvatars();
				} else {
					info.setLikeCount((1 + info.getLikeCount()));
					info.setLiked(true);
					LikeUser like = new LikeUser();
					like.setHeadIcon("");
					like.setUid(1);
					like.setStatus(3);
					info.getLikeUser().add(0, like);
					updateLikeAvatars();
				}
				if (hotSize != null) {
					int count = info.getLikeCount();
					// Same 万 formatting as the header. For example, 9999 plus this like gives
					// 10000, shown as "1.1万".
					String size = count >= 10000 ? (count % 10000 >= 9000 ? count / 10000 + ".9万" : count / 10000 + "." + (1 + (count % 10000) / 1000) + "万") : count + "";
					hotSize.setText(size + " 人赞过");
					hotSize.setVisibility(View.VISIBLE);
				}
				// The icon is disabled so no further taps reach its listener, and the like
				// animation plays from its first frame.
				if (hotIcon != null) {
					hotIcon.setEnabled(false);
					hotIcon.setBackgroundResource(R.drawable.comment_zan_button);
					Animation anim = AnimationUtils.loadAnimation(getActivity(), R.anim.comment_zan_button);
					anim.setFillBefore(true);
					hotIcon.setAnimation(anim);
					anim.start();
				}
			}
		}
		
	}
	/**
	 * 更新头像和赞的人数
	 */
	private void updateLikeAvatars() {
		// Needs all three avatar views and hotSize, which only createHeaderView assigns. With the
		// ask header (topic type 17), this method does nothing.
		if(likeUsers != null && likeOne != null && likeTwo != null && likeThree != null && hotSize != null){
		// All three avatars are hidden first, then one is shown per liker up to three. With two
		// likers, the third stays hidden, and entries past index 2 are looped over but not drawn.
		// An empty list also hides the count text.
		if (likeUsers != null && likeUsers.size() > 0) {
			int size = likeUsers.size();
			likeOne.setVisibility(View.GONE);
			likeTwo.setVisibility(View.GONE);
			likeThree.setVisibility(View.GONE);
			
			for (int index = 0; index < size; index++) {
				if (index == 0) {
					likeOne.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(this, likeUsers.get(index).getHeadIcon(), 1, likeOne, likeUsers.get(index).getStatus());
				} else if (index == 1) {
					likeTwo.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(this, likeUsers.get(index).getHeadIcon(), 1, likeTwo, likeUsers.get(index).getStatus());
				} else if (index == 2) {
					likeThree.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(this, likeUsers.get(index).getHeadIcon(), 1, likeThree, likeUsers.get(index).getStatus());
				}
			}
		} else {
			likeOne.setVisibility(View.GONE);
			likeTwo.setVisibility(View.GONE);
			likeThree.setVisibility(View.GONE);
			hotSize.setVisibility(View.GONE);
		}
		}
	}
	/**
	 * 加载评论
	 */
	private void loadComments() {
		AppUtil.startTask(new CommentsLoadTask(), new Void[0]);
	}
	/**
	 * 添加评论
	 */
	private void appendComments(CommunityCommentInfo model) {
		List<CommentList> items = model.getCommentList();
		if ((items == null) || (items.isEmpty())) {
			return;
		}
		comments.addAll(items);
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Tells the activity to refresh before this fragment is removed from its container.
		case R.id.community_comment_back:
			if(getActivity() != null && getActivity() instanceof TopicContentActivity){
				((TopicContentActivity)getActivity()).notifyDataByChange();
			}
			AppUtil.removeFragmentById(getFragmentManager(), R.id.activity_topic_article_allcomment);
			break;
		case R.id.community_comment:
			// Forwards only to the listener set through setAllCommentListener, with level 2 and
			// the author's nickname. With no listener, the tap does nothing.
			if (listener != null) {
				listener.setComment(R.id.community_comment, commentItem, 2, commentItem.getCommunityUser().getNickName());
			}
			break;
		}
	}

	@Override
	public void getCommentData(int replyNum, CommentList t,
							   CommentListNewModel.CommentListNewModelItem taopic) {
		// Ignored for a null reply or when the fragment is detached. For topic type 17, the reply
		// goes to index 1 only when the list is non-empty, since add(1, t) on an empty ArrayList
		// throws, so an empty list drops it.
		if (t != null && !isDetached()) {
			if (topicType == 17) {//判断该Item是话题WebView中的话题还是话题评论
				if (comments.size() > 0) {
					comments.add(1, t);//位置1为话题评论存放处
				}
			} else {
				comments.add(0, t);//位置0为话题WebView中回复存放处.
			}
			adapter.notifyDataSetChanged();
		}
	}

	public void setAllCommentListener(AllCommentListener listener) {
		this.listener = listener;
	}

	public static abstract interface AllCommentListener {
		public abstract void setComment(int commentViewId, CommentListNewModel.CommentListNewModelItem item, int commentLevel, String nickName);
	}

	/**
	 * Fetches replies for commentItem's id in the background. An empty id yields a null result,
	 * which onCommentsLoaded treats like a failed request.
	 */
	private class CommentsLoadTask extends AsyncTask<Void, Void, Result<CommunityCommentInfo>> {
		/**
		 * 获取评论
		 */
		protected Result<CommunityCommentInfo> fetchComments(Void... params) {
			if(!TextUtils.isEmpty(commentItem.getId()))
			return new HttpHelper().getComments(commentItem.getId());
			else
				return null;
		}
		/**
		 * 完成评论
		 */
		protected void onCommentsLoaded(Result<CommunityCommentInfo> result) {
			// The progress view and comment bar change before the result is checked, so they
			// switch even on failure. Replies are appended only for code 0 with non-null data.
			progressContainer.setVisibility(View.GONE);
			commentBar.setVisibility(View.VISIBLE);
			if ((result != null) && (result.getCode() == 0) && (result.getData() != null)) {
				appendComments(result.getData());
			}
		}

		@Override
		protected Result<CommunityCommentInfo> doInBackground(Void[] params) {
			return fetchComments(params);
		}

		@Override
		protected void onPostExecute(Result<CommunityCommentInfo> result) {
			onCommentsLoaded(result);
			super.onPostExecute(result);
		}
	}
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// 停止滚动且已到列表末尾时不做处理
		if (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && scrollPosition >= adapter.getCount() - 1) {
		}
	}

	@Override
	public void onScroll(
			AbsListView view,
			int firstVisibleItem,
			int visibleItemCount,
			int totalItemCount) {
		// Index of the last visible row. For example, a first visible row of 5 with 4 visible rows
		// gives 8.
		scrollPosition = firstVisibleItem + visibleItemCount - 1;
	}
	
}
