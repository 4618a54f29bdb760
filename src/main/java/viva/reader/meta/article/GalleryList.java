/*
 * Turns a JSON array into GalleryListItem objects kept in array order; any non-object element
 * throws JSONException and aborts construction.
 */
package viva.reader.meta.article;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

public class GalleryList extends ArrayList<GalleryListItem> implements Serializable {
	public GalleryList(JSONArray array) throws JSONException {
		super();
		for (int i = 0; i < array.length(); i++) {
			this.add(new GalleryListItem(array.getJSONObject(i)));
		}
	}
}
