/*
 * Parses one search response into per-section result lists and decides which sections to show, in
 * what order and with how many rows. The constructor fills the topic, channel, article and live
 * lists and records each non-empty section as a code in resultList (0 related articles, 1
 * articles, 2 topics, 3 channels, 4 lives). When more than one section is present, it then moves
 * up to three articles into a leading related-articles section. Finally it fills resultMap with
 * the row count to show per code, and loadChannelSearchs turns items from three JSON keys into
 * Subscription objects in one shared list.
 */
package viva.reader.meta.search;

import android.content.Context;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.app.VivaApplication;
import viva.reader.db.DAOFactory;
import viva.reader.meta.Login;
import viva.reader.meta.guidance.Subscription;
import viva.reader.meta.topic.TopicBlock;
import viva.reader.meta.topic.TopicItem;

public class SearchResultModel {
	int type;
	
	private int pageCount;
	private int pageIndex;

	/**
	 * Maps a section code to the number of rows to display; topics, channels and lives are capped
	 * at 2.
	 */
	HashMap<Integer,Integer> resultMap = new HashMap<Integer,Integer>();
	/**
	 * Section codes in display order; each code is added at most once.
	 */
	ArrayList<Integer> resultList = new ArrayList<Integer>();
	ArrayList<SearchResultTwoModel> threeActiclesSearchs = new ArrayList<SearchResultTwoModel>();//3条相关文章
	ArrayList<Subscription> channelSearchs = new ArrayList<Subscription>(); //频道
	ArrayList<SearchResultTwoModel> articlesSearchs = new ArrayList<SearchResultTwoModel>();
	ArrayList<TopicItem> topicSearchs = new ArrayList<TopicItem>();
	ArrayList<TopicItem> livesSearchs = new ArrayList<TopicItem>();

	@SuppressWarnings("static-access")
	public SearchResultModel(JSONObject json ,Context context) throws JSONException{
		// pageCount and pageIndex stay 0 when their keys are absent or do not hold numbers.
		if(json.has("pageCount")){
			pageCount = json.optInt("pageCount");
		}
		if(json.has("pageIndex")){
			pageIndex = json.optInt("pageIndex");
		}
		if(json.has("topicSearchs")){
			JSONArray results = json.getJSONArray("topicSearchs");
			if (results != null) {
				for(int i=0;i<results.length();i++){
					JSONObject jsonTopicItem = (JSONObject) results.get(i);
					TopicBlock block = new TopicBlock(jsonTopicItem,null);
					topicSearchs.addAll(block.getTopicItems());
				}
				// Code 2 is recorded only when topics were found; the article and live lists are
				// still empty here because they are parsed further down.
				if(topicSearchs.size()>0&&articlesSearchs.size()>0&&livesSearchs.size()>0){
					resultList.add(2,2);
				}else if(topicSearchs.size() > 0){
					resultList.add(2);
				}
			}
		}
		if(json.has("tagSearchs")){
			loadChannelSearchs("tagSearchs", json,context);
			// All three channel keys share channelSearchs and code 3, so the contains checks keep
			// 3 from being added twice.
			if(channelSearchs.size()>0&&articlesSearchs.size()>0&&topicSearchs.size()>0&&livesSearchs.size()>0){
				if(!resultList.contains(3)){
					resultList.add(3,3);
				}
			}else if(channelSearchs.size() > 0&& !resultList.contains(3)){
				resultList.add(3);
			}
		}
		if(json.has("magSearchs")){
			loadChannelSearchs("magSearchs", json,context);
			if(channelSearchs.size()>0&&articlesSearchs.size()>0&&topicSearchs.size()>0&&livesSearchs.size()>0){
				if(!resultList.contains(3)){
					resultList.add(3,3);
				}
			}else if(channelSearchs.size() > 0&& !resultList.contains(3)){
				resultList.add(3);
			}
		}
		if(json.has("selfmediaSearchs")){
			loadChannelSearchs("selfmediaSearchs", json,context);
			if(channelSearchs.size()>0&&articlesSearchs.size()>0&&topicSearchs.size()>0&&livesSearchs.size()>0){
				if(!resultList.contains(3)){
					resultList.add(3,3);
				}
			}else if(channelSearchs.size() > 0&& !resultList.contains(3)){
				resultList.add(3);
			}
		}
		if (json.has("articleSearchs")) {
			JSONArray items = json.optJSONArray("articleSearchs");
			if (items != null) {
				for (int i = 0; i < items.length(); i++) {
					JSONObject jsonTopicItem = (JSONObject) items.get(i);
					TopicBlock block = new TopicBlock(jsonTopicItem,null);
					for (TopicItem item : block.getTopicItems()) {
						JSONObject itemJson = item.toJson();
						SearchResultTwoModel results = new SearchResultTwoModel(itemJson);
						// Articles with an empty title are dropped and never counted.
						if(!TextUtils.isEmpty(results.getTitle())){
							articlesSearchs.add(results);
						}
					}
				}
				if (articlesSearchs.size() > 0&&!resultList.contains(1)) {
					resultList.add(1);
				}
			}
		}
		if (json.has("liveSearchs")) {
			JSONArray lives = json.optJSONArray("liveSearchs");
			if (lives != null) {
				for (int i = 0; i < lives.length(); i++) {
					JSONObject jsonTopicItem = (JSONObject) lives.get(i);
					TopicBlock block = new TopicBlock(jsonTopicItem,null);
					livesSearchs.addAll(block.getTopicItems());
				}
				if (livesSearchs.size() > 0&&!resultList.contains(4)) {
					// Lives are inserted at the front, so they come before every section recorded
					// so far.
					resultList.add(0,4);
				}
			}
		}
		// Related articles appear only when two or more sections exist. For example, 5 articles
		// and 1 topic give [2,1]; the first three articles move to threeActiclesSearchs, 2 remain,
		// and 0 is put in front, giving [0,2,1].
		if(resultList.size() > 1){//最终显示数据大于1的模块
			if(articlesSearchs.size() >3){//文章大于3时 有 "相关文章"
				for(int i =0;i<3;i++){
					threeActiclesSearchs.add(articlesSearchs.get(i));
				}
				// removeAll compares with equals, which SearchResultTwoModel does not override, so
				// exactly the three moved objects are removed.
				articlesSearchs.removeAll(threeActiclesSearchs);
				resultList.add(0,0);
			}else if(articlesSearchs.size() >0){ //文章不超过3时 全部为"相关文章"
				threeActiclesSearchs.addAll(articlesSearchs);
				resultList.add(0,0);
				articlesSearchs.clear();
			}
		}
		// With a single section, all articles are counted with no related-articles split, while
		// other sections are capped at 2 rows; with no sections, resultMap stays empty.
		if(resultList.size() ==1){
			switch (resultList.get(0)) {
			case 1:
				getResultMap().put(1, articlesSearchs.size());
				break;
			case 2:
				if(topicSearchs.size() >2){
					getResultMap().put(2, 2);
				}else{
					getResultMap().put(2, topicSearchs.size());
				}
				break;
			case 3:
				if(channelSearchs.size() >2){
					getResultMap().put(3, 2);
				}else{
					getResultMap().put(3, channelSearchs.size());
				}
				break;
			case 4:
				if(livesSearchs.size() >2){
					getResultMap().put(4, 2);
				}else{
					getResultMap().put(4, livesSearchs.size());
				}
				break;
			}
		}else if(resultList.size() >1){
			// Continuing the example, resultMap becomes {0:3, 2:1, 1:2}.
			for(int value : resultList){
				switch (value) {
				case 0:
					getResultMap().put(0, threeActiclesSearchs.size());
					break;
				case 1:
					getResultMap().put(1, articlesSearchs.size());
					break;
				case 2:
					if(topicSearchs.size() >2){
						getResultMap().put(2, 2);
					}else{
						getResultMap().put(2, topicSearchs.size());
					}
					break;
				case 3:
					if(channelSearchs.size() >2){
						getResultMap().put(3, 2);
					}else{
						getResultMap().put(3, channelSearchs.size());
					}
					break;
				case 4:
					if(livesSearchs.size() >2){
						getResultMap().put(4, 2);
					}else{
						getResultMap().put(4, livesSearchs.size());
					}
					break;
				}
			}
		}
	}

	/**
	 * Converts each item under the given key into a Subscription for the logged-in user and
	 * appends it to channelSearchs. The item url must parse as an integer, or Integer.valueOf
	 * throws NumberFormatException. Description and logo come from the item only when the
	 * subscription has none. The name always comes from the item title, so items with an empty
	 * title are skipped.
	 */
	private void loadChannelSearchs(String kind,JSONObject json,Context context)throws JSONException {
		JSONArray items = json.optJSONArray(kind);
		if (items != null) {
			for (int i = 0; i < items.length(); i++) {
				JSONObject jsonTopicItem = (JSONObject) items.get(i);
				TopicBlock block = new TopicBlock(jsonTopicItem,null);
				for (TopicItem item : block.getTopicItems()) {
					Subscription sub = VivaApplication.getUser(VivaApplication.getAppContext()).newSubscription(Integer.valueOf(item.getUrl()), item.getStypeid(), DAOFactory.getUserDAO().getUser(Login.getLoginId(context)).getId());
					sub.setSubcount(item.getSubCount());
					sub.setName(item.getTitle());
					if(TextUtils.isEmpty(sub.getDesc())){
						sub.setDesc(item.getDesc());
					}
					if(TextUtils.isEmpty(sub.getLogo())){
						sub.setLogo(item.getImg());
					}
					if(!TextUtils.isEmpty(sub.getName())){
						channelSearchs.add(sub);
					}
				}
			}
		}
	}

	/**
	 * type is not set by parsing and changes only through setType.
	 */
	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public ArrayList<Subscription> getChannelSearchs() {
		return channelSearchs;
	}

	public void setChannelSearchs(ArrayList<Subscription> channelSearchs) {
		this.channelSearchs = channelSearchs;
	}

	public ArrayList<SearchResultTwoModel> getThreeActiclesSearchs() {
		return threeActiclesSearchs;
	}

	public void setThreeActiclesSearchs(ArrayList<SearchResultTwoModel> threeActiclesSearchs) {
		this.threeActiclesSearchs = threeActiclesSearchs;
	}

	public ArrayList<SearchResultTwoModel> getArticlesSearchs() {
		return articlesSearchs;
	}

	public void setArticlesSearchs(ArrayList<SearchResultTwoModel> articlesSearchs) {
		this.articlesSearchs = articlesSearchs;
	}

	public ArrayList<TopicItem> getLivesSearchs() {
		return livesSearchs;
	}

	public void setLivesSearchs(ArrayList<TopicItem> livesSearchs) {
		this.livesSearchs = livesSearchs;
	}

	public HashMap<Integer, Integer> getResultMap() {
		return resultMap;
	}

	public void setResultMap(HashMap<Integer, Integer> resultMap) {
		this.resultMap = resultMap;
	}

	public ArrayList<Integer> getResultList() {
		return resultList;
	}

	public void setResultList(ArrayList<Integer> resultList) {
		this.resultList = resultList;
	}

	public ArrayList<TopicItem> getTopicSearchs() {
		return topicSearchs;
	}

	public void setTopicSearchs(ArrayList<TopicItem> topicSearchs) {
		this.topicSearchs = topicSearchs;
	}

	public int getPageCount() {
		return pageCount;
	}

	public int getPageIndex() {
		return pageIndex;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}

	public void setPageIndex(int pageIndex) {
		this.pageIndex = pageIndex;
	}

}
