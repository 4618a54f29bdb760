/*
 * Holds one message-center entry, built from a server JSON object or filled field by field through
 * setters. The JSON constructor reads every field with a strict getter, so one absent key throws
 * JSONException and no partly filled model reaches the caller.
 */
package viva.reader.meta.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息中心
 * */
public class MessageCenterModel {
	long id;
	/**执行动作，1为view，2为WebView， 3为open page*/
	int action;
	/**0未读  1已读*/
	int status;
	/**消息类型  1系统消息  2服务通知*/
	int type;
	/**消息时间戳*/
	long time;
	/**标题*/
	String title;
	/**副标题*/
	String subtitle;
	/**图像地址*/
	String img;
	/**链接地址*/
	String url;
	/**描述 */
	String desc;
	
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	/**
	 * Leaves every number at 0 and every string null, for callers that set the fields themselves.
	 */
	public MessageCenterModel() {
	}

	/**
	 * All ten keys must be present: id, action, status, time, title, subtitle, img, url, desc and
	 * type. The exception is not caught here; it propagates to the caller.
	 */
	public MessageCenterModel(JSONObject jsonObject) throws JSONException {
		super();
		this.id = jsonObject.getLong("id");
		this.action = jsonObject.getInt("action");
		this.status = jsonObject.getInt("status");
		this.time = jsonObject.getLong("time");
		this.title = jsonObject.getString("title");
		this.subtitle = jsonObject.getString("subtitle");
		this.img = jsonObject.getString("img");
		this.url = jsonObject.getString("url");
		this.desc = jsonObject.getString("desc");
		this.type = jsonObject.getInt("type");
	}

	public long getId() {
		return id;
	}

	public void setId(long id) {
		this.id = id;
	}

	public int getAction() {
		return action;
	}

	public void setAction(int action) {
		this.action = action;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getSubtitle() {
		return subtitle;
	}

	public void setSubtitle(String subtitle) {
		this.subtitle = subtitle;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
