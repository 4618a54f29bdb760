/*
 * Turns one community square feed item from JSON into five nested models: the commented object,
 * its author with goods, like info with the users who liked it, a comment summary with its comment
 * list, and a reply comment. The JSON constructor fills them in a fixed order and stores each part
 * through its setter only after that part is complete. Every sub-object and the three arrays are
 * read with getJSONObject or getJSONArray, so a missing one throws JSONException, which is caught
 * once at the end. Parts stored before the failure stay set and the rest stay null.
 */
package viva.reader.meta.community;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.meta.article.CommentListNewModel;

public class CommunitySquareAllModel implements Serializable{
	/**
	 * The five parts are null until set; the no-argument constructor leaves all of them null.
	 */
	CommentObjectModel commentObject;
	CommunityUserModel communityUser;
	LikeInfo likeInfo;
	CommunityCommentInfo communityCommentInfo;
	CommentReplyCommentVo commentReplyCommentVo;
	
	public CommunitySquareAllModel(){}
	
	/**
	 * Scalar fields inside each part use opt* reads, so a missing key yields 0, false or an empty
	 * string rather than an error. Example: if likeInfo is absent, commentObject and communityUser
	 * are set while likeInfo, communityCommentInfo and commentReplyCommentVo remain null.
	 */
	public CommunitySquareAllModel(JSONObject obj){
		try {
			JSONObject commentObject = obj.getJSONObject("commentObject");
			CommentObjectModel commentObjectModel = new CommentObjectModel();
			commentObjectModel.setCommunityMessageId(commentObject
					.optString("communityMessageId"));
			commentObjectModel.setTemplate(commentObject.optInt("template"));
			commentObjectModel.setObjectType(commentObject.optInt("objectType"));
			commentObjectModel.setContent(commentObject.optString("content"));
			commentObjectModel.setObjectId(commentObject.optString("objectId"));
			commentObjectModel.setObjectTitle(commentObject.optString("objectTitle"));
			commentObjectModel.setObjectImg(commentObject.optString("objectImg"));
			commentObjectModel.setMagId(commentObject.optInt("magId"));
			commentObjectModel.setPageNum(commentObject.optInt("pageNum"));
			commentObjectModel.setCreateTime(commentObject.optLong("createTime"));
			commentObjectModel.setIssueTime(commentObject.optLong("issueTime"));
			commentObjectModel.setStatus(commentObject.optInt("status"));
			commentObjectModel.setTagId(commentObject.optString("tagId"));
			commentObjectModel.setLinkId(commentObject.optString("linkId"));
			commentObjectModel.setStamp(commentObject.optInt("stamp"));
			commentObjectModel.setVideoId(commentObject.optString("videoId"));
			commentObjectModel.setVideoType(commentObject.optInt("videoType"));
			commentObjectModel.setVideoDuration(commentObject.optInt("videoDuration"));
			setCommentObject(commentObjectModel);
			
			JSONObject communityUser = obj.getJSONObject("communityUser");
			CommunityUserModel communityUserModel = new CommunityUserModel();
			communityUserModel.setHeadIcon(communityUser.optString("headIcon"));
			communityUserModel.setLvl(communityUser.optInt("lvl"));
			communityUserModel.setNickName(communityUser.optString("nickName"));
			communityUserModel.setUid(communityUser.optInt("uid"));
			communityUserModel.setStatus(communityUser.optInt("status"));
			communityUserModel.setTitle(communityUser.optString("title"));
			// A missing goods array throws before setCommunityUser runs, so the user part stays
			// null even though its scalar fields were already read.
			JSONArray goods = communityUser.getJSONArray("goods");
			List<Goods> goodsList = new ArrayList<Goods>();
			for(int i=0;i<goods.length();i++){
				Goods goodsItem = new Goods();
				goodsItem.setImg(goods.optJSONObject(i).optString("img"));
				goodsItem.setId(goods.optJSONObject(i).optInt("id"));
				goodsItem.setType(goods.optJSONObject(i).optInt("type"));
				goodsItem.setStatus(goods.optJSONObject(i).optInt("status"));
				goodsList.add(goodsItem);
			}
			communityUserModel.setGoods(goodsList);
			setCommunityUser(communityUserModel);
			
			JSONObject likeInfo = obj.getJSONObject("likeInfo");
			LikeInfo likeInfoModel = new LikeInfo();
			List<LikeUser> likeUsers = new ArrayList<LikeUser>();
			likeInfoModel.setLikeCount(likeInfo.optInt("likeCount"));
			// optBoolean gives false when liked is missing, so liked is never null on this path.
			likeInfoModel.setLiked(likeInfo.optBoolean("liked"));
			JSONArray likeUserList = likeInfo.getJSONArray("likeUserList");
			for(int i=0;i<likeUserList.length();i++){
				LikeUser likeUser = new LikeUser();
				likeUser.setUid(likeUserList.optJSONObject(i).optInt("uid"));
				likeUser.setHeadIcon(likeUserList.optJSONObject(i).optString("headIcon"));
				likeUser.setStatus(likeUserList.optJSONObject(i).optInt("status"));
				likeUsers.add(likeUser);
			}
			likeInfoModel.setLikeUser(likeUsers);
			setLikeInfo(likeInfoModel);
			
			JSONObject communityCommentInfo = obj.getJSONObject("communityCommentInfo");
			CommunityCommentInfo commentInfoModel = new CommunityCommentInfo();
			List<CommentList> comments = new ArrayList<CommentList>();
			commentInfoModel.setCommentCount(communityCommentInfo.optInt("commentCount"));
			JSONArray commentList = communityCommentInfo.getJSONArray("commentList");
			for(int i=0;i<commentList.length();i++){
				CommentList commentItem = new CommentList();
				commentItem.setCommentContent(commentList.optJSONObject(i).optString("commentContent"));
				commentItem.setCommunityCommentId(commentList.optJSONObject(i).optString("communityCommentId"));
				commentItem.setUid(commentList.optJSONObject(i).optInt("uid"));
				commentItem.setNickName(commentList.optJSONObject(i).optString("nickName"));
				commentItem.setReplyUid(commentList.optJSONObject(i).optInt("replyUid"));
				commentItem.setReplyName(commentList.optJSONObject(i).optString("replyName"));
				commentItem.setGrade(commentList.optJSONObject(i).optInt("grade"));
				// This local try means a bad number in contentMeta only drops that comment's
				// metadata; the comment itself is still added below.
				try {
					// contentMeta is a comma-separated list of from:to:id triples; for example
					// "3:7:1001,10:12:2002" gives two ContentMeta entries. A missing key gives an
					// empty string, which skips parsing and leaves contentMeta unset.
					String metaStr = commentList.optJSONObject(i).optString("contentMeta");
					if(!TextUtils.isEmpty(metaStr)){
						String[] metaArr = metaStr.split(",");
						int keyWordsFrom;
						int keyWordsTo;
						long keyWordsId;
						List<CommentListNewModel.ContentMeta> metasList = new ArrayList<CommentListNewModel.ContentMeta>(3);
						for(String meta : metaArr){
							String[] matchs = meta.split(":");
							// Segments without exactly three parts are skipped silently, so
							// "0:4:15,bad" yields one entry.
							if(matchs.length == 3){
								keyWordsFrom = Integer.parseInt(matchs[0]);
								keyWordsTo = Integer.parseInt(matchs[1]);
								keyWordsId = Long.parseLong(matchs[2]);
								metasList.add(new CommentListNewModel.ContentMeta(keyWordsFrom,keyWordsTo,keyWordsId));
							}
						}
						// Reached only if every three-part segment parsed. With "2:5:9,x:1:3" the
						// second segment throws NumberFormatException, the partial list is
						// discarded and contentMeta is not set.
						commentItem.setContentMeta(metasList);
					}
				} catch (NumberFormatException e) {
					e.printStackTrace();
				}
				comments.add(commentItem);
			}
			commentInfoModel.setCommentList(comments);
			setCommunityCommentInfo(commentInfoModel);
			
			// The JSON key is replyCommentVo while the field is commentReplyCommentVo. This is the
			// last part read, so its absence leaves only this field null.
			JSONObject replyCommentVo = obj.getJSONObject("replyCommentVo");
			CommentReplyCommentVo replyCommentModel = new CommentReplyCommentVo();
			replyCommentModel.setCommunityCommentId(replyCommentVo.optString("communityCommentId"));
			replyCommentModel.setUid(replyCommentVo.optInt("uid"));
			replyCommentModel.setNickName(replyCommentVo.optString("nickName"));
			// The head icon here is read from the all-lowercase key headicon.
			replyCommentModel.setHeadIcon(replyCommentVo.optString("headicon"));
			replyCommentModel.setCommentContent(replyCommentVo.optString("commentContent"));
			replyCommentModel.setReplyId(replyCommentVo.optInt("replyId"));
			replyCommentModel.setReplyUid(replyCommentVo.optInt("replyUid"));
			replyCommentModel.setReplyName(replyCommentVo.optString("replyName"));
			replyCommentModel.setGrade(replyCommentVo.optInt("grade"));
			replyCommentModel.setCreatedAt(replyCommentVo.optLong("createdAt"));
			setCommentReplyCommentVo(replyCommentModel);
			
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
