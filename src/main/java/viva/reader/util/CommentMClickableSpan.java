/*
 * Clickable span counterpart of CommentMClickableListener: tapping the spanned comment text calls
 * copyUserComment on the screen that created the span. Nine constructors store comment data in
 * shared fields and tag the span with clickType 1 to 9. onClick dispatches on that tag with the
 * same argument lists the listener uses. The empty updateDrawState keeps the text in the
 * TextView's normal paint. Change both classes together when a host's copyUserComment signature
 * changes.
 */
package viva.reader.util;

import android.content.Context;
import android.text.TextPaint;
import android.text.style.ClickableSpan;
import android.view.View;

import java.util.List;

import viva.reader.activity.CommentActivity;
import viva.reader.activity.TopicContentActivity;
import viva.reader.article.AllCommentFragement;
import viva.reader.fragment.community.CommunityCommentFragement;
import viva.reader.fragment.community.CommunityFriendsFragement;
import viva.reader.fragment.community.CommunityHomepPageFragement;
import viva.reader.fragment.community.CommunityMagShowFragement;
import viva.reader.fragment.community.CommunitySquareFragement;
import viva.reader.fragment.topic.TopicArticleAllComment;
import viva.reader.meta.article.CommentListNewModel;
import viva.reader.meta.community.CommentList;

/**
 * As with any ClickableSpan, onClick only fires if the TextView holding the span handles link
 * touches, for example through LinkMovementMethod.
 */
public class CommentMClickableSpan extends ClickableSpan{
	private CommunitySquareFragement squareFragment;
	private CommunityFriendsFragement friendsFragment;
	private CommunityHomepPageFragement homePageFragment;
	private CommunityMagShowFragement magShowFragment;
	private CommentActivity commentActivity;
    private AllCommentFragement allCommentFragment;
    private CommunityCommentFragement communityCommentFragment;
    private TopicArticleAllComment topicCommentFragment;
    private List<CommentList> commentList;
	/**
	 * Filled only by types 1, 2, 3, 4 and 7; the rest leave 0.
	 */
	int position = 0;
    String commentId;
	/**
	 * Reused for child, groupPosition, position or fragmentId, depending on which constructor ran.
	 */
	int pageIndex;
	String userName = "";
	String commentContent = "";
	int uid = 0;
	String nickName = "";
	String headIcon = "";
	String communityCommentId="";
	/**
	 * Stays null for types 8 and 9, which take no reply-content argument.
	 */
	String targetId;
	/**
	 * A boxed Boolean, left null by types 8 and 9.
	 */
	Boolean isAuthor;
	int flag;
	Context context;
	/**
	 * Every constructor replaces this; -1 matches no case and would fall to default.
	 */
	int clickType = -1;
	private CommentListNewModel.CommentListNewModelItem commentItem = null;


    /**
     * Type 1 stores group as position, child as pageIndex, text as userName, toCommentId as
     * commentContent, content as headIcon, mode as flag, draftKey as targetId and isSelf as
     * isAuthor.
     */
    public CommentMClickableSpan(int group,String commentId, CommunitySquareFragement squareFragment,
			Context context,
			int child, String text, String toCommentId,
			int uid, String nickName, String content,String communityCommentId, int mode,String draftKey,Boolean isSelf) {
		super();
		this.position = group;
        this.commentId = commentId;
		this.squareFragment = squareFragment;
		this.context = context;
		this.pageIndex = child;
		this.userName = text;
		this.commentContent = toCommentId;
		this.uid = uid;
		this.nickName = nickName;
		this.headIcon = content;
		this.flag = mode;
		this.communityCommentId = communityCommentId;
		this.targetId=draftKey;
		this.isAuthor=isSelf;
		this.clickType= 1;
	}

	/**
	 * Type 2 stores its arguments exactly as type 1 does, for the friends fragment.
	 */
	public CommentMClickableSpan(int group,String commentId, CommunityFriendsFragement friendsFragment,
			Context context,
			int child, String text, String toCommentId,
			int uid, String nickName, String content, String communityCommentId, int mode,String draftKey,Boolean isSelf) {
		super();
		this.position = group;
        this.commentId = commentId;
		this.friendsFragment = friendsFragment;
		this.context = context;
		this.pageIndex = child;
		this.userName = text;
		this.commentContent = toCommentId;
		this.uid = uid;
		this.nickName = nickName;
		this.headIcon = content;
		this.flag = mode;
		this.communityCommentId = communityCommentId;
		this.targetId=draftKey;
		this.isAuthor=isSelf;
		this.clickType= 2;
	}

	/**
	 * Type 3 stores its arguments exactly as type 1 does, for the home page fragment.
	 */
	public CommentMClickableSpan(int group,String commentId, CommunityHomepPageFragement homePageFragment,
			Context context,
			int child, String text, String toCommentId,
			int uid, String nickName, String content, String communityCommentId, int mode,String draftKey,Boolean isSelf) {
		super();
		this.position = group;
        this.commentId = commentId;
		this.homePageFragment = homePageFragment;
		this.context = context;
		this.pageIndex = child;
		this.userName = text;
		this.commentContent = toCommentId;
		this.uid = uid;
		this.nickName = nickName;
		this.headIcon = content;
		this.flag = mode;
		this.communityCommentId = communityCommentId;
		this.targetId=draftKey;
		this.isAuthor=isSelf;
		this.clickType= 3;
	}

	/**
	 * Type 7 stores its arguments as type 1 does. The tag skips 5 and 6, which the comment-list
	 * constructors use.
	 */
	public CommentMClickableSpan(int group,String commentId, CommunityMagShowFragement magShowFragment,
			Context context,
			int child, String text, String toCommentId,
			int uid, String nickName, String content, String communityCommentId, int mode,String draftKey,Boolean isSelf) {
		super();
		this.position = group;
        this.commentId = commentId;
		this.magShowFragment = magShowFragment;
		this.context = context;
		this.pageIndex = child;
		this.userName = text;
		this.commentContent = toCommentId;
		this.uid = uid;
		this.nickName = nickName;
		this.headIcon = content;
		this.flag = mode;
		this.communityCommentId = communityCommentId;
		this.targetId=draftKey;
		this.isAuthor=isSelf;
		this.clickType= 7;
	}
	/**
	 * Type 4. The text comes first and childPosition comes after context, unlike types 1, 2, 3 and 7.
	 */
	public CommentMClickableSpan(String text,CommentActivity commentActivity,
			Context context, int childPosition,
			int groupPosition, String replyTag, String name, int uid,
			String lineName, String itemId, String communityCommentId ,String replyContent ,Boolean isSelf) {
		super();
		// Type 4 fills commentId from text, pageIndex from groupPosition, position from
		// childPosition, userName from replyTag, commentContent from name, nickName from lineName,
		// headIcon from itemId and targetId from replyContent. flag stays 0.
		this.commentId = text;
		this.commentActivity = commentActivity;
		this.context = context;
		this.pageIndex = groupPosition;
		this.position = childPosition;
		this.userName = replyTag;
		this.commentContent = name;
		this.uid = uid;
		this.nickName = lineName;
		this.headIcon = itemId;
		this.communityCommentId = communityCommentId;
		this.targetId=replyContent;
		this.isAuthor=isSelf;
		this.clickType= 4;
	}
    /**
     * Type 6 fills pageIndex from position, userName from nickName and commentContent from
     * userNick. The nickName and headIcon fields keep "".
     */
    public CommentMClickableSpan(String text,AllCommentFragement allCommentFragment,
            Context context,
            int position, String nickName, String userNick,
            int uid,  String communityCommentId , String replyContent, Boolean isSelf) {
        super();
        this.commentId = text;
        this.allCommentFragment = allCommentFragment;
        this.context = context;
        this.pageIndex = position;
        this.userName = nickName;
        this.commentContent = userNick;
        this.uid = uid;
        this.communityCommentId = communityCommentId;  
        this.targetId=replyContent;
        this.isAuthor=isSelf;
        this.clickType= 6;
    }
    /**
     * Type 5 fills the same fields as type 6, for the community comment fragment.
     */
    public CommentMClickableSpan(String text,CommunityCommentFragement communityCommentFragment,
            Context context,
            int position, String nickName, String userNick,
            int uid,  String communityCommentId, String replyContent, Boolean isSelf) {
        super();
        this.commentId = text;
        this.communityCommentFragment = communityCommentFragment;
        this.context = context;
        this.pageIndex = position;
        this.userName = nickName;
        this.commentContent = userNick;
        this.uid = uid;
        this.communityCommentId = communityCommentId;   
        this.targetId=replyContent;
        this.isAuthor=isSelf;
        this.clickType= 5;
    }
    
    /**
     * Type 8: the userName parameter goes to userName and the nickName parameter goes to
     * commentContent. targetId and isAuthor are never set.
     */
    public CommentMClickableSpan(String content,TopicArticleAllComment topicCommentFragment,
            Context context,
            int position, String userName, String nickName,
            int uid,  String communityCommentId) {
        super();
        this.commentId = content;
        this.topicCommentFragment= topicCommentFragment;
        this.context = context;
        this.pageIndex = position;
        this.userName = userName;
        this.commentContent = nickName;
        this.uid = uid;
        this.communityCommentId = communityCommentId;      
        this.clickType= 8;
    }
    
    /**
     * Type 9 keeps no host reference; onClick recovers the activity from context. fragmentId is
     * stored in pageIndex.
     */
    public CommentMClickableSpan(String content,Context context,int fragmentId, String nickName, int uid,String communityCommentId,List<CommentList> commentList,CommentListNewModel.CommentListNewModelItem commentItem){
        super();
        this.commentId = content;;
        this.context = context;
        this.pageIndex = fragmentId;
        this.userName = nickName;
        this.uid = uid;
        this.commentList =commentList;
        this.commentItem = commentItem;
        this.communityCommentId = communityCommentId;
        this.clickType= 9;
    }

	@Override
	public void onClick(View widget) {
		// Each case uses only the host field its constructor set; all other host fields are null
		// for that instance.
		switch (clickType) {
		case 1:
			// Types 1, 2, 3 and 7 share one argument list and expect their host to be non-null.
			squareFragment.copyUserComment(position,pageIndex, userName, commentContent, uid, nickName, headIcon,targetId,isAuthor);
			break;
		case 2:
			friendsFragment.copyUserComment(position,pageIndex, userName, commentContent, uid, nickName, headIcon,targetId,isAuthor);
			break;
		case 3:
			homePageFragment.copyUserComment(position,pageIndex, userName, commentContent, uid, nickName, headIcon,targetId,isAuthor);
			break;
		case 7:
			magShowFragment.copyUserComment(position,pageIndex, userName, commentContent, uid, nickName, headIcon,targetId,isAuthor);
			break;
        case 4:
            // Type 4 adds communityCommentId to the values the fragment types pass.
            commentActivity.copyUserComment(position,pageIndex, userName, commentContent, uid, nickName, headIcon,communityCommentId,targetId,isAuthor);
            break;
        case 5:
            // Types 5 and 6 forward a shorter list without userName, nickName or headIcon.
            communityCommentFragment.copyUserComment(pageIndex, commentContent, uid,communityCommentId,targetId,isAuthor);
            break;
        case 6:
            allCommentFragment.copyUserComment(pageIndex, commentContent, uid, communityCommentId,targetId,isAuthor);
            break;
        case 8:
            if(topicCommentFragment!= null){
                // Type 8 forwards commentId, userName and uid with a fixed 3 before pageIndex, and
                // skips a null host.
                topicCommentFragment.copyUserComment(commentId,userName,uid, 3,pageIndex);
            }
            break;
        case 9:
            // Type 9 does nothing unless context is a TopicContentActivity and commentList is
            // non-null; the comment bar comes from that activity.
            if(context!= null && context instanceof TopicContentActivity){
                if(commentList!= null){
                    ((TopicContentActivity)context).copyUserComment(commentId,((TopicContentActivity)context).getmArticleCommentBar(),userName,uid, 3,pageIndex,commentList,commentItem);
                }
                
            }
        // Case 9 reaches here without a break, and default only breaks, so the outcome is
        // unchanged.
        default:
			break;
		}
	}


	// 不改变文字的颜色和下划线
	@Override
	public void updateDrawState(TextPaint ds) {
	}
}
