/*
 * Parses a topic detail response into text fields, ids, a detail-page URL and an optional
 * TopicFollowInfoModel. Both the follow info and its user list are built inline from nested JSON.
 * The second constructor assigns fields directly and never sets status or isAnonymous.
 */
package viva.reader.meta.topicfeed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class TopicGetContentModel implements Serializable{

	private String topicId;
	private String title;
	private String content;
	private int type;
	private int creatorUid;
	private int isAnonymous;
	private int status;
	private TopicFollowInfoModel followInfoModel;
	/**
	 * Filled from the JSON key "detailUrl", not from a key of the same name.
	 */
	private String topicArticleUrl;//话题文章url
	private String img;
	
	/**
	 * A null object leaves every field at its Java default. Missing keys give 0 or "" through the
	 * optX calls.
	 */
	public TopicGetContentModel(JSONObject object) {
		super();
		if (object != null) {
			setContent(object.optString("content"));
			setTopicId(object.optString("topicId"));
			setTitle(object.optString("title"));
			setTopicArticleUrl(object.optString("detailUrl"));
			setType(object.optInt("type"));
			setStatus(object.optInt("status"));
			setCreatorUid(object.optInt("creatorUid"));
			setImg(object.optString("img"));
			setIsAnonymous(object.optInt("isAnonymous"));
			JSONObject followInfo = object.optJSONObject("followInfo");
			// With no "followInfo" object, followInfoModel stays null, so callers must null-check
			// it before reading the follower count or the user list.
			if (null != followInfo) {
				TopicFollowInfoModel fi = new TopicFollowInfoModel();
				JSONArray users = followInfo.optJSONArray("users");
				// If "users" is absent, fi keeps a null user list. If "users" is present but holds
				// no objects, fi gets an empty list instead.
				if (null != users) {
					ArrayList<TopicUserModel> list = new ArrayList<TopicUserModel>();
					for (int i = 0; i < users.length(); i++) {
						JSONObject o = users.optJSONObject(i);
						// Array elements that are not JSON objects are skipped, so the list can be
						// shorter than users.length().
						if (null != o) {
							TopicUserModel tum = new TopicUserModel();
							tum.setUid(o.optInt("uid"));
							tum.setStatus(o.optInt("status"));
							tum.setHeadIcon(o.optString("headIcon"));
							list.add(tum);
						}
					}
					fi.setUserModelList(list);
				}
				
				// Count and follow are read even when "users" is missing, so the counts can be
				// present while the list is null.
				fi.setFollowCount(followInfo.optInt("followCount"));
				fi.setFollow(followInfo.optInt("follow"));
				setFollowInfoModel(fi);
			}
		}
	}
	
	/**
	 * isAnonymous and status are not parameters here, so they stay 0 for objects built this way.
	 */
	public TopicGetContentModel(String topicId, String title, String content,
			int type, int creatorUid,
			TopicFollowInfoModel followInfoModel, String topicArticleUrl,String img) {
		super();
		this.topicId = topicId;
		this.title = title;
		this.content = content;
		this.type = type;
		this.creatorUid = creatorUid;
		this.followInfoModel = followInfoModel;
		this.topicArticleUrl = topicArticleUrl;
		this.img = img;
	}
	
	public String getTopicId() {
		return topicId;
	}
	public void setTopicId(String topicId) {
		this.topicId = topicId;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public int getCreatorUid() {
		return creatorUid;
	}
	public void setCreatorUid(int creatorUid) {
		this.creatorUid = creatorUid;
	}
	public TopicFollowInfoModel getFollowInfoModel() {
		return followInfoModel;
	}
	public void setFollowInfoModel(TopicFollowInfoModel followInfoModel) {
		this.followInfoModel = followInfoModel;
	}
	public String getTopicArticleUrl() {
		return topicArticleUrl;
	}
	public void setTopicArticleUrl(String topicArticleUrl) {
		this.topicArticleUrl = topicArticleUrl;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
	public int getIsAnonymous() {
		return isAnonymous;
	}
	public void setIsAnonymous(int isAnonymous) {
		this.isAnonymous = isAnonymous;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
