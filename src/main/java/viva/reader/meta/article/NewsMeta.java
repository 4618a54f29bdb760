/*
 * Mutable holder for the main entry of a news response or for one related entry, filled entirely
 * through setters by NewsModel rather than from JSON. The main entry and the items of the newest
 * and hottest lists share this type, but magType, shareUrl and uid are set for the main entry
 * alone. Fields whose keys are optional keep their Java defaults, null or 0, when the key is
 * absent.
 */
package viva.reader.meta.article;

import java.io.Serializable;

public class NewsMeta implements Serializable {
	private String id;
	private String type;
	private String title;
	private long time;
	private String url;
	private String priurl;
	private int hot;
	private int commentCount;
	private int position;
	private String resouce;
	/**
	 * Stays 0 unless the main entry has a magType key; NewsModel.getMagType returns it.
	 */
	private int magType;
	private String shareUrl;
	private String img;
	private String video_id;
	/**
	 * Starts at 0 and changes only when the videoType key is present; video_duration follows the
	 * same rule with videoDuration.
	 */
	private int video_type = 0;
	private int video_duration = 0;
	/**
	 * Filled from the stringId key, separately from the id field.
	 */
	private String sid;
	/**
	 * Read with optLong, so a missing uid key leaves 0.
	 */
	private long uid;

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getPriurl() {
		return priurl;
	}

	public void setPriurl(String priurl) {
		this.priurl = priurl;
	}

	public int getHot() {
		return hot;
	}

	public void setHot(int hot) {
		this.hot = hot;
	}

	public int getCommentCount() {
		return commentCount;
	}

	public void setCommentCount(int commentCount) {
		this.commentCount = commentCount;
	}

	public String getResouce() {
		return resouce;
	}

	public void setResouce(String resouce) {
		this.resouce = resouce;
	}

	public int getMagType() {
		return magType;
	}

	public void setMagType(int magType) {
		this.magType = magType;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getImg() {
		return img;
	}

	public String getVideo_id() {
		return video_id;
	}

	public void setVideo_id(String video_id) {
		this.video_id = video_id;
	}

	public int getVideo_type() {
		return video_type;
	}

	public void setVideo_type(int video_type) {
		this.video_type = video_type;
	}

	public int getVideo_duration() {
		return video_duration;
	}

	public void setVideo_duration(int video_duration) {
		this.video_duration = video_duration;
	}

	public String getSid() {
		return sid;
	}

	public void setSid(String sid) {
		this.sid = sid;
	}

	public long getUid() {
		return uid;
	}

	public void setUid(long uid) {
		this.uid = uid;
	}

}
