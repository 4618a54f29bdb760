/*
 * Parses a response whose "data" object holds the header fields, an "items" array of chapter
 * images and a "newestList" array. The constructor fetches "data" and passes it to parseData,
 * which fills items, newestList and detail. Every read uses a strict getter, so the first missing
 * or mistyped key throws a JSONException. The exception is caught and printed, and parsing stops
 * there, leaving whatever was built so far.
 */
package viva.reader.meta.comic;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ChapterDetailModel implements Serializable {
	
	private JSONObject data;
	private ArrayList<ChapterItem> items;
	private ArrayList<NewestListItem> newestList;
	private JSONArray itemsArray;
	private JSONArray newestArray;
	private  ChapterDetail detail;
	
	/**
	 * If "data" is missing, parseData never runs, and items, newestList and detail all stay null.
	 */
	public ChapterDetailModel (JSONObject jsonObject){
		try {
			data = jsonObject.getJSONObject("data");
			if (data!=null) {
				parseData(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void parseData(JSONObject jsonObject){
		// Both lists are created before the try, so once parseData runs they are non-null even if
		// every later read fails.
		items =  new ArrayList<ChapterItem>();
		newestList =  new ArrayList<NewestListItem>();
		try {
			// Both arrays are fetched before detail is built. If "newestList" is missing, detail
			// stays null and no items are parsed, even when "items" is present.
			itemsArray = jsonObject.getJSONArray("items");
			newestArray = jsonObject.getJSONArray("newestList");
			detail = new ChapterDetail();
			detail.setId(jsonObject.getString("id"));
			detail.setTitle(jsonObject.getString("title"));
			detail.setType(jsonObject.getInt("type"));
			detail.setCount(jsonObject.getInt("count"));
			detail.setCover(jsonObject.getString("cover"));
			detail.setHot(jsonObject.getInt("hot"));
			if (itemsArray!=null) {
				// If an element fails partway through, the items already added stay in the list,
				// and the whole newestList loop is skipped.
				for(int i=0;i<itemsArray.length();i++){
					ChapterItem item = new ChapterItem();
					item.setId(itemsArray.getJSONObject(i).getInt("id"));
					item.setImg(itemsArray.getJSONObject(i).getString("img"));
					items.add(item);
				}
			}
			if (newestArray!=null) {
				for(int i=0;i<newestArray.length();i++){
					// Only id, cover, title, type and lastTime are read, so count and hot stay 0.
					NewestListItem item = new NewestListItem();
					item.setId(newestArray.getJSONObject(i).getString("id"));
					item.setCover(newestArray.getJSONObject(i).getString("cover"));
					item.setTitle(newestArray.getJSONObject(i).getString("title"));
					item.setType(newestArray.getJSONObject(i).getInt("type"));
					item.setLastTime(newestArray.getJSONObject(i).getLong("lastTime"));
					newestList.add(item);
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public ArrayList<ChapterItem> getItems() {
		return items;
	}

	public void setItems(ArrayList<ChapterItem> items) {
		this.items = items;
	}

	public ArrayList<NewestListItem> getNewestList() {
		return newestList;
	}

	public void setNewestList(ArrayList<NewestListItem> newestList) {
		this.newestList = newestList;
	}

	public ChapterDetail getDetail() {
		return detail;
	}

	public void setDetail(ChapterDetail detail) {
		this.detail = detail;
	}
	

}
