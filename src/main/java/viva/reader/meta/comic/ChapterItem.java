/*
 * One image of a chapter, holding a numeric id and an image URL read from the "items" array.
 */
package viva.reader.meta.comic;

import java.io.Serializable;

public class ChapterItem implements Serializable {
	
	private int id;
	private String img;
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}

}
