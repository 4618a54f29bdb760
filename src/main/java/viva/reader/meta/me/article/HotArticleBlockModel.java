/*
 * Builds one block of a hot-article listing from a JSON object. Scalar fields are read with
 * defaults, and each entry of the items array becomes a HotArticleItemModel that receives this
 * block's template number. HotArticleModel creates one of these for every entry of its blocks
 * array.
 */
package viva.reader.meta.me.article;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HotArticleBlockModel {
	/**
	 * Template numbers a block may carry under its templet key; nothing in this class checks the
	 * parsed value against them.
	 */
	public static final int TEMPLET_100 = 100;
	public static final int TEMPLET_101 = 101;
	public static final int TEMPLET_102 = 102;
	public static final int TEMPLET_103 = 103;
	public static final int TEMPLET_104 = 104;
	public static final int TEMPLET_105 = 105;

	private int id;
	private int template;
	private int count;
	private String name;
	private String more;
	public ArrayList<HotArticleItemModel> hItemModels;
	
	public HotArticleBlockModel(JSONObject obj) {
		try {
			setId(obj.optInt("id"));
			setName(obj.optString("name"));
			setTemplate(obj.optInt("templet"));
			setMore(obj.optString("more"));
			setCount(obj.optInt("count"));
			// hItemModels stays null when items is absent. It becomes an empty list when items is
			// an empty array.
			if(obj.has("items")) {
				// If items is present but not an array, this throws, the catch below prints it,
				// and hItemModels stays null.
				JSONArray array = obj.getJSONArray("items");
				hItemModels = new ArrayList<HotArticleItemModel>();
				if(array != null) {
					for (int i = 0; i < array.length(); i++) {
						// setTemplate has already run above, so every item of the block receives
						// the same template value; moving the templet read below this loop would
						// hand each item 0.
						hItemModels.add(new HotArticleItemModel(array.getJSONObject(i),this.getTemplate()));
					}
				}
			}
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
	
	public ArrayList<HotArticleItemModel> gethItemModels() {
		return hItemModels;
	}

	public void sethItemModels(ArrayList<HotArticleItemModel> hItemModels) {
		this.hItemModels = hItemModels;
	}
	
}
