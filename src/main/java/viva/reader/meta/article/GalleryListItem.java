/*
 * Holds the img and desc strings of one JSON object; optString turns a missing key into an empty
 * string instead of null.
 */
package viva.reader.meta.article;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class GalleryListItem implements Serializable {
	private String img;
	private String desc;
	
	public GalleryListItem(JSONObject data) throws JSONException {
		this.img = data.optString("img");
		this.desc = data.optString("desc");
	}

	public String getImg() {
		return img;
	}

	public String getDesc() {
		return desc;
	}
}
