/*
 * Turns the "data" array of a response into a list of Comic objects. Unlike the detail models,
 * each element is parsed in its own try, so one bad entry is skipped and the others are kept. If
 * "data" is missing, or the no-argument constructor is used, getData returns null.
 */
package viva.reader.meta.comic;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ComicListModel {
	
	private JSONArray dataArray;
	private ArrayList<Comic> list;
	
	public ComicListModel(){
		
	}
	
	public ComicListModel(JSONObject jsonObject){
		try {
			dataArray = jsonObject.getJSONArray("data");
			if (dataArray!=null) {
				parseList(dataArray);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void parseList(JSONArray jsonArray){
		// The list is created only when "data" is an array, so an empty array gives an empty list,
		// not null.
		list = new ArrayList<Comic>();
		for(int i=0;i<jsonArray.length();i++){
			// Example: with three elements where the second lacks "cover", the second is dropped
			// after its error is printed, and the list holds two comics.
			try {
				Comic comicItem = new Comic();
				// "type" and "themes" are not read, so list entries keep null for both.
				comicItem.setAuthorName(jsonArray.getJSONObject(i).getString("authorName"));
				comicItem.setCover(jsonArray.getJSONObject(i).getString("cover"));
				comicItem.setDescription(jsonArray.getJSONObject(i).getString("description"));
				comicItem.setId(jsonArray.getJSONObject(i).getString("id"));
				comicItem.setIsEnd(jsonArray.getJSONObject(i).getInt("isEnd"));
				comicItem.setIsNew(jsonArray.getJSONObject(i).getInt("isNew"));
				comicItem.setLastTime(jsonArray.getJSONObject(i).getLong("lastTime"));
				comicItem.setName(jsonArray.getJSONObject(i).getString("name"));
				list.add(comicItem);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	public ArrayList<Comic> getData() {
		return list;
	}
	

}
