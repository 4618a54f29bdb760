/*
 * Holds one user in a topic's follower list: avatar URL, uid and status. TopicGetContentModel
 * builds these from each "users" element.
 */
package viva.reader.meta.topicfeed;

import java.io.Serializable;

public class TopicUserModel implements Serializable{
	private String headIcon;
	private int uid;
	private int status;

	/**
	 * Does not take a status, so it stays 0.
	 */
	public TopicUserModel(String headIcon, int uid) {
		super();
		this.headIcon = headIcon;
		this.uid = uid;
	}
	public TopicUserModel() {
		super();
	}
	public String getHeadIcon() {
		return headIcon;
	}
	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
}
