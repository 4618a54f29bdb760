/*
 * Parses a news response into a NewsMeta for the main entry, newest and hottest related lists, a
 * NewMeta_Brand_Mag with its NewMeta_Mag list, a ContentFootVo and an optional ArticleTagLib, and
 * exposes them through ArticleMoreMetaInterface. The constructor unwraps an optional data object
 * and passes it to parseNewsMeta, which calls the smaller parsers in a fixed order inside one try
 * block. One JSONException ends that block, so everything after the failing key keeps its default.
 * The lists, brand and footer start as empty objects, so their getters do not return null, while
 * articleTagLib stays null unless a tagLib key is seen.
 */
package viva.reader.meta.article;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsModel implements ArticleMoreMetaInterface {
	private NewsMeta newsMeta;
	/**
	 * These lists begin empty and receive entries in JSON array order.
	 */
	private List<NewsMeta> relativeLatestNews = new ArrayList<NewsMeta>(3);
	private List<NewsMeta> relativeHotestNews = new ArrayList<NewsMeta>(3);
	private List<NewMeta_Mag> relativeMags = new ArrayList<NewMeta_Mag>(3);

	private ArticleTagLib articleTagLib;
	private NewMeta_Brand_Mag brandMag = new NewMeta_Brand_Mag();
	private ContentFootVo contentFootVo = new ContentFootVo();

	public NewsModel(JSONObject data) {
		this.newsMeta = new NewsMeta();
		// The payload may be wrapped in a "data" object
		if (data.has("data")) {
			// optJSONObject yields null when data is not an object; parseNewsMeta then returns at
			// once, leaving newsMeta with no fields set.
			parseNewsMeta(data.optJSONObject("data"));
		} else {
			parseNewsMeta(data);
		}
	}

	private void parseNewsMeta(JSONObject dataJSON) {
		if(dataJSON == null) return;
		try {
			// These getX calls require each key. If priurl is missing, for example, id, type,
			// title, time and url are already set, the exception is logged, and hot, commentCount,
			// uid and every later step are skipped.
			newsMeta.setId(dataJSON.getString("id"));
			newsMeta.setType(dataJSON.getString("type"));
			newsMeta.setTitle(dataJSON.getString("title"));
			newsMeta.setTime(dataJSON.getLong("time"));
			newsMeta.setUrl(dataJSON.getString("url"));
			newsMeta.setPriurl(dataJSON.getString("priurl"));
			newsMeta.setHot(dataJSON.getInt("hot"));
			newsMeta.setCommentCount(dataJSON.getInt("commentCount"));
			newsMeta.setUid(dataJSON.optLong("uid"));
			// newestList is required and is parsed before any optional key, so a response without
			// it also loses hotestList, magType, shareUrl, img, the video fields, brand, footer,
			// stringId and tagLib.
			parseNewsList(dataJSON.getJSONArray("newestList"), relativeLatestNews);
			if (dataJSON.has("hotestList")) {
				parseNewsList(dataJSON.getJSONArray("hotestList"), relativeHotestNews);
			}
			if(dataJSON.has("magType")) {
				newsMeta.setMagType(dataJSON.getInt("magType"));
			}
			if(dataJSON.has("shareUrl")) {
				newsMeta.setShareUrl(dataJSON.getString("shareUrl"));
			}
			if(dataJSON.has("img")) {
				newsMeta.setImg(dataJSON.optString("img"));
			}
            if(dataJSON.has("videoId")){
            	newsMeta.setVideo_id(dataJSON.optString("videoId"));
            }
            if(dataJSON.has("videoType")){
            	newsMeta.setVideo_type(dataJSON.optInt("videoType"));
            }
            if(dataJSON.has("videoDuration")){
            	newsMeta.setVideo_duration(dataJSON.optInt("videoDuration"));
            }
			
			if(dataJSON.has("brandInfo")){
				// getJSONObject throws if brandInfo is not an object, ending the block here;
				// errors inside brandInfo are caught in parseBrandMag and do not end it.
				parseBrandMag(dataJSON.getJSONObject("brandInfo"),brandMag);
			}
			
			if(dataJSON.has("contentFootVo")){
				parseContentFootVo(dataJSON.optJSONObject("contentFootVo"),contentFootVo);
			}
			if(dataJSON.has("stringId")){
				newsMeta.setSid(dataJSON.optString("stringId"));
			}
			
			if(dataJSON.has("tagLib")){
				parseTagLib(dataJSON);
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void parseTagLib(JSONObject dataJSON) throws JSONException {
		if(dataJSON.has("tagLib")){
			JSONObject tagLibJSON = dataJSON.optJSONObject("tagLib");
			// An ArticleTagLib is created whenever tagLib exists, even when it is not an object,
			// so the getter then returns an empty instance; a wrongly typed id, classifyId or type
			// throws to the caller.
			articleTagLib = new ArticleTagLib();
			if(tagLibJSON == null) return;
			if(tagLibJSON.has("id")) articleTagLib.setId(tagLibJSON.getInt("id"));
			if(tagLibJSON.has("name")) articleTagLib.setName(tagLibJSON.getString("name"));
			if(tagLibJSON.has("classifyId")) articleTagLib.setClassifyId(tagLibJSON.getInt("classifyId"));
			if(tagLibJSON.has("classifyName")) articleTagLib.setClassifyName(tagLibJSON.getString("classifyName"));
			if(tagLibJSON.has("type")) articleTagLib.setType(tagLibJSON.getInt("type"));
		}
	}
	
	/**
	 * Appends to the given list; items parsed before a bad element stay in the list when the
	 * exception reaches the caller's catch.
	 */
	private void parseNewsList(JSONArray dataArray, List<NewsMeta> to) throws JSONException {
		for (int i = 0; i < dataArray.length(); i++) {
			NewsMeta meta = new NewsMeta();
			JSONObject jsonObject = dataArray.getJSONObject(i);
			meta.setId(jsonObject.getString("id"));
			meta.setType(jsonObject.getString("type"));
			meta.setTitle(jsonObject.getString("title"));
			meta.setTime(jsonObject.getLong("time"));
			meta.setUrl(jsonObject.getString("url"));
			meta.setPriurl(jsonObject.getString("priurl"));
			meta.setHot(jsonObject.getInt("hot"));
			meta.setCommentCount(jsonObject.getInt("commentCount"));
			if(jsonObject.has("img")) {
				meta.setImg(jsonObject.optString("img"));
			}
			
	          if(jsonObject.has("videoId")){
	            meta.setVideo_id(jsonObject.optString("videoId"));
	          }
	          if(jsonObject.has("videoType")){
	        	meta.setVideo_type(jsonObject.optInt("videoType"));
	          }
	          if(jsonObject.has("videoDuration")){
	        	meta.setVideo_duration(jsonObject.optInt("videoDuration"));
	          }
	          
			  if(jsonObject.has("stringId")){
				meta.setSid(jsonObject.optString("stringId"));
			  }
	          
			to.add(meta);
		}
	}
	
	private void parseBrandMag(JSONObject dataJSON,NewMeta_Brand_Mag meta){
		try {
			// Failures here are logged locally, so brand fields set before the failure remain and
			// the rest of the response is still parsed.
			meta.setId(dataJSON.getString("id"));
			meta.setName(dataJSON.getString("name"));
			meta.setIconUrl(dataJSON.getString("type"));
			// magList entries go into relativeMags, which both getRelativeMag and
			// getRelativeMagsNews return.
			parseMagList(dataJSON.getJSONArray("magList"),relativeMags);
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void parseContentFootVo(JSONObject dataJSON,ContentFootVo meta){
		if(dataJSON == null) return;
		try {
			meta.setId(dataJSON.getInt("id"));
			meta.setName(dataJSON.getString("name"));
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Every key is required, including url, which becomes listUrl; a missing key stops the loop,
	 * and earlier entries are kept.
	 */
	private void parseMagList(JSONArray dataArray, List<NewMeta_Mag> to) throws JSONException {
		for (int i = 0; i < dataArray.length(); i++) {
			NewMeta_Mag meta = new NewMeta_Mag();
			JSONObject jsonObject = dataArray.getJSONObject(i);
			meta.setId(jsonObject.getString("id"));
			meta.setCaption(jsonObject.getString("caption"));
			meta.setImg(jsonObject.getString("img"));
			meta.setDownType(jsonObject.getString("downType"));
			meta.setListUrl(jsonObject.getString("url"));
			to.add(meta);
		}
	}

	public NewsMeta getNewsMeta() {
		return newsMeta;
	}

	public List<NewsMeta> getRelativeLatestNews() {
		return relativeLatestNews;
	}

	public List<NewsMeta> getRelativeHotestNews() {
		return relativeHotestNews;
	}
	
	public List<NewMeta_Mag> getRelativeMagsNews() {
		return relativeMags;
	}

	@Override
	public ArticleTagLib getArticleTagLib() {
		return articleTagLib;
	}

	@Override
	public String getPriurl() {
		return newsMeta.getPriurl();
	}

	@Override
	public int getHot() {
		return newsMeta.getHot();
	}

	@Override
	public List<NewsMeta> getRelativeLatest() {
		return relativeLatestNews;
	}

	@Override
	public List<NewsMeta> getRelativeHotest() {
		return relativeHotestNews;
	}

	@Override
	public void setHot(int hot) {
		newsMeta.setHot(hot);
	}

	@Override
	public String getId() {
		return newsMeta.getId();
	}

	@Override
	public String getType() {
		return newsMeta.getType();
	}

	@Override
	public int getCategory() {
		// Fixed at 1; GalleryModel returns 2.
		return 1;
	}

	@Override
	public List<NewMeta_Mag> getRelativeMag() {
		return relativeMags;
	}

	@Override
	public ContentFootVo getContentFootVo() {
		return contentFootVo;
	}

	@Override
	public NewMeta_Brand_Mag getNewMeta_Brand_Mag() {
		return brandMag;
	}

	@Override
	public int getMagType() {
		return newsMeta.getMagType();
	}


}
