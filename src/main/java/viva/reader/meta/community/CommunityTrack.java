/*
 * Holds one community track feed entry, a flat record of ids, type, title, count, time, image,
 * author and URLs. The JSON constructor copies each field with opt* reads, so absent keys leave
 * the ints and the long at 0 and the strings empty instead of throwing. The no-argument
 * constructor leaves the strings null. CommunityTrackListData builds one of these for each object
 * in its feedlist array.
 */
package viva.reader.meta.community;

import org.json.JSONObject;

public class CommunityTrack {
	private int uid;
	private int option;
	private String id;
	private String objId;
	private int type;
	private String title;
	private int count;
	private long time;
	private String img;
	private String author;
	private String url;
	private String videoUrl;
	private int videoDuration;

	public int getUid() {
		return uid;
	}

	public void setUid(int uid) {
		this.uid = uid;
	}

	public int getOption() {
		return option;
	}

	public void setOption(int option) {
		this.option = option;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getObjId() {
		return objId;
	}

	public void setObjId(String objId) {
		this.objId = objId;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getAuthor() {
		return author;
	}

	public void setAuthor(String author) {
		this.author = author;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getVideoUrl() {
		return videoUrl;
	}

	public void setVideoUrl(String videoUrl) {
		this.videoUrl = videoUrl;
	}

	public int getVideoDuration() {
		return videoDuration;
	}

	public void setVideoDuration(int videoDuration) {
		this.videoDuration = videoDuration;
	}

	/**
	 * Key names match field names one to one. time is read with optLong, so values beyond the int
	 * range are kept.
	 */
	public CommunityTrack(JSONObject obj) {
		this.uid = obj.optInt("uid");
		this.option = obj.optInt("option");
		this.id = obj.optString("id");
		this.objId = obj.optString("objId");
		this.type = obj.optInt("type");
		this.title = obj.optString("title");
		this.count = obj.optInt("count");
		this.time = obj.optLong("time");

		this.img = obj.optString("img");
		this.author = obj.optString("author");
		this.url = obj.optString("url");
		this.videoUrl = obj.optString("videoUrl");
		this.videoDuration = obj.optInt("videoDuration");
	}

	/**
	 * Used when the fields are filled through setters; every field keeps its Java default until
	 * then.
	 */
	public CommunityTrack() {

	}
}
