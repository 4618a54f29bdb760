/*
 * Parses a response whose "data" object holds "comicInfo" and a "chapterList" array into one Comic
 * and a list of Chapter objects. Reads use strict getters, so the first missing or mistyped key
 * throws. The exception is caught and printed, and parsing stops, leaving the values filled so
 * far. The raw JSON fields are transient, so serialization keeps only the parsed Comic and chapter
 * list.
 */
package viva.reader.meta.comic;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComicDetailModel  implements Serializable {
	
	private Comic comicInfo;
	private ArrayList<Chapter> chapterList;
	private transient JSONObject data;
	private transient JSONObject comicInfoJson;
	private transient JSONArray chapterArray;
	/**
	 * If "data" is missing, comicInfo and chapterList stay null.
	 */
	public ComicDetailModel(JSONObject jsonObject){
		try {
			data = jsonObject.getJSONObject("data");
			if (data!=null){
				parseData(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Leaves comicInfo and chapterList null until the setters assign them.
	 */
	public ComicDetailModel(){
		
	}
	
	private void parseData(JSONObject jsonObject){
		// Both are created before the try, so when "data" exists they are non-null even if parsing
		// fails later.
		comicInfo = new Comic();
		chapterList = new ArrayList<Chapter>();
		try {
			comicInfoJson = jsonObject.getJSONObject("comicInfo");
			// Both parts are fetched first. If "chapterList" is missing, comicInfo stays an empty
			// Comic and no chapters are read.
			chapterArray = jsonObject.getJSONArray("chapterList");
			if (comicInfoJson!=null) {
				comicInfo.setId(comicInfoJson.getString("id"));
				comicInfo.setLastTime(comicInfoJson.getLong("lastTime"));
				comicInfo.setName(comicInfoJson.getString("name"));
				comicInfo.setType(comicInfoJson.getString("type"));
				comicInfo.setThemes(comicInfoJson.getString("themes"));
				comicInfo.setAuthorName(comicInfoJson.getString("authorName"));
				comicInfo.setIsEnd(comicInfoJson.getInt("isEnd"));
				comicInfo.setDescription(comicInfoJson.getString("description"));
				comicInfo.setCover(comicInfoJson.getString("cover"));
				comicInfo.setIsNew(comicInfoJson.getInt("isNew"));
			}
			if (chapterArray!=null) {
				// If a chapter fails to parse, the chapters before it are kept and the rest are
				// dropped.
				for(int i=0;i<chapterArray.length();i++){
					Chapter chapter = new Chapter();
					chapter.setId(chapterArray.getJSONObject(i).getString("id"));
					chapter.setName(chapterArray.getJSONObject(i).getString("name"));
					chapter.setImageTotal(chapterArray.getJSONObject(i).getInt("imageTotal"));
					chapter.setSeq(chapterArray.getJSONObject(i).getInt("seq"));
					chapter.setIsNew(chapterArray.getJSONObject(i).getInt("isNew"));
					chapterList.add(chapter);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public Comic getComicInfo() {
		return comicInfo;
	}

	public ArrayList<Chapter> getChapterList() {
		return chapterList;
	}

	public void setComicInfo(Comic comicInfo) {
		this.comicInfo = comicInfo;
	}

	public void setChapterList(ArrayList<Chapter> chapterList) {
		this.chapterList = chapterList;
	}


}
