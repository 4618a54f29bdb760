/*
 * Parses a topic page from JSON into scalar metadata and up to four groups of TopicBlock: a feed
 * list, a single banner, header blocks and function blocks. The caller's ChangeTemplate is handed
 * to every block, so items pass through it as they are created. Only feed blocks also receive the
 * topic id as their tag id. Fields for absent keys stay null or zero. A JSONException stops
 * parsing at that point and is printed, keeping what was already filled.
 */
package viva.reader.meta.topic;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TopicInfo implements Serializable {
	private int id;
	private int count;
	private String name;
	private String typename;
	private String desc;
	private String shareUrl;
	private int type;
	private long timestamp;// 时间戳
	private int status;// 0为生效中，1为已失效
	/**
	 * Read from the JSON key "oldTimestamp"; newestTimestamp below comes from "newTimestamp".
	 */
	private long oldestTimestamp;
	private long newestTimestamp;
	private TopicBlock bannerBlock;
	private ArrayList<TopicBlock> topicBlockList;
	/**
	 * Null unless the JSON has "headerlist"; each entry is parsed without a tag id.
	 */
	private ArrayList<TopicBlock> headerList;// 头部信息，星期一和编辑行

	public long getTimestamp() {
		return timestamp;
	}

	public void setTimestamp(long timestamp) {
		this.timestamp = timestamp;
	}

	public long getOldesttimestamp() {
		return oldestTimestamp;
	}

	public void setOldesttimestamp(long oldest) {
		this.oldestTimestamp = oldest;
	}

	public long getNewsttimestamp() {
		return newestTimestamp;
	}

	public void setNewsttimestamp(long newest) {
		this.newestTimestamp = newest;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getTypename() {
		return typename;
	}

	public void setTypename(String typename) {
		this.typename = typename;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public ArrayList<TopicBlock> getTopicBlockList() {
		return topicBlockList;
	}

	public void setTopicBlockList(ArrayList<TopicBlock> topicBlockList) {
		this.topicBlockList = topicBlockList;
	}

	public TopicBlock getBannerBlock() {
		return bannerBlock;
	}

	public void setBannerBlock(TopicBlock bannerBlock) {
		this.bannerBlock = bannerBlock;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<TopicBlock> getHeaderList() {
		return headerList;
	}

	public void setHeaderList(ArrayList<TopicBlock> headerList) {
		this.headerList = headerList;
	}

	public String getShareUrl() {
		return shareUrl;
	}

	public void setShareUrl(String shareUrl) {
		this.shareUrl = shareUrl;
	}

	public String getDesc() {
		return desc;
	}

	public void setDesc(String desc) {
		this.desc = desc;
	}

	/**
	 * Filled only from "functionlist" by the JSON constructor; there is no setter for it.
	 */
	private ArrayList<TopicBlock> comicData;

	public ArrayList<TopicBlock> getComicData() {
		return comicData;
	}

	public TopicInfo() {

	}

	/**
	 * A null json skips everything and leaves an object with all defaults; isNewsTopic is not
	 * read.
	 */
	public TopicInfo(JSONObject json,
			TopicBlock.ChangeTemplate changeTemplate, boolean isNewsTopic) {
		if (json != null) {
			try {
				id = json.optInt("id");
				if (json.has("name")) {
					name = json.optString("name");
				}
				if (json.has("count")) {
					count = json.optInt("count");
				}
				if (json.has("shareurl"))
					shareUrl = json.optString("shareurl");
				if (json.has("desc"))
					desc = json.optString("desc");
				if (json.has("type")) {
					type = json.optInt("type");
				}
				if (json.has("timestamp"))
					timestamp = json.optLong("timestamp");
				if (json.has("status")) {
					// Unlike the optInt calls, getInt throws if "status" is not numeric, which
					// ends parsing here before any block list is built.
					status = json.getInt("status");
				}
				if (json.has("oldTimestamp")) {
					oldestTimestamp = json.optLong("oldTimestamp");
				}
				if (json.has("newTimestamp")) {
					newestTimestamp = json.optLong("newTimestamp");
				}

				if (json.has("feedlist")) {
					topicBlockList = new ArrayList<TopicBlock>();
					// The capacity is only a presize; the list still grows past 50 entries if the
					// feed is longer.
					topicBlockList.ensureCapacity(50);
					JSONArray blockArray = json.getJSONArray("feedlist");
					if (blockArray != null) {
						int len = blockArray.length();
						for (int i = 0; i < len; i++) {
							// getId() returns the id just read from "id", so each feed block and
							// its items get this topic's id as their tagId, for example 42 for a
							// topic with id 42.
							TopicBlock block = new TopicBlock(
									blockArray.getJSONObject(i),
									changeTemplate, getId());
							topicBlockList.add(block);
						}
					}
				}
				if (json.has("banner")) {
					// getJSONObject throws if "banner" is not an object, which also prevents
					// headerList and comicData from being parsed.
					JSONObject bannerJsonObject = json.getJSONObject("banner");
					if (bannerJsonObject != null) {
						bannerBlock = new TopicBlock(bannerJsonObject,
								changeTemplate);
					}
				}

				if (json.has("headerlist")) {
					JSONArray headersArray = json.getJSONArray("headerlist");
					// The list is created before the loop, so a present but empty "headerlist"
					// yields an empty list rather than null.
					headerList = new ArrayList<TopicBlock>();
					headerList.ensureCapacity(20);
					if (headersArray != null) {
						int len = headersArray.length();
						for (int i = 0; i < len; i++) {
							TopicBlock block = new TopicBlock(
									headersArray.getJSONObject(i),
									changeTemplate);
							headerList.add(block);
						}
					}
				}

				if (json.has("functionlist")) {
					// Function blocks are parsed like header blocks, with the callback but without
					// a tag id.
					comicData = new ArrayList<TopicBlock>();
					JSONArray functionlist = json.getJSONArray("functionlist");
					if (functionlist != null) {
						int len = functionlist.length();
						for (int i = 0; i < len; i++) {
							TopicBlock block = new TopicBlock(
									functionlist.getJSONObject(i),
									changeTemplate);
							comicData.add(block);
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
}
