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
 * Span version of CommentMClickableListener, used on a span inside text. It has the same
 * constructors, the same clickType values and the same dispatch.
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
	 * Defaults used by constructors that do not set them. For example, types 5, 6, 8 and 9 leave
	 * position at 0 and nickName and headIcon at "".
	 */
	int position = 0;
    String commentId;
	int pageIndex;
	String userName = "";
	String commentContent = "";
	int uid = 0;
	String nickName = "";
	String headIcon = "";
	String communityCommentId="";
	String targetId;
	Boolean isAuthor;
	int flag;
	Context context;
	int clickType = -1;
	private CommentListNewModel.CommentListNewModelItem commentItem = null;


    /**
     * Type 1. The same parameter shape is used by types 2, 3 and 7.
     */
    public CommentMClickableSpan(int position,String commentId, CommunitySquareFragement squareFragment,
			Context context,
			int pageIndex, String userName, String commentContent,
			int uid, String nickName, String headIcon,String communityCommentId, int flag,String targetId,Boolean isAuthor) {
		super();
		this.position = position;
        this.commentId = commentId;
		this.squareFragment = squareFragment;
		this.context = context;
		this.pageIndex = pageIndex;
		this.userName = userName;
		this.commentContent = commentContent;
		this.uid = uid;
		this.nickName = nickName;
		this.headIcon = headIcon;
		this.flag = flag;
		this.communityCommentId = communityCommentId;
		this.targetId=targetId;
		this.isAuthor=isAuthor;
		this.clickType= 1;
	}

	public CommentMClickableSpan(int position,String commentId, CommunityFriendsFragement friendsFragment,
			Context context,
			int pageIndex, String userName, String commentContent,
			int uid, String nickName, String headIcon, String communityCommentId, int flag,String targetId,Boolean isAuthor) {
		super();
		this.position = position;
        this.commentId = commentId;
		this.friendsFragment = friendsFragment;
		this.context = context;
		this.pageIndex = pageIndex;
		this.userName = userName;
		this.commentContent = commentContent;
		this.uid = uid;
		this.nickName = nickName;
		this.headIcon = headIcon;
		this.flag = flag;
		this.communityCommentId = communityCommentId;
		this.targetId=targetId;
		this.isAuthor=isAuthor;
		this.clickType= 2;
	}

	public CommentMClickableSpan(int position,String commentId, CommunityHomepPageFragement HomePageFragment,
			Context context,
			int pageIndex, String userName, String commentContent,
			int uid, String nickName, String headIcon, String communityCommentId, int flag,String targetId,Boolean isAuthor) {
		super();
		this.position = position;
        this.commentId = commentId;
		this.homePageFragment = HomePageFragment;
		this.context = context;
		this.pageIndex = pageIndex;
		this.userName = userName;
		this.commentContent = commentContent;
		this.uid = uid;
		this.nickName = nickName;
		this.headIcon = headIcon;
		this.flag = flag;
		this.communityCommentId = communityCommentId;
		this.targetId=targetId;
		this.isAuthor=isAuthor;
		this.clickType= 3;
	}

	public CommentMClickableSpan(int position,String commentId, CommunityMagShowFragement magShowFragment,
			Context context,
			int pageIndex, String userName, String commentContent,
			int uid, String nickName, String headIcon, String communityCommentId, int flag,String targetId,Boolean isAuthor) {
		super();
		this.position = position;
        this.commentId = commentId;
		this.magShowFragment = magShowFragment;
		this.context = context;
		this.pageIndex = pageIndex;
		this.userName = userName;
		this.commentContent = commentContent;
		this.uid = uid;
		this.nickName = nickName;
		this.headIcon = headIcon;
		this.flag = flag;
		this.communityCommentId = communityCommentId;
		this.targetId=targetId;
		this.isAuthor=isAuthor;
		this.clickType= 7;
	}
	/**
	 * Type 4. commentId comes first and position comes after context, unlike types 1, 2, 3 and 7.
	 */
	public CommentMClickableSpan(String commentId,CommentActivity commentActivity,
			Context context, int position,
			int pageIndex, String userName, String commentContent, int uid,
			String nickName, String headIcon, String communityCommentId ,String targetId ,Boolean isAuthor) {
		super();
		this.commentId = commentId;
		this.commentActivity = commentActivity;
		this.context = context;
		this.pageIndex = pageIndex;
		this.position = position;
		this.userName = userName;
		this.commentContent = commentContent;
		this.uid = uid;
		this.nickName = nickName;
		this.headIcon = headIcon;
		this.communityCommentId = communityCommentId;
		this.targetId=targetId;
		this.isAuthor=isAuthor;
		this.clickType= 4;
	}
    public CommentMClickableSpan(String commentId,AllCommentFragement allCommentFragment,
            Context context,
            int pageIndex, String userName, String commentContent,
            int uid,  String communityCommentId , String targetId, Boolean isAuthor) {
        super();
        this.commentId = commentId;
        this.allCommentFragment = allCommentFragment;
        this.context = context;
        this.pageIndex = pageIndex;
        this.userName = userName;
        this.commentContent = commentContent;
        this.uid = uid;
        this.communityCommentId = communityCommentId;  
        this.targetId=targetId;
        this.isAuthor=isAuthor;
        this.clickType= 6;
    }
    /**
     * Type 5. Type 6 above takes the same parameters; both leave position, nickName and headIcon
     * at their defaults.
     */
    public CommentMClickableSpan(String commentId,CommunityCommentFragement communityCommentFragment,
            Context context,
            int pageIndex, String userName, String commentContent,
            int uid,  String communityCommentId, String targetId, Boolean isAuthor) {
        super();
        this.commentId = commentId;
        this.communityCommentFragment = communityCommentFragment;
        this.context = context;
        this.pageIndex = pageIndex;
        this.userName = userName;
        this.commentContent = commentContent;
        this.uid = uid;
        this.communityCommentId = communityCommentId;   
        this.targetId=targetId;
        this.isAuthor=isAuthor;
        this.clickType= 5;
    }
    
    /**
     * Type 8. targetId and isAuthor stay null.
     */
    public CommentMClickableSpan(String commentId,TopicArticleAllComment topicCommentFragment,
            Context context,
            int pageIndex, String userName, String commentContent,
            int uid,  String communityCommentId) {
        super();
        this.commentId = commentId;
        this.topicCommentFragment= topicCommentFragment;
        this.context = context;
        this.pageIndex = pageIndex;
        this.userName = userName;
        this.commentContent = commentContent;
        this.uid = uid;
        this.communityCommentId = communityCommentId;      
        this.clickType= 8;
    }
    
    /**
     * Type 9. No target object is stored; dispatch depends on context being a
     * TopicContentActivity. commentContent stays "".
     */
    public CommentMClickableSpan(String commentId,Context context,int pageIndex, String userName, int uid,String communityCommentId,List<CommentList> commentList,CommentListNewModel.CommentListNewModelItem commentItem){
        super();
        this.commentId = commentId;;
        this.context = context;
        this.pageIndex = pageIndex;
        this.userName = userName;
        this.uid = uid;
        this.commentList =commentList;
        this.commentItem = commentItem;
        this.communityCommentId = communityCommentId;
        this.clickType= 9;
    }

	@Override
	public void onClick(View widget) {
		// Cases 1 through 7 call their target without a null check, so the matching constructor
		// must have been given a non-null target. Cases 8 and 9 do nothing when their target or
		// list is missing.
		switch (clickType) {
		case 1:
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
            commentActivity.copyUserComment(position,pageIndex, userName, commentContent, uid, nickName, headIcon,communityCommentId,targetId,isAuthor);
            break;
        case 5:
            communityCommentFragment.copyUserComment(pageIndex, commentContent, uid,communityCommentId,targetId,isAuthor);
            break;
        case 6:
            allCommentFragment.copyUserComment(pageIndex, commentContent, uid, communityCommentId,targetId,isAuthor);
            break;
        case 8:
            if(topicCommentFragment!= null){
                topicCommentFragment.copyUserComment(commentId,userName,uid, 3,pageIndex);
            }
            break;
        case 9:
            if(context!= null && context instanceof TopicContentActivity){
                if(commentList!= null){
                    ((TopicContentActivity)context).copyUserComment(commentId,((TopicContentActivity)context).getmArticleCommentBar(),userName,uid, 3,pageIndex,commentList,commentItem);
                }
                
            }
        // Case 9 falls through to here, and this only breaks.
        default:
			break;
		}
	}


	// 不改变文字的颜色和下划线
	@Override
	public void updateDrawState(TextPaint ds) {
	}
}
