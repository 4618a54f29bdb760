/*
 * Holds one search keyword, built either from a JSON object or directly from a name and a mark
 * flag.
 */
package viva.reader.meta.search;

import org.json.JSONException;
import org.json.JSONObject;

public class SearchKeyModel {
	int id;
	String name;
	boolean mark;
	String ext;
	int weight;

	/**
	 * A missing id, name, isMark or ext key throws JSONException to the caller; weight is not read
	 * here and stays 0.
	 */
	public SearchKeyModel(JSONObject json) throws JSONException{
		setId(json.getInt("id"));
		setName(json.getString("name"));
		setMark(json.getBoolean("isMark"));
		setExt(json.getString("ext"));
	}
	public SearchKeyModel() {
	}
	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public boolean isMark() {
		return mark;
	}

	public void setMark(boolean mark) {
		this.mark = mark;
	}

	public String getExt() {
		return ext;
	}

	public void setExt(String ext) {
		this.ext = ext;
	}

	public int getWeight() {
		return weight;
	}

	public void setWeight(int weight) {
		this.weight = weight;
	}

	/**
	 * isMark is unboxed, so it must not be null.
	 */
	public SearchKeyModel(String name,Boolean isMark){
		this.name = name;
		mark = isMark;
	}
}
