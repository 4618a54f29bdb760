/*
 * Parses one block of a topic feed from a JSON object into an id, a template code, display fields
 * and a list of TopicItem entries. The template code is read before the items, and it decides how
 * each item is built. Codes 143, 144, 145 and 146 go through TopicContentModel. Every other code
 * goes to TopicItem's JSON constructor together with the block's name, more, id and count. An
 * optional ChangeTemplate callback sees each item after it is built and before it is stored, and a
 * JSONException is caught and printed, leaving the block partly filled.
 */
package viva.reader.meta.topic;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.meta.topicfeed.TopicContentModel;

public class TopicBlock implements Serializable{
	public static final int TEMPLATE_101 = 101; // 滚动
	public static final int TEMPLATE_102 = 102; // 左文右图大
	public static final int TEMPLATE_103 = 103; // 左图右文大
	public static final int TEMPLATE_104 = 104; // 新闻拼图
	public static final int TEMPLATE_106 = 106;
	public static final int TEMPLATE_107 = 107; // 视频普通列表
	public static final int TEMPLATE_115 = 115; // 三图
	public static final int TEMPLATE_116 = 116;// 左图右文小
	public static final int TEMPLATE_117 = 117;// 普通列表
	public static final int TEMPLATE_119 = 119;// 底图样式
	public static final int TEMPLATE_120 = 120;// 默认banner
	public static final int TEMPLATE_121 = 121;// 纯文列表
	public static final int TEMPLATE_122 = 122;// 左文右图小
	public static final int TEMPLATE_136 = 136;//音频列表
	public static final int TEMPLATE_141 = 141;// cards图片
	public static final int TEMPLATE_143 = 143;// 图片访谈
	public static final int TEMPLATE_144 = 144;// 文字import
	public static final int TEMPLATE_145 = 145;//点击跳转界面（普通）
	public static final int TEMPLATE_146 = 146;//点击跳转界面（直播）
	public static final int TEMPLATE_147 = 147;//1对n连载
	public static final int TEMPLATE_148 = 148;//1对n漫画
	public static final int TEMPLATE_149 = 149;//1对n网页
	public static final int TEMPLATE_151 = 151;//直播组件（样式1）
	public static final int TEMPLATE_152 = 152;//直播组件（样式1+）
	public static final int TEMPLATE_153 = 153;//直播组件（样式2）
	public static final int TEMPLATE_154 = 154;//直播组件（样式2+）
	public static final int TEMPLATE_160 = 160;//命令+url跳转模板
	
	/**
	 * Of all these codes, only 143 to 146 are tested in this class; the rest are declared here but
	 * not branched on by the parsing below.
	 */
	public static final int TEMPLATE_201 = 201; // 瀑布流
	public static final int TEMPLATE_205 = 205; // cards图片
	public static final int TEMPLATE_209 = 209;
	public static final int TEMPLATE_210 = 210;
	public static final int TEMPLATE_211 = 211;
	public static final int TEMPLATE_212 = 212;
	public static final int TEMPLATE_213 = 213;
	public static final int TEMPLATE_214 = 214;
	public static final int TEMPLATE_216 = 216;
	public static final int TEMPLATE_217 = 217;
	public static final int TEMPLATE_218 = 218;
	public static final int TEMPLATE_219 = 219;
	public static final int TEMPLATE_220 = 220;
	public static final int TEMPLATE_221 = 221;
	public static final int TEMPLATE_222 = 222;

	public static final int TEMPLATE_202 = 202;// 竖版大图
	public static final int TEMPLATE_203 = 203;// 图集
	public static final int TEMPLATE_204 = 204;// 长微博
	public static final int TEMPLATE_206 = 206;// 一张小图
	public static final int TEMPLATE_207 = 207;// 小传播
	public static final int TEMPLATE_208 = 208;// cards视频
	public static final int TEMPLATE_20000 = 20000;// 相关微博(横滑列表)
	public static final int TEMPLATE_20001 = 20001;// 实时微博
	public static final int TEMPLATE_20002 = 20002;// 微语音
	public static final int TEMPLATE_20003 = 20003;// 长微博+摘要
	public static final int TEMPLATE_20005 = 20005;// 移动直播间头部专属模板
	
	public static final int TEMPLATE_10002 = 10002;// 移动直播间轮播列表专属模板
	public static final int TEMPLATE_10003 = 10003;// 移动直播间评论专属模板
	public static final int TEMPLATE_10001 = 10001;// 直播首页模板
	
	
	private int id;
	private int template;
	/**
	 * Null unless the JSON had an "items" key; when present it holds one entry per array element,
	 * in array order.
	 */
	private ArrayList<TopicItem> topicItems;
	private String name;
	private String linkUrl;
	private String title;
	private String more;
	/**
	 * Copied from "count" and passed to each item built through TopicItem's JSON constructor.
	 */
	private int count;
	/**
	 * Set only by the tagId constructor or setTagId, otherwise it stays zero.
	 */
	private int tagId;
	private int updateCount;

	public int getUpdateCount() {
		return updateCount;
	}

	public void setUpdateCount(int updateCount) {
		this.updateCount = updateCount;
	}	

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getTemplate() {
		return template;
	}

	public void setTemplate(int template) {
		this.template = template;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getMore() {
		return more;
	}

	public void setMore(String more) {
		this.more = more;
	}

	public ArrayList<TopicItem> getTopicItems() {
		return topicItems;
	}

	public void setTopicItems(ArrayList<TopicItem> topicItems) {
		this.topicItems = topicItems;
	}

	public TopicBlock() {

	}

	/**
	 * Keys that are absent leave their fields at null or zero; "id" and "templet" fall back to 0
	 * through optInt.
	 */
	public TopicBlock(JSONObject json, ChangeTemplate changeTemplate) {
		try {
			id = json.optInt("id");
			if (json.has("name"))
				name = json.optString("name");
			// The template must be set before the items loop, because both item branches and the
			// items' own template depend on getTemplate().
			template = json.optInt("templet");
			if (json.has("updatecount"))
				updateCount = json.optInt("updatecount");
			if (json.has("more"))
				more = json.optString("more");
			if (json.has("count"))
				count = json.optInt("count");
			if (json.has("linkUrl"))
				linkUrl = json.optString("linkUrl");
			if (json.has("title"))
				title = json.optString("title");
			if (json.has("items")) {
				// getJSONArray throws if "items" is not an array; the catch then skips the items,
				// and topicItems stays null while the fields read above keep their values.
				JSONArray items = json.getJSONArray("items");
				topicItems = new ArrayList<TopicItem>();
				topicItems.ensureCapacity(80);
				if (items != null) {
					int len = items.length();
					for (int i = 0; i < len; i++) {
						TopicItem item = null;
						// Example: with templet 145 each item comes from TopicContentModel, and
						// its url and action are copied from the model. With templet 117 the raw
						// item JSON goes to TopicItem along with name, more, the id as a String
						// such as "42", and count.
						if (getTemplate() == TEMPLATE_143 || getTemplate() == TEMPLATE_144||getTemplate() == TEMPLATE_145||getTemplate() == TEMPLATE_146) {
							TopicContentModel model = new TopicContentModel(items.getJSONObject(i));
							item = new TopicItem(model);
							item.setUrl(model.getUrl());
							item.setAction(model.getAction());
							item.setTemplate(getTemplate());
						} else {
							// Name, more, id and count must already be parsed above, since they
							// are copied into every item here.
							item = new TopicItem(items.getJSONObject(i),getTemplate(),  getName(),getMore(), String.valueOf(getId()), getCount());
							
						}
						// The callback runs before add, so it can change the item's template or
						// fields before the item is stored in the list.
						if (changeTemplate != null) {
							changeTemplate.changeTemplate(item);
						}
						topicItems.add(item);
					}
				}
			}
		} catch (JSONException e) {
			// A JSON error is only printed, so callers get an object with whatever fields were
			// parsed before the failure.
			e.printStackTrace();
		}
	}

	/**
	 * Same parsing as the two-argument constructor, except that tagId is stored first so that both
	 * item branches can stamp it on every item.
	 */
	public TopicBlock(JSONObject json, ChangeTemplate changeTemplate, int tagId) {
		try {
			id = json.optInt("id");
			this.tagId = tagId;
			if (json.has("name"))
				name = json.optString("name");
			template = json.optInt("templet");
			if (json.has("updatecount"))
				updateCount = json.optInt("updatecount");
			if (json.has("more"))
				more = json.optString("more");
			if (json.has("count"))
				count = json.optInt("count");
			if (json.has("linkUrl"))
				linkUrl = json.optString("linkUrl");
			if (json.has("title"))
				title = json.optString("title");	
			if (json.has("items")) {
				JSONArray items = json.getJSONArray("items");
				topicItems = new ArrayList<TopicItem>();
				topicItems.ensureCapacity(80);
				if (items != null) {
					int len = items.length();
					for (int i = 0; i < len; i++) {
						TopicItem item = null;
						if (getTemplate() == TEMPLATE_143 || getTemplate() == TEMPLATE_144||getTemplate() == TEMPLATE_145||getTemplate() == TEMPLATE_146) {
							TopicContentModel model = new TopicContentModel(items.getJSONObject(i));
							item = new TopicItem(model);
							// Only the content-model branch needs setTagId; the other branch
							// passes the tag id through TopicItem's constructor.
							item.setTagId(getTagId());
							item.setUrl(model.getUrl());
							item.setAction(model.getAction());
							item.setTemplate(getTemplate());
						} else {
							item = new TopicItem(items.getJSONObject(i), getTemplate(),getName(), getMore(), String.valueOf(getId()), getCount(), getTagId());
						}
						if (changeTemplate != null) {
							changeTemplate.changeTemplate(item);
						}
						topicItems.add(item);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Minimal variant that reads only id, template and items; items get only the template and id,
	 * no callback runs, and name, more, count and tagId stay unset.
	 */
	public TopicBlock(JSONObject json) {
		try {
			id = json.optInt("id");
			template = json.optInt("templet");
			if (json.has("items")) {
				JSONArray items = json.getJSONArray("items");
				topicItems = new ArrayList<TopicItem>();
				if (items != null) {
					int len = items.length();
					for (int i = 0; i < len; i++) {
						TopicItem item = new TopicItem(
								items.getJSONObject(i), getTemplate(), String.valueOf(getId()));
						topicItems.add(item);
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public void setLinkUrl(String linkUrl) {
		this.linkUrl = linkUrl;
	}

	public String getLinkUrl() {
		return linkUrl;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getTagId() {
		return tagId;
	}

	public void setTagId(int tagId) {
		this.tagId = tagId;
	}

	/**
	 * Hook invoked once per parsed item by the callback-taking constructors, letting the caller
	 * adjust an item before it is added to its block.
	 */
	public interface ChangeTemplate {
		void changeTemplate(TopicItem item);
	}
}
