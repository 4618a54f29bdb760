/*
 * Parses the top level of a hot-article response: category and sub-column fields, plus a blocks
 * array whose entries each become a HotArticleBlockModel, which in turn builds its items. A parse
 * failure is printed and swallowed here, so callers receive a partly filled object rather than an
 * exception.
 */
package viva.reader.meta.me.article;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotArticleModel {
	
	private int categoryid;//父栏目id
	private String categoryname;//父栏目名字
	private int subtype;//子栏目类型
	private String subname;//子栏目名字
	private int id;//整型
	private String name;
	private int count;
	private ArrayList<HotArticleBlockModel> blocks;
	
	public int getCategoryid() {
		return categoryid;
	}
	
	public void setCategoryid(int categoryid) {
		this.categoryid = categoryid;
	}
	
	public int getSubtype() {
		return subtype;
	}

	public void setSubtype(int type) {
		this.subtype = type;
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
	
	public String getCategoryname() {
		return categoryname;
	}
	
	public void setCategoryname(String categoryname) {
		this.categoryname = categoryname;
	}	

	public String getSubname() {
		return subname;
	}

	public void setSubname(String name) {
		this.subname = name;
	}
	
	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	/**
	 * Declares JSONException but catches it inside, so a failure just stops parsing at that point.
	 * A null object returns at once, leaving every field at its default and blocks null.
	 */
	public HotArticleModel(JSONObject obj) throws JSONException{
		if(obj == null)
			return;
		try {
			setCategoryid(obj.optInt("categoryid"));
			setCategoryname(obj.optString("categoryname"));
			setSubtype(obj.optInt("subtype"));
			setSubname(obj.optString("subname"));
			setId(obj.optInt("id"));
			setName(obj.optString("name"));
			setCount(obj.optInt("count"));
			// Strict read: a missing blocks key, or one that is not an array, throws and leaves
			// blocks null.
			JSONArray array = obj.getJSONArray("blocks");
			if(array != null) {
				blocks = new ArrayList<HotArticleBlockModel>();
				for(int i = 0; i < array.length(); i++) {
					// If entry i is not an object, the exception ends the loop, but blocks keeps
					// the entries already added.
					blocks.add(new HotArticleBlockModel(array.getJSONObject(i)));
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
					
	}

	/**
	 * Returns null when parsing never reached or failed at the blocks array.
	 */
	public ArrayList<HotArticleBlockModel> gethBlockModels() {
		return blocks;
	}

	public void sethBlockModels(ArrayList<HotArticleBlockModel> blocks) {
		this.blocks = blocks;
	}
	
}
