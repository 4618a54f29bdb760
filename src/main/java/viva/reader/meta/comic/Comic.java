/*
 * A comic record. ComicDetailModel fills every field except isread from "comicInfo".
 * ComicListModel fills everything except type, themes and isread, so those stay null or false on
 * list entries.
 */
package viva.reader.meta.comic;

import java.io.Serializable;

public class Comic implements Serializable {
	
	private String id;
	/**
	 * Boxed, so it is null until set, and unboxing it at that point would throw.
	 */
	private Long lastTime;
	private String name;
	private String authorName;
	private int isEnd;
	private String description;
	private String cover;
	private int isNew;
	private String type;
	private String themes;
	/**
	 * No parser shown sets this, so it is false until setIsread is called.
	 */
	private boolean isread;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Long getLastTime() {
		return lastTime;
	}
	public void setLastTime(Long lastTime) {
		this.lastTime = lastTime;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getAuthorName() {
		return authorName;
	}
	public void setAuthorName(String authorName) {
		this.authorName = authorName;
	}
	public int getIsEnd() {
		return isEnd;
	}
	public void setIsEnd(int isEnd) {
		this.isEnd = isEnd;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getCover() {
		return cover;
	}
	public void setCover(String cover) {
		this.cover = cover;
	}
	public int getIsNew() {
		return isNew;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getThemes() {
		return themes;
	}
	public void setThemes(String themes) {
		this.themes = themes;
	}
	public boolean isIsread() {
		return isread;
	}
	public void setIsread(boolean isread) {
		this.isread = isread;
	}
	

}
