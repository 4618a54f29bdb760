/*
 * Comment data built from server JSON in one of two shapes. The JSONArray constructor fills
 * commentList with items, while the JSONObject constructor reads only commentCount and leaves
 * commentList null.
 */
package viva.reader.meta.article;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CommentListModel implements Serializable{

	private List<CommentItem> commentList;
	private int commentCount;
	
	public List<CommentItem> getCommentList() {
		return commentList;
	}

	public int getCommentCount(){
		return commentCount;
	}
	/**
	 * One comment. Its commentCount and magId are set only through setters, never by the array
	 * parser.
	 */
	public static class CommentItem implements Serializable {
		int id;
		String uid;
		String nickname;
		int type;
		int magId;
		String content;
		long createdAt;
		int commentCount;
		
		public int getMagId() {
			return magId;
		}
		public void setMagId(int magId) {
			this.magId = magId;
		}
		public void setId(int id) {
			this.id = id;
		}
		public void setUid(String uid) {
			this.uid = uid;
		}
		public void setNickname(String nickname) {
			this.nickname = nickname;
		}
		public void setType(int type) {
			this.type = type;
		}
		public void setContent(String content) {
			this.content = content;
		}
		public void setCreatedAt(long createdAt) {
			this.createdAt = createdAt;
		}
		
		public int getId() {
			return id;
		}
		public String getUid() {
			return uid;
		}
		public String getNickname() {
			return nickname;
		}
		public int getType() {
			return type;
		}
		/**
		 * Returns magId, the same value as getMagId.
		 */
		public int getObjId() {
			return magId;
		}
		public String getContent() {
			return content;
		}
		public long getCreatedAt() {
			return createdAt;
		}
		public int getCommentConunt() {
			return commentCount;
		}
		public void setCommentConunt(int commentConunt) {
			this.commentCount = commentConunt;
		}
		
		
	}

	/**
	 * Starts with an empty list. The null check always passes, because the field has no
	 * initialiser.
	 */
	public CommentListModel(){
		if(commentList==null){
			commentList = new ArrayList<CommentListModel.CommentItem>();
		}
	}
	
	/**
	 * Reads only nickname, content and createdAt from each element. A missing key throws
	 * JSONException, which ends the loop and keeps the items added before it.
	 */
	public CommentListModel(JSONArray data) {
		super();
		commentList = new ArrayList<CommentListModel.CommentItem>(data.length());
		try {
			for(int i = 0; i < data.length(); i++) {
				CommentItem item = new CommentItem();
				JSONObject obj = data.getJSONObject(i);

				item.nickname = obj.getString("nickname");
				item.content = obj.getString("content");
				item.createdAt= obj.getLong("createdAt");				
				commentList.add(item);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
	/**
	 * On a missing or non-numeric commentCount the count stays 0, and commentList stays null
	 * either way.
	 */
	public CommentListModel(JSONObject data) {
		super();
		try {
			commentCount = data.getInt("commentCount");
			
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}
	
}
