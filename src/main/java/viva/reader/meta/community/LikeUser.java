/*
 * Serializable record of one user in a like list, holding uid, head icon and status.
 * CommunitySquareAllModel fills it from each likeUserList element with opt* reads, so absent keys
 * leave 0 or an empty string.
 */
package viva.reader.meta.community;

import java.io.Serializable;

public class LikeUser implements Serializable{
	int uid;
	String headIcon;
	int status;
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getUid() {
		return uid;
	}
	public void setUid(int uid) {
		this.uid = uid;
	}
	public String getHeadIcon() {
		return headIcon;
	}
	public void setHeadIcon(String headIcon) {
		this.headIcon = headIcon;
	}
	
}
