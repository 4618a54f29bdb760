/*
 * Holds one item of the user's collection list. The JSON constructor reads ten keys with strict
 * getters, so a single missing key throws JSONException to the caller. userId and tagId are never
 * read from JSON and stay null until their setters are called. The no-argument constructor leaves
 * every field at its default, including collected as false.
 */
package viva.reader.meta.me;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏
 * */
public class MyCollectionModel {
	String id;
	String userId;
	/**1:文章，2:话题，3:圈子帖子，4:沙龙*/
	int type;
	/**0|1:原创，111:微刊，222:陪你，333:图文，666:连载，777:直播*/
	int category;
	String typeName;
	String categoryName;
	String title;
	String img;
	long time;
	long createdAt;
	boolean collected;
	String tagId;
	/**
	 * The numeric type and category and their display names, typeName and categoryName, all come
	 * from the server; nothing here maps a code to a name.
	 */
	public MyCollectionModel(JSONObject jsonObject) throws JSONException {
		this.id = jsonObject.getString("id");
		this.typeName = jsonObject.getString("typeName");
		this.categoryName = jsonObject.getString("categoryName");
		this.title = jsonObject.getString("title");
		this.img = jsonObject.getString("img");
		this.type = jsonObject.getInt("type");
		this.category = jsonObject.getInt("category");
		this.time = jsonObject.getLong("time");
		this.createdAt = jsonObject.getLong("createdAt");
		this.collected = jsonObject.getBoolean("collected");
	}
	public MyCollectionModel(){
		
	}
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
	public String getTypeName() {
		return typeName;
	}
	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}
	public int getCategory() {
		return category;
	}
	public void setCategory(int category) {
		this.category = category;
	}
	public String getCategoryName() {
		return categoryName;
	}
	public void setCategoryName(String categoryName) {
		this.categoryName = categoryName;
	}
	public String getTitle() {
		return title;
	}
	public void setTitle(String title) {
		this.title = title;
	}
	public String getImg() {
		return img;
	}
	public void setImg(String img) {
		this.img = img;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public long getCreatedAt() {
		return createdAt;
	}
	public void setCreatedAt(long createdAt) {
		this.createdAt = createdAt;
	}
	/**
	 * Reflects the "collected" flag as parsed; setCollected only changes this field.
	 */
	public boolean isCollected() {
		return collected;
	}
	public void setCollected(boolean collected) {
		this.collected = collected;
	}
	/**
	 * userId is filled only through setUserId, and tagId likewise only through setTagId.
	 */
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getTagId() {
		return tagId;
	}
	public void setTagId(String tagId) {
		this.tagId = tagId;
	}
	
	
}
