/*
 * One comic chapter. ComicDetailModel fills its id, name, imageTotal, seq and isNew from each
 * element of "chapterList", using strict getters. It is serializable so that it can be stored
 * inside the chapter list of ComicDetailModel.
 */
package viva.reader.meta.comic;

import java.io.Serializable;

public class Chapter implements Serializable{
	
	private String id;
	private String name;
	private int imageTotal;
	private int seq;
	private int isNew;
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public int getImageTotal() {
		return imageTotal;
	}
	public void setImageTotal(int imageTotal) {
		this.imageTotal = imageTotal;
	}
	public int getSeq() {
		return seq;
	}
	public void setSeq(int seq) {
		this.seq = seq;
	}
	public int getIsNew() {
		return isNew;
	}
	public void setIsNew(int isNew) {
		this.isNew = isNew;
	}
	

}
