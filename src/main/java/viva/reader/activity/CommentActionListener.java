/*
 * Routes clicks from the topic comment widget to TopicContentActivity by writing the chosen
 * comment, its row, the reply index, the grade and the reply list into the activity's fields.
 * CommentSubmitListener and TopicContentHandler read those fields later, so they must be set here
 * before a reply is sent. Depending on the clicked view id, a click either opens the comment bar
 * for a reply, passes one comment's text to activity.copyUserComment, or opens a
 * TopicArticleAllComment fragment for one comment and puts the bar in grade 2. zanButton applies a
 * count change to activity.commentCount and redraws the count label.
 */
package viva.reader.activity;

import android.os.Bundle;
import android.widget.LinearLayout;

import viva.reader.R;
import viva.reader.fragment.topic.TopicArticleAllComment;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.community.CommentReplyCommentVo;
import viva.reader.util.AppUtil;
import viva.reader.util.CommonUtils;
import viva.reader.widget.topic.TopicArticleCommentFragmentLinerLayout;

class CommentActionListener implements
		TopicArticleCommentFragmentLinerLayout.onCommentButtonListener {
	
	final TopicContentActivity activity;
	/**
	 * Only passed into the all-comment fragment's arguments under "topicType".
	 */
	final int topicType;
	
	CommentActionListener(TopicContentActivity activity, int topicType){
		this.activity = activity;
		this.topicType = topicType;
	}
	
	/**
	 * opoation is the row in the activity's comment list (stored as selectedPosition) and position
	 * is the index inside that row's reply list (stored as selectedUserIndex or used to pick a
	 * reply).
	 */
	@Override
	public void CommentButtonListener(int V_Id, CommentListNewModel.CommentListNewModelItem mModelItem, int mType, LinearLayout commentView,int position,String mTextTitle,int opoation) {
		if(R.id.fragment_topic_article_zan_comment_button == V_Id){//主评论回复
			activity.selectedPosition = opoation;
			activity.selectedUserIndex = position;
			activity.commentGrade = mType;
			activity.selectedComment = mModelItem;
			activity.selectedContent = mTextTitle;
			// The reply list is replaced only when the item has one; otherwise the list from an
			// earlier click stays in commentUserList.
			if(mModelItem.getCommunityCommentInfo()!=null&&mModelItem.getCommunityCommentInfo().getCommentList()!=null){
				activity.commentUserList = mModelItem.getCommunityCommentInfo().getCommentList();
			}
			// The bar gets the comment id and grade, so the next submit goes to this comment; the
			// grade decides the branch in CommentSubmitListener.
			activity.commentBar.setUid(activity.selectedComment.getId());
			activity.commentBar.setGrade(activity.commentGrade);
			activity.commentBar.showSoftInput();
			activity.commentBar.getEditText().setHint("回复" +activity.selectedContent +":");
			
		}else if(R.id.community_square_tacomment_layout == V_Id){//同级评论复制
			// Here position indexes the reply list, and nothing happens when the item has no reply
			// list.
			activity.selectedPosition = opoation;
			if(mModelItem.getCommunityCommentInfo()!=null&&mModelItem.getCommunityCommentInfo().getCommentList()!=null){
				activity.commentUserList = mModelItem.getCommunityCommentInfo().getCommentList();
				activity.copyUserComment(activity.commentUserList.get(position).getCommentContent(), 
						activity.commentBar, mTextTitle, activity.commentUserList.get(position).getUid(),
						mType, position, activity.commentUserList, mModelItem);
			}
		}else if(R.id.fragment_topic_article_ask_comment_content == V_Id){//问的评论item点击
			if(mModelItem.getCommunityCommentInfo()!=null&&mModelItem.getCommunityCommentInfo().getCommentList()!=null){
				activity.commentUserList = mModelItem.getCommunityCommentInfo().getCommentList();
			}
			activity.selectedPosition = opoation;
			// For an ask item, the text and uid come from the main comment item itself.
			activity.copyUserComment(mModelItem.getContent(), activity.commentBar, mTextTitle,
					mModelItem.getCommunityUser().getUid(), mType, position, activity.commentUserList, mModelItem);
		}else if(R.id.fragment_topic_article_ask_comment_content_da == V_Id){//答的评论item点击
			if(mModelItem.getCommunityCommentInfo()!=null&&mModelItem.getCommunityCommentInfo().getCommentList()!=null){
				activity.commentUserList = mModelItem.getCommunityCommentInfo().getCommentList();
			}
			activity.selectedPosition = opoation;
			// For an answer item, the text and uid come from the item's CommentReplyCommentVo
			// instead.
			CommentReplyCommentVo commentVo = mModelItem.getCommentVo();
			activity.copyUserComment(commentVo.getCommentContent(), activity.commentBar, mTextTitle,
					commentVo.getUid(), mType, position, activity.commentUserList, mModelItem);
		}else if(1 ==V_Id){
			activity.selectedPosition = opoation;
			// V_Id 1 acts only when the comment has at least one reply.
			if(mModelItem.getCommunityCommentInfo()!=null&&(mModelItem.getCommunityCommentInfo().getCommentList()!=null)&&(mModelItem.getCommunityCommentInfo().getCommentList().size()>0)){
				activity.commentUserList = mModelItem.getCommunityCommentInfo().getCommentList();
				activity.selectedComment = mModelItem;
				// A new fragment is built on each click and replaces whatever is in the
				// activity_topic_article_allcomment container, without animation.
				activity.allCommentFragment = new TopicArticleAllComment();
				Bundle mBundle = new Bundle();
				mBundle.putSerializable("modelItem", mModelItem);
				mBundle.putInt("topicType", topicType);
				activity.allCommentFragment.setArguments(mBundle);
				AppUtil.replaceFrament_NoAnimation(R.id.activity_topic_article_allcomment, activity.getSupportFragmentManager(),activity.allCommentFragment, false);
				activity.allCommentFragment.setAllCommentListener(new ReplyCommentListener(this));
				// Binding the bar to the fragment and setting grade 2 makes later submits replies
				// to selectedComment, which was set just above.
				activity.commentBar.setFragment(activity.allCommentFragment);
				activity.commentGrade = 2;
				activity.commentBar.setGrade(activity.commentGrade);
				activity.commentBar.setBackGround(0,"#F0F0F0");
				activity.commentBar.setLocation(0);
			}
		}
	}

	@Override
	public void zanButton(int count) {
		// count is a delta and may be negative. Example: 999999 plus 1 gives 1000000, which
		// reaches the threshold and shows CommonUtils.getCount(1000000) followed by "万". A total
		// of 5 shows "（5条）".
		activity.commentCount += count;
		String hintStr = "";
		if (activity.commentCount >= 1000000) {
			hintStr = CommonUtils.getCount(activity.commentCount) + "万";
		} else if (activity.commentCount < 1000000) {
			hintStr = "" + activity.commentCount;
		}
		activity.hintText.setText("（" + hintStr + "条）");
	}
}
