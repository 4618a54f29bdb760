/*
 * Holds one search advertisement parsed from JSON: an id, the title text and two monitoring
 * addresses, one for clicks and one for display.
 */
package viva.reader.meta.search;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchAdModel {

	int id;
	String ad; //标题
	String ex;  //点击图标地址
	String exposureMonitor;  //展示图标地址
	
	public SearchAdModel(JSONObject json) {
		// A missing or mistyped key stops parsing at that key, so later fields keep their defaults
		// of 0 or null and no exception reaches the caller.
		try {
			id = json.getInt("id");
			ad = json.getString("ad");
			ex = json.getString("ex");
			exposureMonitor= json.getString("exposureMonitor");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAd() {
		return ad;
	}

	public void setAd(String ad) {
		this.ad = ad;
	}

	public String getEx() {
		return ex;
	}

	public void setEx(String ex) {
		this.ex = ex;
	}
	public String getShowurl() {
		return exposureMonitor;
	}
}
