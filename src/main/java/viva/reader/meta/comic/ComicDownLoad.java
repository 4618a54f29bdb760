/*
 * Plain holder of the identifiers for a chapter download: device IMEI, user id, comic id and
 * chapter id, plus an int position. It does no parsing or validation and is not serializable.
 */
package viva.reader.meta.comic;

public class ComicDownLoad {
	private String IMEI;
	private String userId;
	private String comicId;
	private String chapterId;
	private int position;
	public int getPosition() {
		return position;
	}
	public void setPosition(int position) {
		this.position = position;
	}
	public String getIMEI() {
		return IMEI;
	}
	public void setIMEI(String iMEI) {
		IMEI = iMEI;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getComicId() {
		return comicId;
	}
	public void setComicId(String comicId) {
		this.comicId = comicId;
	}
	public String getChapterId() {
		return chapterId;
	}
	public void setChapterId(String chapterId) {
		this.chapterId = chapterId;
	}
	

}
