/*
 * Parses one page of the topic feed into two lists of TopicListItemModel, the body "feedlist" and
 * the "headerlist", along with a total count, a status and two timestamps. Each list element wraps
 * a TopicContentModel built from that element's "items" array. The list-based constructor leaves
 * headerItemList null.
 */
package viva.reader.meta.topicfeed;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicFeedModel implements Serializable {

	private int topicCount;//话题总数
	private int topicStatus;//话题状态
	/**
	 * Read from "oldTimestamp"; anewTime comes from "newTimestamp".
	 */
	private long oltTime;//老时间戳
	private long anewTime;//新时间戳
	private ArrayList<TopicListItemModel> topicItemList;//话题列表
	private ArrayList<TopicListItemModel> headerItemList;//头列表
	private int id;
	
	
	public TopicFeedModel(int id, int topicCount, int topicStatus,
			long oltTime, long anewTime,
			ArrayList<TopicListItemModel> topicItemList) {
		super();
		this.id = id;
		this.topicCount = topicCount;
		this.topicStatus = topicStatus;
		this.oltTime = oltTime;
		this.anewTime = anewTime;
		this.topicItemList = topicItemList;
	}
	
	/**
	 * Uses only opt calls, so missing keys yield 0 or a null array, not an exception. The object
	 * itself must be non-null.
	 */
	public TopicFeedModel(JSONObject object)throws JSONException {
		id = object.optInt("id");
		topicCount = object.optInt("count");
		topicStatus = object.optInt("status");
		oltTime = object.optLong("oldTimestamp");
		anewTime = object.optLong("newTimestamp");
		
		JSONArray feedArr = object.optJSONArray("feedlist");
		// With no "feedlist" array, topicItemList stays null rather than empty, so callers must
		// check it for null.
		if (null != feedArr) {
			int count = feedArr.length();
			topicItemList = new ArrayList<TopicListItemModel>();
			for (int i = 0; i < count; i++) {
				JSONObject itemObj = feedArr.optJSONObject(i);
				if (null != itemObj) {
					// setModel below replaces the held model on each pass. If "items" holds three
					// objects, only the third survives. An element with no "items" (or only
					// non-object items) is still added with a null model.
					TopicListItemModel t= new TopicListItemModel();
					JSONArray items = itemObj.optJSONArray("items");
					if (null != items) {
						int length = items.length();
						for (int j = 0; j < length; j++) {
							JSONObject obj = items.optJSONObject(j);
							if (null != obj) {
								t.setModel(new TopicContentModel(obj));
							}
						}
					}
					topicItemList.add(t);
				}
			}
		}
		
		JSONArray header = object.optJSONArray("headerlist");
		// Parsed the same way as the feed list, and it likewise stays null when absent. It has no
		// setter, so only this constructor fills it.
		if (null != header) {
			headerItemList = new ArrayList<TopicListItemModel>();
			int count = header.length();
			for (int i = 0; i < count; i++) {
				JSONObject itemObj = header.optJSONObject(i);
				if (null != itemObj) {
					TopicListItemModel t= new TopicListItemModel();
					JSONArray items = itemObj.optJSONArray("items");
					if (null != items) {
						for (int j = 0; j < items.length(); j++) {
							JSONObject obj = items.optJSONObject(j);
							if (null != obj) {
								t.setModel(new TopicContentModel(obj));
							}
						}
					}
					headerItemList.add(t);
				}
			}
		}
	}

	public int getTopicCount() {
		return topicCount;
	}
	public void setTopicCount(int topicCount) {
		this.topicCount = topicCount;
	}
	public int getTopicStatus() {
		return topicStatus;
	}
	public void setTopicStatus(int topicStatus) {
		this.topicStatus = topicStatus;
	}
	public long getOltTime() {
		return oltTime;
	}
	public void setOltTime(long oltTime) {
		this.oltTime = oltTime;
	}
	public long getAnewTime() {
		return anewTime;
	}
	public void setAnewTime(long anewTime) {
		this.anewTime = anewTime;
	}
	public ArrayList<TopicListItemModel> getTopicItemList() {
		return topicItemList;
	}
	public void setTopicItemList(ArrayList<TopicListItemModel> topicItemList) {
		this.topicItemList = topicItemList;
	}

	public ArrayList<TopicListItemModel> getHeaderItemList() {
		return headerItemList;
	}

	public int getId() {
		return id;
	}
	
	public void setId(int id) {
		this.id = id;
	}
	
}
