/*
 * Binds article comments into an expandable list: each group is a top-level comment with its
 * author's avatar, level ring, stamp, text and like strip, and each child is one of its replies.
 * The groups in items form a hot section starting at index 0 and a latest section starting at
 * latestPosition, and each section gets a header row. A group whose total comment count is over 10
 * gets one extra child that links to the full comment list. A like is sent by SubLikeTask on a
 * worker thread. Its result is then written back into items, into any copy of the same comment in
 * the other section, and into the host activity's picture, video or comic models.
 */
package viva.reader.article;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import viva.reader.R;
import viva.reader.activity.CommentActivity;
import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.fragment.community.TaCommunityActivity;
import viva.reader.glideutil.GlideUtil;
import viva.reader.indexLib.SpannableTextView;
import viva.reader.meta.Login;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.community.CommentList;
import viva.reader.meta.community.LikeUser;
import viva.reader.meta.me.UserInfoModel;
import viva.reader.network.HttpHelper;
import viva.reader.network.Result;
import viva.reader.util.CommentMClickableListener;
import viva.reader.util.CommentMClickableSpan;
import viva.reader.util.CommonUtils;
import viva.reader.util.DateUtil;
import viva.reader.util.Log;
import viva.reader.util.ShuoMClickableSpan;
import viva.reader.widget.CircleProgressBar;
import viva.reader.widget.MasterTextView;

/**
 * Reads and changes the caller's items list in place, so a like recorded here is also seen by
 * whoever owns that list.
 */
public class CommentAdapter extends BaseExpandableListAdapter{

	Context context;
	/**
	 * Groups in list order; an index here is the group position used by every callback, listener
	 * and SubLikeTask.
	 */
	List<CommentListNewModel.CommentListNewModelItem> items;
	int selectedIndex = 0;
	/**
	 * Passed unchanged into the reply click span and the reply click listener built for each child
	 * row.
	 */
	String userNickname = "";
	/**
	 * Scratch reference that getGroupView overwrites with the liker list of the group it is
	 * binding.
	 */
	List<LikeUser> likeUsers = new ArrayList<LikeUser>();
	/**
	 * Scratch reference that getChildView overwrites with the reply list of the group it is
	 * binding.
	 */
	List<CommentList> commentLists = new ArrayList<CommentList>();
	/**
	 * Filled from the user DAO only when a like succeeds, to build the LikeUser that is put at the
	 * front of the liker list.
	 */
	UserInfoModel currentUser;
	String articleType;
	/**
	 * Compared with each reply's uid, so the reply span and listener are told whether the reply
	 * belongs to this user.
	 */
	int currentUid;
	/**
	 * When true, the section headers, the like and reply icons and the tap-to-copy listener on the
	 * content are left out, and articleColor is used as the row background.
	 */
	private boolean articleFlag = false;
	/**
	 * Picks the night line drawables when articleFlag is also set; on its own it only switches the
	 * content text colour.
	 */
	private boolean fromPicture = false;
	/**
	 * Row background applied only while articleFlag is true.
	 */
	private int articleColor = 0;
	/**
	 * Left null by the three-argument constructor; SubLikeTask reads the host activity's picture,
	 * video and comic screens through it.
	 */
	CommentActivity activity = null;
	/**
	 * Index of the first group in the latest section; groups before it are in the hot section.
	 */
	int latestPosition = 0;
	/**
	 * Forwarded to every name span so it can tell where the user tap came from.
	 */
	int fromId = -1;
	Boolean isFromSelfMedia = false;
	// position of the like request in progress, -1 when none
	int likingPosition = -1;
	/**
	 * Leaves activity null, currentUid 0 and latestPosition 0, so group 0 gets the "最新评论" header
	 * rather than "热门评论" unless articleFlag is set.
	 */
	public CommentAdapter(Context context,List<CommentListNewModel.CommentListNewModelItem> items,String userNickname){
		this.context = context;
		this.items = items;
		this.userNickname = userNickname;
	}
	/**
	 * Full constructor used when the list sits inside CommentActivity and hot and latest comments
	 * are split at latestPosition.
	 */
	public CommentAdapter(CommentActivity activity,Context context,List<CommentListNewModel.CommentListNewModelItem> items,String userNickname,int currentUid,int latestPosition,int fromId,Boolean isFromSelfMedia,String articleType){
		this.activity = activity;
		this.context = context;
		this.items = items;
		this.userNickname = userNickname;
		this.articleType = articleType;
		this.currentUid = currentUid;
		this.latestPosition = latestPosition;
		this.fromId = fromId;
		this.isFromSelfMedia = isFromSelfMedia;  
	}
	@Override
	public Object getChild(int groupPosition, int childPosition) {
		// The child index maps straight into the group's reply list.
		return items.get(groupPosition).getCommunityCommentInfo().getCommentList().get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// Ids are plain positions; hasStableIds returns false, so the list does not rely on them
		// staying fixed across changes.
		return childPosition;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// A new row is inflated only when there is no recycled view; its views are looked up once
		// and kept in the holder stored as the view's tag.
		ChildViewHolder holder;
		if (convertView == null) {
            holder = new ChildViewHolder();
            convertView = LayoutInflater.from(context).inflate(
    				R.layout.community_square_listview_three, parent, false);

    		holder.tacommentNameView = (TextView) convertView.findViewById(R.id.community_square_tacomment_name);
    		holder.allCommentsView = (TextView) convertView.findViewById(R.id.community_square_allcomments);
    		holder.tacommentLayout = (RelativeLayout) convertView.findViewById(R.id.community_square_tacomment_layout);
    		holder.tacommentView = convertView.findViewById(R.id.community_square_tacomment_view);
    		holder.bottomLineLayout = (RelativeLayout) convertView.findViewById(R.id.community_square_tacomment_line_bottom);

            convertView.setTag(holder);
        } else {
            holder = (ChildViewHolder) convertView.getTag();
        }

        if (items.get(groupPosition).getCommunityCommentInfo().getCommentList() == null) {
        	convertView = null;
        }else{
        	// The extra row from getChildrenCount is always the last child. It hides the name text
        	// and shows the total, so a count of 25 reads "查看25条评论", and the row's own click is
        	// turned off.
        	if (items.get(groupPosition).getCommunityCommentInfo().getCommentCount()>10 && childPosition == getChildrenCount(groupPosition)-1) {
        		holder.tacommentNameView.setVisibility(View.GONE);
        		holder.allCommentsView.setVisibility(View.VISIBLE);
        		holder.allCommentsView.setText("查看"+items.get(groupPosition).getCommunityCommentInfo().getCommentCount()+"条评论");
        		holder.allCommentsView.setTextColor(context.getResources().getColor(R.color.jingxuan_more_xingqu_title_color));
        		holder.allCommentsView.setOnClickListener(new CommentDetailClickListener(this, groupPosition));
        		holder.tacommentLayout.setClickable(false);
        	} else {
        		// Recycled rows may have been a "view all" row before, so clickability and both
        		// visibilities are set again here.
        		holder.tacommentLayout.setClickable(true);
        		holder.tacommentNameView.setVisibility(View.VISIBLE);
        		holder.allCommentsView.setVisibility(View.GONE);
        		holder.tacommentNameView.setTextColor(context.getResources().getColor(R.color.day_010));
        		// Reply fields are read from this group's list at childPosition.
        		commentLists =items.get(groupPosition).getCommunityCommentInfo().getCommentList();
        		int uid = items.get(groupPosition).getCommunityCommentInfo().getCommentList().get(childPosition).getUid();
        		final String name =""+commentLists.get(childPosition).getNickName();
        		final String commentText =commentLists.get(childPosition).getCommentContent();
        		final String content = " : "+commentText;
        		int grade = commentLists.get(childPosition).getGrade();
        		final String replyName = ""+commentLists.get(childPosition).getReplyName(); 
        		int replyUid = commentLists.get(childPosition).getReplyUid();
        		// String concatenation of the group id and the reply author's uid, so id "88" and
        		// uid 12 give "8812".
        		final String replyKey = items.get(groupPosition).getId()+items.get(groupPosition).getCommunityCommentInfo().getCommentList().get(childPosition).getUid();
        		final String childCommentId = items.get(groupPosition).getCommunityCommentInfo().getCommentList().get(childPosition).getCommunityCommentId();
        		SpannableString sspan;
        		// A grade of 3 builds three spans in a row: the author's name, a tappable "回复" and
        		// the name of the user being replied to; any other grade shows only the author's
        		// name.
        		if (grade == 3) {
        			// "name 回复 replyName"
    				sspan = new SpannableString(name);
    				sspan.setSpan(new ShuoMClickableSpan(name, context,uid,groupPosition,fromId), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    				holder.tacommentNameView.setText(sspan);
    				SpannableString replyLabelSpan = new SpannableString("回复");
    				// The last argument tells the span whether this reply was written by the
    				// current user.
    				replyLabelSpan.setSpan(new CommentMClickableSpan("回复",activity, context, childPosition,groupPosition,userNickname,name,uid,replyKey,items.get(groupPosition).getId(),childCommentId,commentText,(currentUid==uid)), 0, "回复".length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    				holder.tacommentNameView.append(replyLabelSpan);
    				SpannableString replyNameSpan = new SpannableString(replyName);
    				replyNameSpan.setSpan(new ShuoMClickableSpan(replyName, context,replyUid,groupPosition,fromId), 0, replyName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    				holder.tacommentNameView.append(replyNameSpan);
				}else {
    				sspan = new SpannableString(name);
    				sspan.setSpan(new ShuoMClickableSpan(name, context,uid,groupPosition,fromId), 0, name.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
    				holder.tacommentNameView.setText(sspan);
				}
        		// Taps on the text that miss every span reach this listener, which gets the same
        		// reply details as the "回复" span.
        		CommentMClickableListener commentListener = new CommentMClickableListener(content,activity, context, childPosition,groupPosition,userNickname,name,uid,replyKey,items.get(groupPosition).getId(),childCommentId,commentText,(currentUid==uid));
        		holder.tacommentNameView.setOnClickListener(commentListener);
        		// The reply body always starts with " : " so it reads after the name spans; the
        		// mention offsets below are shifted by those three characters.
        		sspan = new SpannableString(content);  
        		List<CommentListNewModel.ContentMeta> contentMeta = commentLists.get(childPosition).getContentMeta();
        		if(contentMeta!=null && contentMeta.size() > 0){
        			Log.d("SpannableString", sspan);
        			int textLength = sspan.length();
        			for(CommentListNewModel.ContentMeta cTemp : contentMeta){
        				
        				int cstart = cTemp.getStartIndex()+ 3; // + 3的原因是添加了3个字符：" : "
        				int cend = cTemp.getEndIndex() + 3 + 1; // +1的原因是endpos 是targetChar 的下标，需要再+1才是需要的空位
        				// Out-of-range mentions are skipped and no exception is raised. For " :
        				// abc @Tom hi" (length 14), a mention at 4 to 7 in the raw text becomes
        				// the span 7 to 11, which covers "@Tom".
        				if(cstart <= textLength && cend <= textLength){
        					sspan.setSpan(new UserLinkSpan(cTemp,Color.parseColor("#2C7CC6")), cstart, cend, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
        				}
        			}
        			// Stops a tapped mention from staying highlighted in the selection colour.
        			holder.tacommentNameView.setHighlightColor(Color.TRANSPARENT);
        			holder.tacommentNameView.append(sspan);
        		}else{
        			holder.tacommentNameView.append(sspan);
        		}
        		// ClickableSpans only get taps when the TextView has a link movement method, so
        		// without this the name, "回复" and mention spans would do nothing.
        		holder.tacommentNameView.setMovementMethod(SpannableTextView.CustomLinkMovementMethod.getInstance()); 
        		holder.tacommentLayout.setOnClickListener(new CopyCommentClickListener(this, childPosition,groupPosition,name,uid,replyKey,childCommentId,commentText));
        		holder.tacommentLayout.setOnTouchListener(new CommentPressTouchListener(this, holder));
        		holder.tacommentNameView.setOnTouchListener(new CommentPressTouchListener2(this, holder));
        	}
        	// The container top shows only above the first reply, so the replies of a group look
        	// like one block.
        	holder.tacommentView.setBackgroundResource(R.drawable.white_comment_container_one);
        	if (childPosition==0) {
        		holder.tacommentView.setVisibility(View.VISIBLE);
			} else {
				holder.tacommentView.setVisibility(View.GONE);
			}
        	// The last reply of a group gets bottom padding to keep it apart from the next group.
        	if (childPosition==getChildrenCount(groupPosition)-1) {
        		convertView.setPadding(0, 0, 0, context.getResources().getDimensionPixelSize(R.dimen.jingxuan_item_padding_l));
        	}else {
        		convertView.setPadding(0, 0, 0, 0);
			}
        	// The very last reply in the whole list shows the bottom line and drops the padding
        	// set just above, so the line replaces the gap.
        	if (groupPosition == getGroupCount()-1 && childPosition == getChildrenCount(groupPosition)-1) {
        		holder.bottomLineLayout.setVisibility(View.VISIBLE);
        		holder.bottomLineLayout.setPadding(0, context.getResources().getDimensionPixelSize(R.dimen.jingxuan_item_padding_xl), 0, 0);
        		convertView.setPadding(0, 0, 0, 0);
        	}else {
        		holder.bottomLineLayout.setVisibility(View.GONE);
			}
        }
		return convertView;
	}

	/**
	 * Colours an @-mention and opens that user's community page when it is tapped.
	 */
	class UserLinkSpan extends ClickableSpan{
		private CommentListNewModel.ContentMeta meta;
		private int color;

		public UserLinkSpan(CommentListNewModel.ContentMeta meta, int color){
			this.meta = meta;
			this.color = color;
			// A colour of 0 falls back to black.
			if(this.color == 0){
				this.color = (Color.BLACK);
			}
		}
		
		@Override
		public void onClick(View widget) {
			// The mention's uid is narrowed to int before it goes into the bundle.
			int uid = (int)(meta.getUid());
			Intent intent = new Intent(context, TaCommunityActivity.class);
			// If TaCommunityActivity is already in the task, the activities above it are cleared
			// and it is brought forward rather than stacked again.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putInt("id", uid);
			bundle.putInt("posititon", 0);
			intent.putExtra("bundle", bundle);
			context.startActivity(intent);
		}

		@Override
		public void updateDrawState(TextPaint ds) {
			// Mentions keep their colour and have no underline.
			ds.setColor(color);
			ds.setUnderlineText(false);
		}
		
	}
	/**
	 * Adds the "view all" row only when the total is over 10. A total of 25 with 3 loaded replies
	 * gives 4 children; a total of exactly 10 adds nothing.
	 */
	@Override
	public int getChildrenCount(int groupPosition) {
		// one extra child for the "view all comments" row
		return items.get(groupPosition).getCommunityCommentInfo().getCommentCount()>10?items.get(groupPosition).getCommunityCommentInfo().getCommentList().size()+1:items.get(groupPosition).getCommunityCommentInfo().getCommentList().size();	
	}

	@Override
	public Object getGroup(int groupPosition) {
		return items.get(groupPosition);
	}

	@Override
	public int getGroupCount() {
		return items.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		// Same holder pattern as the child rows: views are found once per inflated row and reused
		// through the tag.
		GroupViewHolder holder;
		if (convertView == null) {
            holder = new GroupViewHolder();
            convertView = LayoutInflater.from(context).inflate(R.layout.comment_listview_group, parent, false);
            holder.layoutRoot = (LinearLayout)convertView.findViewById(R.id.community_comment_lay);
            holder.headLayout = (RelativeLayout) convertView.findViewById(R.id.comment_list_head);
            holder.titleView = (TextView) convertView
            		.findViewById(R.id.community_square_title);
        	holder.iconView = (ImageView) convertView
    				.findViewById(R.id.community_square_icon);
    		holder.nameView = (TextView) convertView
    				.findViewById(R.id.community_square_name);
    		holder.timeView = (TextView) convertView
    				.findViewById(R.id.community_square_time);
    		holder.contentView = (TextView) convertView
    				.findViewById(R.id.community_square_content);
  
    		holder.iconNameView = (MasterTextView) convertView.findViewById(R.id.community_square_icon_name);  
    		holder.experienceBar = (CircleProgressBar)convertView.findViewById(R.id.me_layout_new_header_experience);
    		holder.blackCircleBar = (CircleProgressBar)convertView.findViewById(R.id.me_layout_black_circle);
    		holder.upperMiterView = (ImageView)convertView.findViewById(R.id.me_layout_new_header_upper_miter);
    		holder.middleMiterView = (ImageView)convertView.findViewById(R.id.me_layout_new_header_middle_milter);

    		holder.lineView = convertView.findViewById(R.id.community_square_line);
    		holder.bottomLineView = convertView.findViewById(R.id.community_square_line_bottom);
    		holder.commentIcon = (ImageView) convertView.findViewById(R.id.community_comment);
    		holder.hotIcon = (ImageView) convertView.findViewById(R.id.community_hot);
    		holder.hotSizeView = (TextView) convertView.findViewById(R.id.community_hot_size);
    		holder.likeOneView = (ImageView) convertView.findViewById(R.id.like_one);
    		holder.likeTwoView = (ImageView) convertView.findViewById(R.id.like_two);
    		holder.likeThreeView = (ImageView) convertView.findViewById(R.id.like_three);
    		holder.stampView = (ImageView) convertView.findViewById(R.id.comment_stamp);
            convertView.setTag(holder);
        } else {
            holder = (GroupViewHolder) convertView.getTag();
        }
		// Only the article styles are applied here. When articleFlag is false, the background and
		// line drawables come from the layout.
		if (articleFlag && fromPicture){
			holder.layoutRoot.setBackgroundColor(articleColor);
			holder.lineView.setBackgroundResource(R.drawable.homepage_list_line_night);
			holder.bottomLineView.setBackgroundResource(R.drawable.homepage_list_line_night);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
			params.setMargins(25, 0, 30, 0);
			holder.lineView.setLayoutParams(params);
		}else if(articleFlag ){
			holder.layoutRoot.setBackgroundColor(articleColor);
			holder.lineView.setBackgroundResource(R.drawable.homepage_list_line_day);
			holder.bottomLineView.setBackgroundResource(R.drawable.homepage_list_line_day);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
			params.setMargins(25, 0, 30, 0);
			holder.lineView.setLayoutParams(params);
		}
		// Group 0 opens the hot section. Every other group hides the header and shows the divider
		// line above it.
		if (groupPosition == 0) {
			if (!articleFlag) {
				holder.lineView.setVisibility(View.GONE);
				holder.headLayout.setVisibility(View.VISIBLE);
			    holder.titleView.setText("热门评论");
			}else {
				holder.lineView.setVisibility(View.GONE);
			}
		}else {
		    holder.lineView.setVisibility(View.VISIBLE);
			holder.headLayout.setVisibility(View.GONE);
		}
		// Runs after the hot-section check, so when latestPosition is 0 group 0 ends up titled
		// "最新评论".
		if (latestPosition == groupPosition && !articleFlag) {
			holder.headLayout.setVisibility(View.VISIBLE);
		    holder.titleView.setText("最新评论");
		}
		holder.blackCircleBar.setSignleColor(true, 0x00333333);
		GlideUtil.loadUserGoods(context, items.get(groupPosition).getCommunityUser().getGoods(), holder.upperMiterView, holder.middleMiterView);
		// Users with status 1 or lower get the first value with the flag set and no progress on
		// the title. Otherwise the level picks one fixed value that goes to both views; for
		// example level 3 passes 855f and 855, and any level of 7 or more passes 10374.
		if (items.get(groupPosition).getCommunityUser().getStatus() <= 1) {
			holder.experienceBar.setSignleColor(114f, true);
			holder.iconNameView.setProgressNotUi(-1);
		} else {
			if (items.get(groupPosition).getCommunityUser().getLvl() <= 1) {
				holder.experienceBar.setSignleColor(114f, false);
				holder.iconNameView.setProgressNotUi(114);
			} else if (items.get(groupPosition).getCommunityUser().getLvl() == 2) {
				holder.experienceBar.setSignleColor(399f, false);
				holder.iconNameView.setProgressNotUi(399);
			} else if (items.get(groupPosition).getCommunityUser().getLvl() == 3) {
				holder.experienceBar.setSignleColor(855f, false);
				holder.iconNameView.setProgressNotUi(855);
			} else if (items.get(groupPosition).getCommunityUser().getLvl() == 4) {
				holder.experienceBar.setSignleColor(1710f, false);
				holder.iconNameView.setProgressNotUi(1710);
			} else if (items.get(groupPosition).getCommunityUser().getLvl() == 5) {
				holder.experienceBar.setSignleColor(3420f, false);
				holder.iconNameView.setProgressNotUi(3420);
			} else if (items.get(groupPosition).getCommunityUser().getLvl() == 6) {
				holder.experienceBar.setSignleColor(5130f, false);
				holder.iconNameView.setProgressNotUi(5130);
			} else if (items.get(groupPosition).getCommunityUser().getLvl() >= 7) {
				holder.experienceBar.setSignleColor(10374f, false);
				holder.iconNameView.setProgressNotUi(10374);
			}
		}
		
		holder.nameView.setTextColor(context.getResources().getColor(R.color.community_ta));
		// The content colour is only set when fromPicture is true, so otherwise the layout's
		// colour is kept.
		if (fromPicture) {
			holder.contentView.setTextColor(context.getResources().getColor(R.color.night_010));
		}
		holder.nameView.setText(items.get(groupPosition).getCommunityUser().getNickName());
		holder.timeView.setText(" "+DateUtil.getDistanceTime(items.get(groupPosition).getCreatedAt()));
		holder.stampView.setImageResource(CommonUtils.setCommentStamp(items.get(groupPosition).getStamp()));
		// Same mention linking as the reply rows, but with no " : " prefix, so the offsets are
		// used as given with 1 added to the end index.
		List<CommentListNewModel.ContentMeta> contentMeta = items.get(groupPosition).getContentMeta();
		if(contentMeta!=null && contentMeta.size() > 0){
			SpannableString txtSpan = new SpannableString(items.get(groupPosition).getContent());                
			Log.d("SpannableString", txtSpan);
			int textLength = txtSpan.length();
			for(CommentListNewModel.ContentMeta cTemp : contentMeta){
				int start = cTemp.getStartIndex();
				int end = cTemp.getEndIndex() + 1;
				if(start <= textLength && end <= textLength){
					txtSpan.setSpan(new UserLinkSpan(cTemp,Color.parseColor("#2C7CC6")), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);  
				}
			}
			holder.contentView.setHighlightColor(Color.TRANSPARENT);
			holder.contentView.setMovementMethod(SpannableTextView.CustomLinkMovementMethod.getInstance()); 
			holder.contentView.setText(txtSpan);
		}else{
			holder.contentView.setText(items.get(groupPosition).getContent());
		}
		
		// A null or empty title hides the title view.
		if (items.get(groupPosition).getCommunityUser().getTitle() == null || items.get(groupPosition).getCommunityUser().getTitle().isEmpty()) {
			holder.iconNameView.setVisibility(View.GONE);
		} else {
			holder.iconNameView.setVisibility(View.VISIBLE);
			holder.iconNameView.setText(items.get(groupPosition).getCommunityUser().getTitle());
		}

        // Tapping the name and tapping the avatar use separate listeners for the same group.
        holder.nameView.setOnClickListener(new CommunityUserClickListener(this, groupPosition));
        holder.iconView.setOnClickListener(new CommunityUserReplyClickListener(this, groupPosition));
        // The content can be tapped only outside article mode.
        if (!articleFlag) {
	        holder.contentView.setOnClickListener(new CopyUserCommentFlagClickListener(this, groupPosition));
		}
		GlideUtil.loadUserImg(context, items.get(groupPosition).getCommunityUser().getHeadIcon(), 1f, holder.iconView,
				items.get(groupPosition).getCommunityUser().getStatus());
        // Up to three liker avatars are shown, in list order. The count text is shown only when
        // there is at least one liker.
        likeUsers = items.get(groupPosition).getLikeInfo().getLikeUser();
        if (likeUsers != null && likeUsers.size() > 0) {
        	int cnt = likeUsers.size();
        	// All three are hidden first, so a recycled row that had more likers does not keep
        	// showing stale avatars.
        	holder.likeOneView.setVisibility(View.GONE);
        	holder.likeTwoView.setVisibility(View.GONE);
        	holder.likeThreeView.setVisibility(View.GONE);
        	holder.hotSizeView.setVisibility(View.VISIBLE);
			// Loops over every liker, but only the first three indexes bind an image.
			for (int i = 0; i < cnt; i++) {
				if (i == 0) {
					holder.likeOneView.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(context, likeUsers.get(i).getHeadIcon(), 1f, holder.likeOneView,
							likeUsers.get(i).getStatus());
				} else if (i == 1){
					holder.likeTwoView.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(context, likeUsers.get(i).getHeadIcon(), 1f, holder.likeTwoView,
							likeUsers.get(i).getStatus());
				}else if (i == 2) {
					holder.likeThreeView.setVisibility(View.VISIBLE);
					GlideUtil.loadUserImg(context, likeUsers.get(i).getHeadIcon(), 1f, holder.likeThreeView,
							likeUsers.get(i).getStatus());
				}
			}
		} else {
			holder.likeOneView.setVisibility(View.GONE);
		    holder.likeTwoView.setVisibility(View.GONE);
		    holder.likeThreeView.setVisibility(View.GONE);
		    holder.hotSizeView.setVisibility(View.GONE);
		}
        holder.likeOneView.setOnClickListener(new LikeListClickListener(this, groupPosition));
        holder.likeTwoView.setOnClickListener(new LikeListClickListener2(this, groupPosition));
        holder.likeThreeView.setOnClickListener(new LikeListClickListener3(this, groupPosition));
        holder.hotSizeView.setOnClickListener(new LikeListClickListener4(this, groupPosition));
        int hotCount = items.get(groupPosition).getLikeInfo().getLikeCount();
        String likeCnt = "";
        // Counts of ten thousand or more are shown in 万 with one decimal that rounds up. For
        // example, 12345 gives a remainder of 2345, (2345+999)/1000 = 3, so "1.3万", and 10000 gives
        // "1.0万". A remainder of 9000 or more is held at ".9".
        if (hotCount >= 10000) {
			int temp = hotCount % 10000;
			if (temp >= 9000) {
				likeCnt = (hotCount / 10000) + ".9万";
			}else {
				likeCnt = (hotCount / 10000) + "."+((temp + 999) / 1000)+"万";
			}
		} else if(hotCount < 10000){
			likeCnt = hotCount+"";
		}
		// The count is written only when the view is visible, which happens only when the group
		// has likers.
		if (holder.hotSizeView.getVisibility() == View.VISIBLE) {
			holder.hotSizeView.setText(likeCnt+" 人赞过");
		}
        // An unliked comment gets an enabled button with a LikeClickListener for this group. A
        // liked one is disabled and shows the liked drawable.
        if (!articleFlag) {
        	 if (!items.get(groupPosition).getLikeInfo().getLiked()) {
        		 holder.hotIcon.setEnabled(true);
     			 holder.hotIcon.setBackgroundResource(R.drawable.topic_article_comment_zan_select_day);
     			 holder.hotIcon.setOnClickListener(new LikeClickListener(this, holder, groupPosition));
             } else {
             	holder.hotIcon.setEnabled(false);
            	holder.hotIcon.setBackgroundResource(R.drawable.comment_zan_button);
             } 
        	 // The reply icon is wired only outside article mode, because in article mode both
        	 // icons are hidden.
        	 holder.commentIcon.setOnClickListener(new ReplyClickListener(this, groupPosition));
		} else {
			holder.hotIcon.setVisibility(View.GONE);
			holder.commentIcon.setVisibility(View.GONE);
		}
     
        // The group's bottom line is shown only for the last group when it has no children;
        // otherwise its last reply row draws the closing line.
        if (groupPosition == getGroupCount()-1 && getChildrenCount(groupPosition)==0) {
        	holder.bottomLineView.setVisibility(View.VISIBLE);
        	if (articleFlag) {
        		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(android.view.WindowManager.LayoutParams.WRAP_CONTENT, android.view.WindowManager.LayoutParams.WRAP_CONTENT);
				params.setMargins(25, 0, 25, 0);
				holder.bottomLineView.setLayoutParams(params);
			}
		}else {
			holder.bottomLineView.setVisibility(View.GONE);
		}
		return convertView;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are positions, so the list must rebind rows after every data change.
		return false;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Replies are never selectable; taps on them go through the listeners set on their inner
		// views.
		return false;
	}
   /**
    * View cache for one group row, kept in the row's tag.
    */
   class GroupViewHolder {
	   LinearLayout layoutRoot;
	   RelativeLayout headLayout;
       TextView titleView;
	   ImageView iconView;
		TextView nameView;
		TextView timeView;
		TextView contentView;  
		
		MasterTextView iconNameView;
		CircleProgressBar experienceBar;
		CircleProgressBar blackCircleBar;
		ImageView upperMiterView;
		ImageView middleMiterView;
		View lineView;
		View bottomLineView;
		ImageView commentIcon;
		ImageView hotIcon;
		TextView hotSizeView;
		ImageView likeOneView;
		ImageView likeTwoView;
		ImageView likeThreeView;
		ImageView stampView;
	}
   
	/**
	 * View cache for one reply row, kept in the row's tag.
	 */
	class ChildViewHolder {
		TextView tacommentNameView;
		TextView allCommentsView;
		RelativeLayout tacommentLayout;
		View tacommentView;
		RelativeLayout bottomLineLayout;
	}
	/**
	 * Read during binding, so a new value shows once rows are bound again, for example after
	 * notifyDataSetChanged.
	 */
	public void setArticleFlag(boolean articleFlag){
		this.articleFlag = articleFlag;
	}
   /**
    * Read during binding, like setArticleFlag.
    */
   public void setFromPicture(boolean fromPicture){
	  this.fromPicture = fromPicture;
  }
   /**
    * Used only while articleFlag is true.
    */
   public void setArticleColor(int color){
	   this.articleColor = color;
   }

   /**
    * Sends a like for one group off the main thread and then updates the shared data and the views
    * on the main thread.
    */
   class SubLikeTask extends AsyncTask<Void, Void, Result<Boolean>>{

   	/**
   	 * Group index in items whose comment is liked.
   	 */
   	int position = -1;
   	public SubLikeTask(int position) {
   		this.position = position;
   	}

   	@Override
   	protected Result<Boolean> doInBackground(Void... params) {
   		return requestLike(params);
   	}

   	@Override
   	protected void onPostExecute(Result<Boolean> result) {
   		applyLikeResult(result);
   	}

   	/**
   	 * Returns null without a request when likingPosition already equals this position, so a second
   	 * tap on the same group while a like is in flight sends nothing. Otherwise it marks the
   	 * position and calls subLike with the comment's id.
   	 */
   	protected Result<Boolean> requestLike(Void... params) {
   		Result<Boolean> result = null;
   		if(likingPosition != position){
			likingPosition = position;
			HttpHelper helper = new HttpHelper();
			result = helper.subLike(items.get(position).getId());
   		}
   		return result;
   	}

   	/**
   	 * Runs on the main thread. Only a non-null result whose data is true changes anything, and it
   	 * also clears likingPosition.
   	 */
   	protected void applyLikeResult(Result<Boolean> result) {
   		if(result != null && result.getData()){
   			likingPosition = -1;
   			// The new liker is built from the logged-in user's stored record: user type as status,
   			// user image as head icon, and the login id as uid.
   			currentUser = DAOFactory.getUserDAO().getUser(
   					Login.getLoginId(context));
   			LikeUser user = new LikeUser();
   			user.setStatus(currentUser.getUser_type());
   			user.setHeadIcon(currentUser.getUser_image());
   			user.setUid(Login.getLoginId(VivaApplication.getAppContext()));
   			List<LikeUser> likeUser = new ArrayList<LikeUser>() ;
   			likeUser = items.get(position).getLikeInfo()
   					.getLikeUser();
   			// The current user goes in at the front of the group's own liker list, so the new
   			// avatar is drawn first in the strip.
   			likeUser.add(0, user);
   			items.get(position).getLikeInfo().setLikeUser(likeUser);
   			items.get(position).getLikeInfo().setLiked(true);
   			// Marks the group liked and raises its count by one, which turns the like button off
   			// on the next bind.
   			items.get(position).getLikeInfo().setLikeCount(items.get(position).getLikeInfo().getLikeCount()+1);
   			// the same comment may appear in both the hot and the latest section
   	    	if (position >= latestPosition) {
	   			// A like in the latest section is mirrored to matching ids in the hot section.
	   			// With latestPosition 3 and position 5, indexes 0, 1 and 2 are checked.
	   			for (int i = 0; i < latestPosition; i++) {
					if (items.get(position).getId().equals(items.get(i).getId()) && position != i) {
			   			items.get(i).getLikeInfo().setLikeUser(likeUser);
			   			items.get(i).getLikeInfo().setLiked(true);
			   			items.get(i).getLikeInfo().setLikeCount(items.get(i).getLikeInfo().getLikeCount()+1);
			   		
			   			// Each matching hot index i is also updated in any open host screen's
			   			// model that has more than i items. The picture and comic screens then
			   			// refresh their embedded comment adapters.
			   			if (activity.pictureActivity != null && activity.pictureActivity.newModel.getListNewModelItems() != null && activity.pictureActivity.newModel.getListNewModelItems().size() > i) {
			   				activity.pictureActivity.newModel.getListNewModelItems().get(i).getLikeInfo().setLikeUser(likeUser);
				   			activity.pictureActivity.newModel.getListNewModelItems().get(i).getLikeInfo().setLiked(true);
				   			// The host model copies the new count from this adapter rather than
				   			// raising its own.
				   			activity.pictureActivity.newModel.getListNewModelItems().get(i).getLikeInfo().setLikeCount(items.get(position).getLikeInfo().getLikeCount());
				   		
				   			if (activity.pictureActivity.mArticleMoreFragment != null) {
				   				if (activity.pictureActivity.mArticleMoreFragment.mCommentAdapter != null) {
				   					activity.pictureActivity.mArticleMoreFragment.mCommentAdapter.notifyDataSetChanged();
								}
							}
						}
			   		
				   		if (activity.vPlayerActivity != null && activity.vPlayerActivity.newModel.getListNewModelItems() != null && activity.vPlayerActivity.newModel.getListNewModelItems().size() > i) {
				   			activity.vPlayerActivity.newModel.getListNewModelItems().get(i).getLikeInfo().setLikeUser(likeUser);
				   			activity.vPlayerActivity.newModel.getListNewModelItems().get(i).getLikeInfo().setLiked(true);
				   			activity.vPlayerActivity.newModel.getListNewModelItems().get(i).getLikeInfo().setLikeCount(items.get(position).getLikeInfo().getLikeCount());
						}
				   		if (activity.comicpictureActivity != null && activity.comicpictureActivity.newModel.getListNewModelItems() != null && activity.comicpictureActivity.newModel.getListNewModelItems().size() > i) {
				   			activity.comicpictureActivity.newModel.getListNewModelItems().get(i).getLikeInfo().setLikeUser(likeUser);
				   			activity.comicpictureActivity.newModel.getListNewModelItems().get(i).getLikeInfo().setLiked(true);
				   			activity.comicpictureActivity.newModel.getListNewModelItems().get(i).getLikeInfo().setLikeCount(items.get(position).getLikeInfo().getLikeCount());
				   		
				   			if (activity.comicpictureActivity.mArticleMoreFragment != null) {
				   				if (activity.comicpictureActivity.mArticleMoreFragment.mCommentAdapter != null) {
				   					activity.comicpictureActivity.mArticleMoreFragment.mCommentAdapter.notifyDataSetChanged();
								}
							}
						}
					}
				}
   	    	}else {
				// A like in the hot section is mirrored to matching ids from latestPosition-1 to
				// the end of items; the position != i check skips the liked group itself.
				for (int i = latestPosition-1; i < items.size(); i++) {
					if (items.get(position).getId().equals(items.get(i).getId()) && position != i) {
			   			items.get(i).getLikeInfo().setLikeUser(likeUser);
			   			items.get(i).getLikeInfo().setLiked(true);
			   			items.get(i).getLikeInfo().setLikeCount(items.get(i).getLikeInfo().getLikeCount()+1);
			   		
					}
				}
				// Host models are updated at the liked position itself, for each screen that is
				// open and has more than position items.
				if (activity.pictureActivity != null && activity.pictureActivity.newModel.getListNewModelItems() != null && activity.pictureActivity.newModel.getListNewModelItems().size() > position) {
					activity.pictureActivity.newModel.getListNewModelItems().get(position).getLikeInfo().setLikeUser(likeUser);
	   		    	activity.pictureActivity.newModel.getListNewModelItems().get(position).getLikeInfo().setLiked(true);
	   		    	activity.pictureActivity.newModel.getListNewModelItems().get(position).getLikeInfo().setLikeCount(items.get(position).getLikeInfo().getLikeCount());
	   		    
	   		    	if (activity.pictureActivity.mArticleMoreFragment != null) {
	   		   			activity.pictureActivity.mArticleMoreFragment.mCommentAdapter.notifyDataSetChanged();
					}
	   			}
		   		
	   			if (activity.vPlayerActivity != null && activity.vPlayerActivity.newModel.getListNewModelItems() != null && activity.vPlayerActivity.newModel.getListNewModelItems().size() > position) {
	   				activity.vPlayerActivity.newModel.getListNewModelItems().get(position).getLikeInfo().setLikeUser(likeUser);
	   				activity.vPlayerActivity.newModel.getListNewModelItems().get(position).getLikeInfo().setLiked(true);
	   				activity.vPlayerActivity.newModel.getListNewModelItems().get(position).getLikeInfo().setLikeCount(items.get(position).getLikeInfo().getLikeCount());
				}
				if (activity.comicpictureActivity != null && activity.comicpictureActivity.newModel.getListNewModelItems() != null && activity.comicpictureActivity.newModel.getListNewModelItems().size() > position) {
					activity.comicpictureActivity.newModel.getListNewModelItems().get(position).getLikeInfo().setLikeUser(likeUser);
					activity.comicpictureActivity.newModel.getListNewModelItems().get(position).getLikeInfo().setLiked(true);
					activity.comicpictureActivity.newModel.getListNewModelItems().get(position).getLikeInfo().setLikeCount(items.get(position).getLikeInfo().getLikeCount());
				   		
					if (activity.comicpictureActivity.mArticleMoreFragment != null) {
						activity.comicpictureActivity.mArticleMoreFragment.mCommentAdapter.notifyDataSetChanged();
					}
	   			}
			}
   			// Redraws with the new liked state, liker avatar and count.
   			notifyDataSetChanged();
   		}
   		// Runs for every result, so the rows are bound again even when the like was skipped or
   		// rejected.
   		notifyDataSetChanged();
   	}
   }

}
