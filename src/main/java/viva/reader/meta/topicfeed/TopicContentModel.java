/*
 * Holds one topic entry in the feed: the topic fields inherited from TopicItem plus a click flag
 * and a clicked-item position kept only on the client. The JSON constructor copies server keys
 * onto the inherited setters. TopicFeedModel wraps each entry in a TopicListItemModel.
 */
package viva.reader.meta.topicfeed;

import java.io.Serializable;

import org.json.JSONObject;

import viva.reader.meta.topic.TopicItem;

public class TopicContentModel extends TopicItem implements Serializable{

	/**
	 * Client-only state that is never read from JSON, so every parsed entry starts unclicked.
	 */
	private boolean clicked = false;
	/**
	 * Set to -1 so that "no item clicked" can be told apart from position 0.
	 */
	private int clickItemPosition = -1;
	/**
	 * 是否点击
	 * @return
	 */
	public boolean isClick() {
		return clicked;
	}
	
	/**
	 * 设置是否点击状态
	 * @param click
	 */
	public void setClick(boolean click) {
		this.clicked = click;
	}

	public int getClickItemPosition() {
		return clickItemPosition;
	}
	
	public void setClickItemPosition(int position) {
		this.clickItemPosition = position;
	}
	
	public TopicContentModel() {
		super();
	}

	/**
	 * Missing keys fall back to the optX defaults: 0 for numbers and "" for strings. A null object
	 * leaves every inherited field at whatever TopicItem's constructor set.
	 */
	public TopicContentModel(JSONObject object) {
		super();
		if (object != null) {
			
			setId(object.optInt("id"));
			setStypeid(object.optInt("stypeid"));
			setStypename(object.optString("stypename"));
			setAction(object.optInt("action"));
			setTitle(object.optString("title"));
			setSubtitle(object.optString("subtitle"));
			setImg(object.optString("img"));
			setBigimg(object.optString("bigimg"));
			setUrl(object.optString("url"));
			setExt(object.optString("ext"));
			setDesc(object.optString("desc"));
			setHot(object.optInt("hot"));
			setTime(object.optLong("time"));
			setPiccount(object.optInt("piccount"));
			setStatus(object.optInt("status"));
			// The JSON key is spelled "templet", and it feeds setTemplate.
			setTemplate(object.optInt("templet"));
			setImage02(object.optString("img02"));
			setImage03(object.optString("img03"));
			setFileurl(object.optString("fileurl"));
			setUid(object.optInt("uid"));
			setIsFollowed(object.optInt("isFollowed"));
			setIsAnonymous(object.optInt("isAnonymous"));
			setCommentCount(object.optInt("commentCount"));
			setFollowCount(object.optInt("followCount"));
			// The JSON key is "corner", and it feeds the inherited setter named setConer.
			setConer(object.optInt("corner"));
		}
	}
}
