/*
 * Holds what a share action needs: the share kind (article, picture or screenshot), text fields,
 * image path or URL, link, tag id and an optional thumbnail bitmap. The public text fields, tagId
 * and dayLabelUrl start as empty strings, while id and type start null.
 */
package viva.reader.meta;

import android.graphics.Bitmap;

import java.io.Serializable;

import viva.reader.util.Log;

public class ShareModel implements Serializable{
	
	/**
	 * Values for shareType; the constructor takes one of these.
	 */
	public static final int SHARE_TYPE_ARTICLE = 1;//文章
	public static final int SHARE_TYPE_PICTURE = 2;//画报
	public static final int SHARE_TYPE_CUT_FIGURE = 3;//截图
	
	/**
	 * Empty defaults let callers join or test these strings without a null check.
	 */
	public String title ="";
	public String content="";
	public String picPath="";
	public String link = "";
	public String imageUrl ="";
	private String dayLabelUrl = ""; //画报中日签链接传递
	
	
	private String tagId = "";
	
	private String id;
	private String type;
	private int shareType;
	public int getQqShareType() {
		return qqShareType;
	}
	public void setQqShareType(int qqShareType) {
		this.qqShareType = qqShareType;
	}

	private int qqShareType;
	
	
	public Bitmap getThumbBmp() {
		return thumbBmp;
	}

	public void setThumbBmp(Bitmap thumbBmp) {
		this.thumbBmp = thumbBmp;
	}

	/**
	 * A Bitmap field, unlike the others, does not itself take part in Java serialization of this
	 * Serializable class.
	 */
	private Bitmap thumbBmp;
	
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	
	/**
	 * Only the share type is set here; every other field keeps its default until assigned.
	 */
	public ShareModel(int shareType){
		this.shareType = shareType;
	}

	public int getShareType() {
		return shareType;
	}
	public void setShareType(int shareType) {
		this.shareType = shareType;
	}
	
	
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	
	
	public String getDayLabelUrl() {
		return dayLabelUrl;
	}
	public void setDayLabelUrl(String dayLabelUrl) {
		this.dayLabelUrl = dayLabelUrl;
	}
	@Override
	public String toString() {
		// Each value appears twice, once from the field and once from its getter; tagId and
		// dayLabelUrl are left out.
		String str = "ShareModel [qqShareType=" + qqShareType + ", mShareType="
				+ shareType + ", id=" + id + ", mThumbBmp=" + thumbBmp
				+ ", type=" + type + ", title=" + title + ", content="
				+ content + ", picPath=" + picPath + ", link=" + link
				+ ", imageUrl=" + imageUrl + ", " + "getQqShareType()="
				+ getQqShareType() + ", getThumbBmp()=" + getThumbBmp()
				+ ", getId()=" + getId() + ", getType()=" + getType()
				+ ", getShareType()=" + getShareType() + "]";
		// Every toString call also writes the string to the log under "WX-INFO", so string
		// concatenation or debugging triggers logging.
		Log.d("WX-INFO", str);
		return str;
	}

}
