/*
 * Plain holder for five strings describing one entry of a magList array. NewsModel fills one per
 * element through the no-argument constructor and the setters, while the five-argument constructor
 * sets all fields at once.
 */
package viva.reader.meta.article;

import java.io.Serializable;

public class NewMeta_Mag implements Serializable{

	private String id;
	private String caption;
	private String img;
	private String downType;
	/**
	 * NewsModel fills this from the JSON key url, not listUrl.
	 */
	private String listUrl;
	
	public NewMeta_Mag(){}
	
	public NewMeta_Mag(String id,String caption,String img,String downType,String listUrl){
		this.id = id;
		this.caption = caption;
		this.img = img;
		this.downType = downType;
		this.listUrl = listUrl;
	}
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getCaption() {
		return caption;
	}
	public void setCaption(String caption) {
		this.caption = caption;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public String getDownType() {
		return downType;
	}
	public void setDownType(String downType) {
		this.downType = downType;
	}
	public String getListUrl() {
		return listUrl;
	}
	public void setListUrl(String listUrl) {
		this.listUrl = listUrl;
	}
	
	
	
}
