package viva.reader.meta.comic;

import java.io.Serializable;

/**
 * Header data of a chapter-detail response. ChapterDetailModel fills all six fields (id, type,
 * cover, title, count and hot) from the top level of its "data" object, and the getters and
 * setters only store them.
 */
public class ChapterDetail implements Serializable {
	
	private String id;
	private int type;
	private String cover;
	private String title;
	private int count;
	private int hot;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public int getType() {
		return type;
	}
	public void setType(int type) {
		this.type = type;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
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
	public int getHot() {
		return hot;
	}
	public void setHot(int hot) {
		this.hot = hot;
	}

}
