/*
 * Holds one selectable option of a vote subject. It is parsed from JSON with all keys required,
 * and VoteModel reads its count to compute percentages.
 */
package viva.reader.meta.vote;

import org.json.JSONException;
import org.json.JSONObject;

public class VoteOptionModel {
	int id;
	int subjectId;
	String content;
	String image;
	int iWidth;
	int iHeight;
	/**
	 * Public and read by VoteModel.calPercentages, so changing it directly changes the next
	 * percentage calculation.
	 */
	public int count;
	/**
	 * Each key is read with getX, so a missing "count" or any other missing key throws
	 * JSONException and no option is made.
	 */
	public VoteOptionModel(JSONObject json) throws JSONException{
		setId(json.getInt("id"));
		setSubjectId(json.getInt("subjectId"));
		setContent(json.getString("content"));
		setImage(json.getString("image"));
		setiWidth(json.getInt("iWidth"));
		setCount(json.getInt("count"));
		setiHeight(json.getInt("iHeight"));
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public int getSubjectId() {
		return subjectId;
	}
	public void setSubjectId(int subjectId) {
		this.subjectId = subjectId;
	}
	public String getContent() {
		return content;
	}
	public void setContent(String content) {
		this.content = content;
	}
	public String getImage() {
		return image;
	}
	public void setImage(String image) {
		this.image = image;
	}
	public int getiWidth() {
		return iWidth;
	}
	public void setiWidth(int iWidth) {
		this.iWidth = iWidth;
	}
	public int getiHeight() {
		return iHeight;
	}
	public void setiHeight(int iHeight) {
		this.iHeight = iHeight;
	}
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	
}
