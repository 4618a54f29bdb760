/*
 * Parses a page of messages from a JSON response: the header counters and timestamps first, then
 * each entry of "messageList" into a MessageBean. The constructor sets the header fields in order
 * and only then parses the list. A failure on any required header key therefore leaves messageList
 * null, not empty. Callers get the parsed list through getMessageList and can replace it with
 * setMessageList.
 */
package viva.reader.meta;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.bean.message.MessageBean;

public class MessageListModel {
	private int count;
	private int status;
	private long oldTimestamp;
	private long newTimestamp;
	private int unreadCount;
	/**
	 * The unparsed array, kept only so the constructor can pass it to parseMessages.
	 */
	private JSONArray rawMessageList;
	private ArrayList<MessageBean> messageList;
	
	public ArrayList<MessageBean> getMessageList() {
		return messageList;
	}

	public void setMessageList(ArrayList<MessageBean> messageList) {
		this.messageList = messageList;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getOldTimestamp() {
		return oldTimestamp;
	}

	public void setOldTimestamp(long oldTimestamp) {
		this.oldTimestamp = oldTimestamp;
	}

	public long getNewTimestamp() {
		return newTimestamp;
	}

	public void setNewTimestamp(long newTimestamp) {
		this.newTimestamp = newTimestamp;
	}

	public int getUnreadCount() {
		return unreadCount;
	}

	public void setUnreadCount(int unreadCount) {
		this.unreadCount = unreadCount;
	}

	public MessageListModel(JSONObject json) {
		try {
			// The array is read first, with the strict getters. If it or any later header key is
			// missing, the JSONException is caught, the remaining headers stay 0 and messageList
			// stays null.
			this.rawMessageList = json.getJSONArray("messageList");
			setCount(json.getInt("count"));
			setStatus(json.getInt("status"));
			setOldTimestamp(json.getLong("oldTimestamp"));
			setNewTimestamp(json.getLong("newTimestamp"));
			setUnreadCount(json.getInt("unreadCount"));
			if(rawMessageList != null){
				parseMessages(rawMessageList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Always builds a new list, replacing any earlier one.
	 */
	private void parseMessages(JSONArray jsonArray) {
		this.messageList = new ArrayList<MessageBean>();
		for(int i = 0; i < jsonArray.length(); ++i){
			MessageBean bean = new MessageBean();
			// Entries that are not JSON objects are skipped. For example, an array of an object, a
			// number and an object gives a list of 2 beans.
			JSONObject jsonObject = jsonArray.optJSONObject(i);
			if(jsonObject != null){
				// The opt getters never throw: a missing key gives 0 for numbers and an empty
				// string for text. A partial entry still yields a bean.
				bean.setId(jsonObject.optInt("id"));
				bean.setMessageId(jsonObject.optString("messageId"));	
				bean.setContent(jsonObject.optString("content"));
				bean.setCategory(jsonObject.optInt("category"));
				bean.setType(jsonObject.optInt("type"));
				bean.setObjectId(jsonObject.optString("objectId"));		
				bean.setObjectType(jsonObject.optInt("objectType"));
				bean.setCommentId(jsonObject.optString("commentId"));	
				bean.setSecondCommentId(jsonObject.optString("secondCommentId"));
				bean.setObjectContent(jsonObject.optString("objectContent"));
				bean.setCommentContent(jsonObject.optString("commentContent"));
				bean.setSecondCommentContent(jsonObject.optString("secondCommentContent"));
				bean.setUid(jsonObject.optInt("uid"));		
				bean.setRelevantUid(jsonObject.optInt("relevantUid"));
				bean.setRelevantUserName(jsonObject.optString("relevantUserName"));		            
				bean.setRelevantHeadIcon(jsonObject.optString("relevantHeadIcon"));
				bean.setCreateTime(jsonObject.optLong("createTime"));				
				bean.setStatus(jsonObject.optInt("status"));
				bean.setTagId(jsonObject.optString("tagId"));			
				bean.setLinkId(jsonObject.optString("linkId"));
				bean.setMagId(jsonObject.optString("magId"));		
				bean.setPageNum(jsonObject.optString("pageNum"));
				bean.setCorner(jsonObject.optInt("corner"));				
				bean.setObjectImg(jsonObject.optString("objectImg"));		             
				bean.setVideoUrl(jsonObject.optString("videoUrl"));	
				bean.setVideoDuration(jsonObject.optString("videoDuration"));
				messageList.add(bean);
			}
		}
	}
}
