package viva.reader.meta.community;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.meta.article.CommentListNewModel;

/**
 * One square feed entry built from five nested JSON objects. They are parsed in field order. If a
 * section or list key is missing, a JSONException is thrown, and that section and every later one
 * stay null.
 */
public class CommunitySquareAllModel implements Serializable{
	CommentObjectModel commentObject;
	CommunityUserModel communityUser;
	LikeInfo likeInfo;
	CommunityCommentInfo communityCommentInfo;
	CommentReplyCommentVo commentReplyCommentVo;
	
	public CommunitySquareAllModel(){}
	
	/**
	 * Scalar fields use opt* reads. A missing key gives "" for strings, 0 for numbers and false
	 * for booleans instead of an error.
	 */
	public CommunitySquareAllModel(JSONObject obj){
		try {
			JSONObject commentObject = obj.getJSONObject("commentObject");
			CommentObjectModel commentObject1 = new CommentObjectModel();
			commentObject1.setCommunityMessageId(commentObject
					.optString("communityMessageId"));
			commentObject1.setTemplate(commentObject.optInt("template"));
			commentObject1.setObjectType(commentObject.optInt("objectType"));
			commentObject1.setContent(commentObject.optString("content"));
			commentObject1.setObjectId(commentObject.optString("objectId"));
			commentObject1.setObjectTitle(commentObject.optString("objectTitle"));
			commentObject1.setObjectImg(commentObject.optString("objectImg"));
			commentObject1.setMagId(commentObject.optInt("magId"));
			commentObject1.setPageNum(commentObject.optInt("pageNum"));
			commentObject1.setCreateTime(commentObject.optLong("createTime"));
			commentObject1.setIssueTime(commentObject.optLong("issueTime"));
			commentObject1.setStatus(commentObject.optInt("status"));
			commentObject1.setTagId(commentObject.optString("tagId"));
			commentObject1.setLinkId(commentObject.optString("linkId"));
			commentObject1.setStamp(commentObject.optInt("stamp"));
			commentObject1.setVideoId(commentObject.optString("videoId"));
			commentObject1.setVideoType(commentObject.optInt("videoType"));
			commentObject1.setVideoDuration(commentObject.optInt("videoDuration"));
			setCommentObject(commentObject1);
			
			JSONObject communityUser = obj.getJSONObject("communityUser");
			CommunityUserModel communityUser1 = new CommunityUserModel();
			communityUser1.setHeadIcon(communityUser.optString("headIcon"));
			communityUser1.setLvl(communityUser.optInt("lvl"));
			communityUser1.setNickName(communityUser.optString("nickName"));
			communityUser1.setUid(communityUser.optInt("uid"));
			communityUser1.setStatus(communityUser.optInt("status"));
			communityUser1.setTitle(communityUser.optString("title"));
			// Every entry in goods, and in the two arrays below, must be a JSON object, because
			// optJSONObject returns null for anything else.
			JSONArray goods = communityUser.getJSONArray("goods");
			List<Goods> goodsList = new ArrayList<Goods>();
			for(int i=0;i<goods.length();i++){
				Goods goods1 = new Goods();
				goods1.setImg(goods.optJSONObject(i).optString("img"));
				goods1.setId(goods.optJSONObject(i).optInt("id"));
				goods1.setType(goods.optJSONObject(i).optInt("type"));
				goods1.setStatus(goods.optJSONObject(i).optInt("status"));
				goodsList.add(goods1);
			}
			communityUser1.setGoods(goodsList);
			setCommunityUser(communityUser1);
			
			JSONObject likeInfo = obj.getJSONObject("likeInfo");
			LikeInfo likeInfo1 = new LikeInfo();
			List<LikeUser> likeUsers = new ArrayList<LikeUser>();
			likeInfo1.setLikeCount(likeInfo.optInt("likeCount"));
			likeInfo1.setLiked(likeInfo.optBoolean("liked"));
			JSONArray likeUserList = likeInfo.getJSONArray("likeUserList");
			for(int i=0;i<likeUserList.length();i++){
				LikeUser likeUser = new LikeUser();
				likeUser.setUid(likeUserList.optJSONObject(i).optInt("uid"));
				likeUser.setHeadIcon(likeUserList.optJSONObject(i).optString("headIcon"));
				likeUser.setStatus(likeUserList.optJSONObject(i).optInt("status"));
				likeUsers.add(likeUser);
			}
			likeInfo1.setLikeUser(likeUsers);
			setLikeInfo(likeInfo1);
			
			JSONObject communityCommentInfo = obj.getJSONObject("communityCommentInfo");
			CommunityCommentInfo communityCommentInfo1 = new CommunityCommentInfo();
			List<CommentList> comments = new ArrayList<CommentList>();
			communityCommentInfo1.setCommentCount(communityCommentInfo.optInt("commentCount"));
			JSONArray commentList = communityCommentInfo.getJSONArray("commentList");
			for(int i=0;i<commentList.length();i++){
				CommentList commentList1 = new CommentList();
				commentList1.setCommentContent(commentList.optJSONObject(i).optString("commentContent"));
				commentList1.setCommunityCommentId(commentList.optJSONObject(i).optString("communityCommentId"));
				commentList1.setUid(commentList.optJSONObject(i).optInt("uid"));
				commentList1.setNickName(commentList.optJSONObject(i).optString("nickName"));
				commentList1.setReplyUid(commentList.optJSONObject(i).optInt("replyUid"));
				commentList1.setReplyName(commentList.optJSONObject(i).optString("replyName"));
				commentList1.setGrade(commentList.optJSONObject(i).optInt("grade"));
				// Only the contentMeta parsing is guarded here. A bad number drops the whole meta
				// list for this comment, but the comment itself is still added.
				try {
					String metaStr = commentList.optJSONObject(i).optString("contentMeta");
					if(!TextUtils.isEmpty(metaStr)){
						// contentMeta is a comma-separated list of from:to:id triples. For
						// example, "0:4:123,6:9:45" gives two ContentMeta entries, (0,4,123) and
						// (6,9,45).
						String[] metaArr = metaStr.split(",");
						int keyWordsFrom;
						int keyWordsTo;
						long keyWordsId;
						List<CommentListNewModel.ContentMeta> metasList = new ArrayList<CommentListNewModel.ContentMeta>(3);
						for(String meta : metaArr){
							String[] matchs = meta.split(":");
							// Pieces that do not have exactly three colon-separated parts are
							// skipped without error.
							if(matchs.length == 3){
								keyWordsFrom = Integer.parseInt(matchs[0]);
								keyWordsTo = Integer.parseInt(matchs[1]);
								keyWordsId = Long.parseLong(matchs[2]);
								metasList.add(new CommentListNewModel.ContentMeta(keyWordsFrom,keyWordsTo,keyWordsId));
							}
						}
						// An empty or absent contentMeta leaves this comment's meta list unset.
						commentList1.setContentMeta(metasList);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				comments.add(commentList1);
			}
			communityCommentInfo1.setCommentList(comments);
			setCommunityCommentInfo(communityCommentInfo1);
			
			// The JSON key is replyCommentVo, while the field it fills is commentReplyCommentVo.
			JSONObject replyCommentVo = obj.getJSONObject("replyCommentVo");
			CommentReplyCommentVo replyCommentVo1 = new CommentReplyCommentVo();
			replyCommentVo1.setCommunityCommentId(replyCommentVo.optString("communityCommentId"));
			replyCommentVo1.setUid(replyCommentVo.optInt("uid"));
			replyCommentVo1.setNickName(replyCommentVo.optString("nickName"));
			// This key is the lowercase "headicon", unlike the "headIcon" key read for users
			// above.
			replyCommentVo1.setHeadIcon(replyCommentVo.optString("headicon"));
			replyCommentVo1.setCommentContent(replyCommentVo.optString("commentContent"));
			replyCommentVo1.setReplyId(replyCommentVo.optInt("replyId"));
			replyCommentVo1.setReplyUid(replyCommentVo.optInt("replyUid"));
			replyCommentVo1.setReplyName(replyCommentVo.optString("replyName"));
			replyCommentVo1.setGrade(replyCommentVo.optInt("grade"));
			replyCommentVo1.setCreatedAt(replyCommentVo.optLong("createdAt"));
			setCommentReplyCommentVo(replyCommentVo1);
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	public CommentObjectModel getCommentObject() {
		return commentObject;
	}

	public void setCommentObject(CommentObjectModel commentObject) {
		this.commentObject = commentObject;
	}

	public CommunityUserModel getCommunityUser() {
		return communityUser;
	}

	public void setCommunityUser(CommunityUserModel communityUser) {
		this.communityUser = communityUser;
	}

	public LikeInfo getLikeInfo() {
		return likeInfo;
	}

	public void setLikeInfo(LikeInfo likeInfo) {
		this.likeInfo = likeInfo;
	}

	public CommunityCommentInfo getCommunityCommentInfo() {
		return communityCommentInfo;
	}

	public void setCommunityCommentInfo(CommunityCommentInfo communityCommentInfo) {
		this.communityCommentInfo = communityCommentInfo;
	}

	public CommentReplyCommentVo getCommentReplyCommentVo() {
		return commentReplyCommentVo;
	}

	public void setCommentReplyCommentVo(CommentReplyCommentVo replyCommentVo) {
		this.commentReplyCommentVo = replyCommentVo;
	}
}
