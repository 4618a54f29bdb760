/*
 * Parses a "skinList" JSON array into SkinBean objects with a start time, an end time and a file
 * path. A missing array leaves the list null, and that null is what getSkinList returns. The
 * no-argument constructor also leaves it null.
 */
package viva.reader.meta;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import viva.reader.bean.SkinBean;

public class SkinListModel {
	private JSONArray rawSkinList;
	private ArrayList<SkinBean> skinList ;  
	
	public SkinListModel() {}
	
	public SkinListModel(JSONObject json){
		try {
			rawSkinList = json.getJSONArray("skinList");
			if(rawSkinList != null){
				parseSkinList(rawSkinList);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	private void parseSkinList(JSONArray jsonArray) {
		this.skinList = new ArrayList<SkinBean>();
		for(int i = 0; i < jsonArray.length(); ++i){
			// The try sits inside the loop, so one bad entry is skipped alone. Three entries where
			// the second lacks filePath give a list of the first and third.
			try {
				SkinBean bean = new SkinBean();
				bean.setRealStartTime(jsonArray.getJSONObject(i).getLong("realStartTime"));
				bean.setRealEndTime(jsonArray.getJSONObject(i).getLong("realEndTime"));
				bean.setFilePath(jsonArray.getJSONObject(i).getString("filePath"));
				skinList.add(bean);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}
	
	public ArrayList<SkinBean> getSkinList(){
		return skinList;
	}

}
