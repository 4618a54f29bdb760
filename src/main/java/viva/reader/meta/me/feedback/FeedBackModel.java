/*
 * Holds one feedback entry and its reply, parsed from a JSON object in the constructor and read
 * back through getters.
 */
package viva.reader.meta.me.feedback;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedBackModel {
	
	/**
	 * Every key except img is read with a strict getter, so a missing id, content, createdAt,
	 * status, replyAt or replyContent throws JSONException to the caller and no object is built.
	 * img alone is optional, and its value lands in url.
	 */
	public FeedBackModel(JSONObject json) throws JSONException {
		setId(json.getInt("id"));
		setContent(json.getString("content"));
		setCreateAt(json.getLong("createdAt"));
		setStatus(json.getInt("status"));
		setReplyAt(json.getLong("replyAt"));
		setReplyContent(json.getString("replyContent"));
		setUrl(json.optString("img"));
	}
	
	int id;
	String content;
	/**
	 * Filled from the createdAt key; the field name drops the d.
	 */
	long createAt;
	int status;
	String replyContent;
	long replyAt;
	
	String url;
	
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public long getCreateAt() {
		return createAt;
	}

	public void setCreateAt(long createAt) {
		this.createAt = createAt;
	}


	public String getReplyContent() {
		return replyContent;
	}

	public void setReplyContent(String replyContent) {
		this.replyContent = replyContent;
	}

	public long getReplyAt() {
		return replyAt;
	}

	public void setReplyAt(long replyAt) {
		this.replyAt = replyAt;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
	

}
