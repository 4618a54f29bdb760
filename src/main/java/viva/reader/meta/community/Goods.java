/*
 * Serializable goods item attached to a community user. CommunitySquareAllModel fills id, type,
 * status and img with opt* reads, so absent keys leave 0 or an empty string.
 */
package viva.reader.meta.community;

import java.io.Serializable;

public class Goods implements Serializable {
	int id;
	int type;
	int status;
	String img;
	
	public int getStatus() {
		return status;
	}
	public void setStatus(int status) {
		this.status = status;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	
}
